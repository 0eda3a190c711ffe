/*
 * Parses the reply to a comment delete into a result flag, the comment id and an add time.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class CommentDeleteProtocolResponse extends BaseAppProtocolJsonResponse{
	private static final String TAG = "CommentAddProtocolResponse";

	private static final long serialVersionUID = 1L;
	
	protected String mResult = null;
	protected String mCommentId = null;
	protected String mAddTime = null;
	
	/**
	 * Fields are read by key only when the payload is not empty. An empty payload leaves all three
	 * null and resets the inherited error code to 0 and the error to null. The executor reads only
	 * the result and the comment id.
	 */
	protected void parseDataBusiness()
	{
		if(!mIsEmpty)
		{
			mResult = JsonUtil.getString(mDataObject, "result");
			mCommentId = JsonUtil.getString(mDataObject, "comment_id");
			mAddTime = JsonUtil.getString(mDataObject, "addtime");
		}
		else
		{
			mErrorCode = 0;
			mError = null;
		}
	}

	public String getmResult() {
		return mResult;
	}

	public String getmCommentId() {
		return mCommentId;
	}

	public String getmAddTime() {
		return mAddTime;
	}
}
