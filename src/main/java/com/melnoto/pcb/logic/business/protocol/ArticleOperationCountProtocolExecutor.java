/*
 * Fetches the counters for one article and passes them to an
 * IArticleOperationCountLogicManagerDelegate. getRequest builds an
 * ArticleOperationCountProtocolRequest from the stored publish id. On reply, a result of "success"
 * in any letter case delivers the zan, cai, view and comment counts as strings. Any other result
 * becomes a code 1 error carrying the server's reason.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleOperationCountLogicManagerDelegate;

public class ArticleOperationCountProtocolExecutor extends
		BaseAppProtocolExecutor
{

	private String mPublishId = null;

	public ArticleOperationCountProtocolExecutor()
	{
	}

	public ArticleOperationCountProtocolExecutor(String id)
	{
		mPublishId = id;
	}

	public void setmExecutorParams(String publishId)
	{
		mPublishId = publishId;
	}

	@Override
	public String getListKey()
	{
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		ArticleOperationCountProtocolRequest request = new ArticleOperationCountProtocolRequest(
				mPublishId);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		// False is returned, leaving the reply unhandled, when the request is of another type or
		// no delegate is attached.
		if (request instanceof ArticleOperationCountProtocolRequest)
		{
			IArticleOperationCountLogicManagerDelegate delegate = (IArticleOperationCountLogicManagerDelegate) executor
					.getmLogicManagerDelegate();

			ArticleOperationCountProtocolResponse response = (ArticleOperationCountProtocolResponse) request
					.getmProtocolResponse();
			// An empty reply leaves the result null, which fails this test and takes the error
			// path with a null reason.
			if ("success".equalsIgnoreCase(response.getmResult()))
			{
				if (delegate != null)
				{
					delegate.onRequestSuccess(response.getmZanCount(),
							response.getmCaiCount(), response.getmViewCount(),
							response.getmCommentCount());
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
