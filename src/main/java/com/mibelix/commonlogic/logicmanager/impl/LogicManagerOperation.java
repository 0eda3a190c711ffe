/*
 * Record of one pending request: the delegate to notify, the executor that handles the response,
 * the engine's request id, and the table id assigned by
 * LogicManagerOperationTable.addDelegateOperation.
 */
package com.mibelix.commonlogic.logicmanager.impl;

import com.mibelix.commonlogic.logicmanager.delegate.IBaseLogicManagerDelegate;

final class LogicManagerOperation {
	
	IBaseLogicManagerDelegate mDelegate;
	BaseLogicManagerExecutor mLogicManagerExecutor;
	/**
	 * Every constructor overwrites this value: the delegate-only constructor passes -1, and
	 * saveOperation passes 0.
	 */
	long mRequestId = -1;
	long mId;

	protected LogicManagerOperation(IBaseLogicManagerDelegate delegate,
			int requestId) {
		super();
		this.setmDelegate(delegate);
		this.setmRequestId(requestId);
	}
	
	public LogicManagerOperation(IBaseLogicManagerDelegate delegate) {
		this(delegate, -1);
	}

	public LogicManagerOperation(BaseLogicManagerExecutor logicManagerExecutor ,int requestId) {
		// Copies the executor's delegate at construction; later changes to the executor's delegate
		// do not reach this operation.
		this(logicManagerExecutor.getmLogicManagerDelegate(),
				requestId);
		this.setmLogicManagerExecutor(logicManagerExecutor);
	}

	public IBaseLogicManagerDelegate getmDelegate() {
		return mDelegate;
	}

	public void setmDelegate(IBaseLogicManagerDelegate mDelegate) {
		this.mDelegate = mDelegate;
	}

	public long getmRequestId() {
		return mRequestId;
	}

	public void setmRequestId(long mRequestId) {
		this.mRequestId = mRequestId;
	}

	public long getmId() {
		return mId;
	}

	public void setmId(long mId) {
		this.mId = mId;
	}

	public BaseLogicManagerExecutor getmLogicManagerExecutor() {
		return mLogicManagerExecutor;
	}


	public void setmLogicManagerExecutor(BaseLogicManagerExecutor mLogicManagerExecutor) {
		this.mLogicManagerExecutor = mLogicManagerExecutor;
	}

}
