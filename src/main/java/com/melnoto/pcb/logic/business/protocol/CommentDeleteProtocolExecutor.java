/*
 * Asks the server to mark one comment deleted and reports the outcome through an
 * IUpdateCommentLogicManagerDelegate. The comment id is supplied by setmExecutorParams before
 * getRequest is called; the delete flag is fixed by the constructor.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;

public class CommentDeleteProtocolExecutor extends BaseAppProtocolExecutor{

	private String mCommentId = null;
	private String mIs_Delete = null;
	
	public CommentDeleteProtocolExecutor()
	{
		// Sent as is_delete; only this constructor sets it, so every request from this class
		// carries "2".
		mIs_Delete = "2";
	}
	
	@Override
	public String getListKey() {
		return null;
	}
	@Override
	public BaseProtocolRequest getRequest() {
		CommentDeleteProtocolRequest request = new CommentDeleteProtocolRequest(mCommentId,mIs_Delete);
		return request;
	}

	/**
	 * Returns true only for a matching request with a delegate. On "success" in any case the
	 * delegate gets the comment id echoed in the response and null as the second argument.
	 * Otherwise it gets error code 1 with a fixed message rather than any server text.
	 */
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,ProtocolLogicManagerExecutor protocolexecutor) throws DaoManagerException {
		if(request instanceof  CommentDeleteProtocolRequest)
		{
			IUpdateCommentLogicManagerDelegate delegate = (IUpdateCommentLogicManagerDelegate)protocolexecutor.getmLogicManagerDelegate();
			CommentDeleteProtocolResponse response = (CommentDeleteProtocolResponse) request.getmProtocolResponse();
			if("success".equalsIgnoreCase(response.getmResult()))
			{
				if(delegate != null)
				{
					delegate.onRequestSuccess(response.getmCommentId(), null);
					return true;
				}
			}
			else
			{
				if(delegate != null)
				{
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg("删除失败");
					delegate.onRequestFail(mError);
					return true;
				}
			}
		}
		return false;
	}
	
	public void setmExecutorParams(String commentId)
	{
		mCommentId = commentId;
	}
}
