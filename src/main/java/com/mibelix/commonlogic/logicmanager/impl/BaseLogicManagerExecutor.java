/*
 * Holds the delegate for the request an executor is currently serving.
 * BaseLogicManagerImpl.sendRequest sets it before saving the operation, and the response handler
 * sets it back to null after processing.
 */
package com.mibelix.commonlogic.logicmanager.impl;

import com.mibelix.commonlogic.logicmanager.delegate.IBaseLogicManagerDelegate;

/**
 * 用于存储请求业务流程的执行者
 */
abstract public class BaseLogicManagerExecutor {
	
	private static final String TAG = "BaseLogicManagerExecutor";
	protected IBaseLogicManagerDelegate mLogicManagerDelegate;
	
	
	public IBaseLogicManagerDelegate getmLogicManagerDelegate() {
		return mLogicManagerDelegate;
	}
	
	public void setmLogicManagerDelegate(
			IBaseLogicManagerDelegate mLogicManagerDelegate) {
		this.mLogicManagerDelegate = mLogicManagerDelegate;
	}
	
	
	
}
