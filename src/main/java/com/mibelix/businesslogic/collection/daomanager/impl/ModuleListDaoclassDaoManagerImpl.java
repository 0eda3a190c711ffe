/*
 * Maps data manager class names to ModuleListDaoclass records and back. findByDaoClassName looks
 * in CacheManager first, then in the database by the classname column, and otherwise creates and
 * stores a new record, caching whatever it returns. findHashClassNameByClassName reads that
 * record's primary key after prepareData, and findClassNameByPK loads a record by that key and
 * returns its class name.
 */
package com.mibelix.businesslogic.collection.daomanager.impl;

import com.mibelix.businesslogic.base.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.mibelix.businesslogic.collection.dao.impl.ModuleListDaoclassDaoImpl;
import com.mibelix.businesslogic.collection.daomanager.IModuleListDaoclassDaoManager;
import com.mibelix.businesslogic.collection.model.ModuleListDaoclass;
import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.foundation.cache.CacheManager;
import com.mibelix.utils.Logger;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ModuleListDaoclassDaoManagerImpl extends BaseBusinessDaoManagerImpl<ModuleListDaoclass, Serializable> implements IModuleListDaoclassDaoManager {

	private static final String TAG = "ModuleListDaoclassDaoManagerImpl";
	
	@Override
	protected IBaseDao<?, ?> genericDao() {
		// Record writes go through ModuleListDaoclassDaoImpl, which also caches each saved record
		// by class name.
		return (IBaseDao<?, ?>)BusinessDaoPortal.findByDaoClass(ModuleListDaoclassDaoImpl.class);
	} 

	/*
	 * find moduleListDaoClass with className from memory
	 */
	@Override
	public ModuleListDaoclass findByDaoClassName(String daoClassName) {
 		ModuleListDaoclass result = null;
 		
 		String cacheKey = ModuleListDaoclass.getClassNameCacheKey(daoClassName);
		Serializable cacheObject = (Serializable)CacheManager.getInstance().get(cacheKey);
		if (cacheObject != null) {
			result = (ModuleListDaoclass)cacheObject;
		} else {
			try {
				/*
				 * find daoclass with className
				 */
				List<ModuleListDaoclass> moduleListDaoclasses = findByColumn("classname", daoClassName);
				if (moduleListDaoclasses != null && moduleListDaoclasses.size() > 0) {
					// When several rows share a class name, only the first is used.
					result = moduleListDaoclasses.get(0);
				} 
			} catch (DaoManagerException e) {
				Logger.e(TAG, "DaoManagerException", e);
			}
			
			/*
			 * return a new object if the moduleListDaoClass not exist in Database
			 */
			if (result == null) {
				// A record is created even when the lookup threw, and a failed save is only
				// logged, so the unsaved object is still cached and returned.
				ModuleListDaoclass newObject = new ModuleListDaoclass();
				newObject.setmClassName(daoClassName);
				newObject.setmCreateAt(new Date());
			
				try {
					createOrUpdateModule(newObject);
				} catch (DaoManagerException e) {
					Logger.e(TAG, "DaoManagerException", e);
				}
				
				result = newObject;
			}
			
			CacheManager.getInstance().set(result, cacheKey);
		}
		
		return result;
	}
	
	@Override
	public String findHashClassNameByClassName(String className) {
		ModuleListDaoclass daoClass = findByDaoClassName(className);
		// findByDaoClassName never returns null, and prepareData runs before the primary key is
		// read.
		daoClass.prepareData();
		String daoClassPK = daoClass.getmPK();
		
		return daoClassPK;
	}

	@Override
	public String findClassNameByPK(String hashClassName) {
		String result = null;
		ModuleListDaoclass object = null;
		try {
			object = findByPK(hashClassName);
		} catch (DaoManagerException e) {
			Logger.e(TAG, "DaoManagerException", e);
		}
		
		// A lookup error or a missing record yields null.
		if (object != null) {
			result = object.getmClassName();
		}		
		
		return result;
	}
}
