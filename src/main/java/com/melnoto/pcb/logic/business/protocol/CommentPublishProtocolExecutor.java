/*
 * Posts a comment, or a reply to a comment, on a published item and reports the result through an
 * IUpdateCommentLogicManagerDelegate. The constructors can fix the user and the item, and
 * setmExecutorParams then supplies item, reply target and content. getRequest sends whatever
 * values are current.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;

public class CommentPublishProtocolExecutor extends BaseAppProtocolExecutor{

	private String mUid = null;
	private String mPublishId = null;
	/**
	 * Taken only from setmExecutorParams, so it is null unless that method set it.
	 */
	private String mReply_comment_id = null;
	private String mContent = null;
	
	public CommentPublishProtocolExecutor()
	{
		
	}
	
	public CommentPublishProtocolExecutor(String uid)
	{
		mUid = uid;
	}
	
	/**
	 * Publish id comes first and user id second, unlike the one-argument constructor, which takes
	 * only the user id.
	 */
	public CommentPublishProtocolExecutor(String publish_id,String uid)
	{
		mUid = uid;
		mPublishId = publish_id;
	}
	
	@Override
	public String getListKey() {
		return null;
	}
	@Override
	public BaseProtocolRequest getRequest() {
		CommentPublishProtocolRequest request = new CommentPublishProtocolRequest(mPublishId,mUid,mReply_comment_id,mContent);
		return request;
	}

	/**
	 * Returns true only for a matching request with a delegate. On "success" in any case the
	 * delegate receives the comment id and add time from the response. Otherwise it gets error
	 * code 1 with a fixed message, not the server's text.
	 */
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,ProtocolLogicManagerExecutor protocolexecutor) throws DaoManagerException {
		if(request instanceof  CommentPublishProtocolRequest)
		{
			IUpdateCommentLogicManagerDelegate delegate = (IUpdateCommentLogicManagerDelegate)protocolexecutor.getmLogicManagerDelegate();
			CommentPublishProtocolResponse response = (CommentPublishProtocolResponse) request.getmProtocolResponse();
			if("success".equalsIgnoreCase(response.getmResult()))
			{
				if(delegate != null)
				{
					delegate.onRequestSuccess(response.getmCommentId(), response.getmAddTime());
					return true;
				}
			}
			else
			{
				if(delegate != null)
				{
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg("提交失败");
					delegate.onRequestFail(mError);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Also overwrites the publish id, so a value given to the two-argument constructor is
	 * replaced, even by null.
	 */
	public void setmExecutorParams(String publish_id,String reply_comment_id,String content)
	{
		mPublishId = publish_id;
		mReply_comment_id = reply_comment_id;
		mContent = content;
	}
}
