/*
 * Submits a feedback entry. The constructors and setmExecutorParams fill uid, publish id, reply
 * comment id and content, and getRequest wraps them in a FeedBackPublishProtocolRequest.
 * processSuccessResponse reads the CommentPublishProtocolResponse result: "success" in any letter
 * case sends the new comment id and add time to the IUpdateCommentLogicManagerDelegate. Any other
 * result sends a BaseError with code 1 and a fixed message.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;

/**
 * 
 * 反馈发布
 * 
 * 
 */
public class FeedBackPublishProtocolExecutor extends BaseAppProtocolExecutor {

	private String mUid = null;
	private String mPublishId = null;
	private String mReply_comment_id = null;
	private String mContent = null;

	public FeedBackPublishProtocolExecutor() {

	}

	public FeedBackPublishProtocolExecutor(String uid) {
		this.mUid = uid;
	}

	/**
	 * Note the argument order: publish id comes first, then uid.
	 */
	public FeedBackPublishProtocolExecutor(String publish_id, String uid) {
		this.mUid = uid;
		this.mPublishId = publish_id;
	}

	@Override
	public String getListKey() {
		return null;
	}

	// * 获取请求对象

	public BaseProtocolRequest getRequest() {
		FeedBackPublishProtocolRequest request = new FeedBackPublishProtocolRequest(
				mPublishId, mUid, mReply_comment_id, mContent);
		return request;
	}

	public boolean processSuccessResponse(
			BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor protocolLogicManagerExecutor)
			throws DaoManagerException {
		// Returns true only when the request type matches and a delegate exists, whichever of the
		// two callbacks is made.
		if (protocolRequest instanceof FeedBackPublishProtocolRequest) {
			IUpdateCommentLogicManagerDelegate delegate = (IUpdateCommentLogicManagerDelegate) protocolLogicManagerExecutor
					.getmLogicManagerDelegate();
			CommentPublishProtocolResponse response = (CommentPublishProtocolResponse) protocolRequest
					.getmProtocolResponse();
			// The comparison ignores case and the constant is on the left, so "SUCCESS" also
			// counts, and a null result goes to the failure branch instead of throwing.
			if ("success".equalsIgnoreCase(response.getmResult())) {

				if (delegate != null) {
					delegate.onRequestSuccess(response.getmCommentId(),
							response.getmAddTime());
					return true;
				}
			} else {
				if (delegate != null) {
					BaseError error = null;
					error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg("提交失败");
					delegate.onRequestFail(error);
					return true;
				}
			}
		}
		return false;
	}

	public void setmExecutorParams(String publish_id,
			String reply_comment_id, String content) {
		// Leaves uid unchanged; call this before getRequest so that the request carries the
		// content and the reply target.
		mPublishId = publish_id;
		mReply_comment_id = reply_comment_id;
		mContent = content;

	}
}
