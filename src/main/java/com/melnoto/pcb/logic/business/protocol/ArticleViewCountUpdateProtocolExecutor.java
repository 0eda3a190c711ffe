/*
 * Sends a view-count update for one published article and reports the outcome to an
 * IUpdateResultLogicManagerDelegate. The id comes from the constructor or setmExecutorParams, and
 * getRequest pairs it with mView. processSuccessResponse then reads the
 * ArticleViewCountUpdateProtocolResponse and calls the delegate.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class ArticleViewCountUpdateProtocolExecutor extends BaseAppProtocolExecutor{

	private String mPublishId = null;
	/**
	 * Sent as the view parameter; nothing in this class changes it from "1".
	 */
	private String mView = "1";
	
	public ArticleViewCountUpdateProtocolExecutor()
	{
		
	}
	
	public ArticleViewCountUpdateProtocolExecutor(String id)
	{
		mPublishId = id;
	}
	
	@Override
	public String getListKey() {
		return null;
	}
	
	@Override
	public BaseProtocolRequest getRequest() {
		ArticleViewCountUpdateProtocolRequest request = new ArticleViewCountUpdateProtocolRequest(mPublishId,mView);
		return request;
	}

	/**
	 * Returns true only for a matching request with a delegate attached. A result equal to
	 * "success" in any case calls onRequestSuccess. Anything else, null included, calls
	 * onRequestFail with code 1 and the result text as the message.
	 */
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,ProtocolLogicManagerExecutor protocolexecutor) throws DaoManagerException {
		if(request instanceof  ArticleViewCountUpdateProtocolRequest)
		{
			IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate)protocolexecutor.getmLogicManagerDelegate();
			ArticleViewCountUpdateProtocolResponse response = (ArticleViewCountUpdateProtocolResponse) request.getmProtocolResponse();
			if("success".equalsIgnoreCase(response.getmResult()))
			{
				if(delegate != null)
				{
					delegate.onRequestSuccess();
					return true;
				}
			}
			else
			{
				if(delegate != null)
				{
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg(response.getmResult());
					delegate.onRequestFail(mError);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Replaces any id given to the constructor; the next getRequest uses it.
	 */
	public void setmExecutorParams(String publishId)
	{
		mPublishId = publishId;
	}
}
