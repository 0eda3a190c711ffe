/*
 * Sends an article invite through ArticleInviteProtocolRequest and reports the outcome to an
 * IUpdateResultLogicManagerDelegate. The reply is read as an UpdateResultProtocolResponse, and its
 * result text decides the path. "success" in any letter case calls onRequestSuccess, and anything
 * else, null included, becomes a code 1 error carrying the server's reason.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class ArticleInviteProtocolExecutor extends BaseAppProtocolExecutor
{

	private String mUserId = null;
	private String mPublishId=null;
	private String mPublishType=null;
	private String mInviteIds=null;
	
	public ArticleInviteProtocolExecutor()
	{
	}

	/**
	 * Leaves the invite ids unset, so call setmExecutorParams(String) before getRequest if they
	 * must go out in the request.
	 */
	public ArticleInviteProtocolExecutor(String userId,String publishId,String publishType)
	{
		mUserId = userId;
		mPublishId=publishId;
		mPublishType=publishType;
	}

	public void setmExecutorParams(String userId,String publishId,String publishType,String inviteIds)
	{

		mUserId = userId;
		mPublishId=publishId;
		mPublishType=publishType;
		mInviteIds=inviteIds;
	}
	/**
	 * Replaces only the invite ids and keeps the user, publish id and type from the constructor or
	 * an earlier call.
	 */
	public void setmExecutorParams(String inviteIds)
	{
		mInviteIds=inviteIds;
	}
	@Override
	public String getListKey()
	{
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		ArticleInviteProtocolRequest request = new ArticleInviteProtocolRequest(
				mUserId,mPublishId,mPublishType,mInviteIds);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		// Without a delegate, or for a request of another type, nothing is reported and false is
		// returned.
		if (request instanceof ArticleInviteProtocolRequest)
		{
			IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate) executor
					.getmLogicManagerDelegate();

			UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) request
					.getmProtocolResponse();
			if ("success".equalsIgnoreCase(response.getmResult()))
			{
				if (delegate != null)
				{
					delegate.onRequestSuccess();
					return true;
				}
			} else
			{
				if (delegate != null)
				{
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg(response.getmReason());
					delegate.onRequestFail(error);
					return true;
				}
			}
		}
		return false;
	}

}
