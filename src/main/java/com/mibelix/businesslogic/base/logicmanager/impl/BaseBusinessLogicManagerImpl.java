/*
 * Business-layer base that overrides two hooks of BaseLogicManagerImpl. The success hook only logs
 * the protocol key, and the failure hook claims no failure as its own.
 */
package com.mibelix.businesslogic.base.logicmanager.impl;

import com.mibelix.businesslogic.base.logicmanager.IBaseBusinessLogicManager;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.logicmanager.delegate.IBaseLogicManagerDelegate;
import com.mibelix.commonlogic.logicmanager.impl.BaseLogicManagerExecutor;
import com.mibelix.commonlogic.logicmanager.impl.BaseLogicManagerImpl;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.Logger;

/**
 * 业务层LogicManager基类：响应由各executor处理，未处理的成功响应只记录日志，
 * 未处理的错误交给delegate的onLogicManagerCommonError
 */
public class BaseBusinessLogicManagerImpl extends BaseLogicManagerImpl implements IBaseBusinessLogicManager {

	private static final String TAG = "BaseBusinessLogicManagerImpl";

	public BaseBusinessLogicManagerImpl() {
		super();
	}

	@Override
	protected void processDefaultSuccessResponse(BaseProtocolRequest request, IBaseLogicManagerDelegate delegate,
			BaseLogicManagerExecutor logicManagerExecutor) {
		// Nothing is sent to the delegate here, so a response that no executor handles ends with
		// just this warning.
		Logger.w(TAG, String.format("no executor processed the response of %s", request.getProtocolKey()));
	}

	@Override
	protected boolean processFailResponse(BaseProtocolRequest request, BaseError error, IBaseLogicManagerDelegate delegate,
			BaseLogicManagerExecutor logicManagerExecutor) {
		// Returns false for every request and error; the delegate and executor are not touched.
		return false;
	}
}
