/*
 * Process-wide static registry of pending operations, shared by every BaseLogicManagerImpl.
 * operationMap maps an operation id to its operation, and operationCategoryMap lists the ids for
 * each manager category so that one category's operations can be removed by delegate. Adding and
 * the two delete methods keep both maps in step. Ids come from a synchronized counter, while the
 * maps themselves have no locking.
 */
package com.mibelix.commonlogic.logicmanager.impl;

import com.mibelix.commonlogic.logicmanager.delegate.IBaseLogicManagerDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储Manager流程的操作数据
 */
final class LogicManagerOperationTable {
	
	public static Map<Long, LogicManagerOperation> operationMap = new HashMap<Long, LogicManagerOperation>();
	public static Map<String, List<Long>> operationCategoryMap = new HashMap<String, List<Long>>();
	private static long operationAddCount = 0;
	
	
	public static long addDelegateOperation(String category,LogicManagerOperation operation) {
		if(null == operation || null == category) {
			// Ids start at 1, so 0 never names a real operation; for example, the first two adds
			// get ids 1 and 2.
			return 0;
		}
		long operationId = generateOperationId();
		operation.setmId(operationId);
		operationMap.put(operation.getmId(), operation);
		List<Long> categoryOperationList = getCategoryOperationIdList(category);
		categoryOperationList.add(operation.getmId());	
		return operation.getmId();
	}

	protected static List<Long> getCategoryOperationIdList(String category){
		List<Long> categoryOperationList;
		// Creates and registers an empty list on first lookup, so even a delete for an unknown
		// category adds an entry to operationCategoryMap.
		if(operationCategoryMap.containsKey(category)) {
			categoryOperationList = operationCategoryMap.get(category);
		} else {
			categoryOperationList = new ArrayList<Long>();
			operationCategoryMap.put(category, categoryOperationList);
		}
		return categoryOperationList;
	}
	
	public static LogicManagerOperation findDelegateOperation( long operationId) {
		
		LogicManagerOperation operation = operationMap.containsKey(operationId) ? 
				operationMap.get(operationId) : null;
		return operation;
	}
	
	public static void deleteDelegateOperation(String category,long operationId) {
    	LogicManagerOperation operation = findDelegateOperation( operationId);
    	if(operation != null){ 	
    		operationMap.remove(operationId);
    		List<Long> categoryOperationList = getCategoryOperationIdList(category);
    		// The primitive id boxes to Long, so this removes by value, not by index; an id that
    		// was added under a different category stays in that category's list.
    		categoryOperationList.remove(operationId);
    	}
	}
	
	
	public static void deleteDelegateOperations(String category,IBaseLogicManagerDelegate delegate) {
		if(null == category || null == delegate) {
			return ;
		}
		
		List<Long> categoryOperationList = getCategoryOperationIdList(category);
    	LogicManagerOperation operation = null;
    	//lint -e539
    	//lint -e438
    	//lint -e529
    	//lint -e528
    	for(int len = categoryOperationList.size(),i = 0;i < len;i++){
    		Long operationId = categoryOperationList.get(i);
         	operation = findDelegateOperation(operationId);
         	// Delegates are compared with equals, and only ids in this category's list are
         	// checked.
         	if(null != operation && delegate.equals(operation.getmDelegate())){
             	// Example: with ids [5,6,7] and 6 matching at i=1, removal sets i to 0, the loop
             	// increments it back to 1, which now holds 7, and len becomes 2.
             	categoryOperationList.remove(operationId);
             	operationMap.remove(operationId);
             	// the list shrank, so stay on the same index
             	i--;
             	len--;
         	}
    	}
    	
		
	}
	
	public static boolean updateDelegateOperationDelegate(long operationId,IBaseLogicManagerDelegate delegate) {
		boolean result = false;
		LogicManagerOperation oldOperation = findDelegateOperation(operationId);
		// An unknown id changes nothing and returns false.
		if(null != oldOperation) {
			oldOperation.setmDelegate(delegate);
			result = true;
		}
		return result;
	}
	
	private static synchronized long generateOperationId() {
    	return ++operationAddCount;
    }
	
	/**
	 * Debug summary of both map sizes and the id counter.
	 */
	public static String stringInfo() {
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append(",operationCount:").append(operationMap.size());
		sbBuilder.append(",operationCategoryCount:").append(operationCategoryMap.size());
		sbBuilder.append(",operationAddCount").append(operationAddCount);
		return sbBuilder.toString();
	}
	
	

}
