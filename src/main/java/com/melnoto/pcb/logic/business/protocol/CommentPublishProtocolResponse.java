/*
 * Reads the result, comment id and add time from the reply's data object as strings and exposes
 * them through getters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class CommentPublishProtocolResponse extends BaseAppProtocolJsonResponse
{

	/** 序列号 **/
	private static final long serialVersionUID = 1L;
	protected String mResult = null;
	protected String mCommentId = null;
	protected String mAddTime = null;
	private static final String TAG = "CommentAddProtocolResponse";

	@Override
	protected void parseDataBusiness()
	{
		if (!mIsEmpty)
		{
			mResult = JsonUtil.getString(mDataObject, "result");
			mCommentId = JsonUtil.getString(mDataObject, "comment_id");
			mAddTime = JsonUtil.getString(mDataObject, "addtime");
		}
		else
		{
			// When mIsEmpty is set nothing is read, so all three getters keep their initial null.
			// The error code and error are also cleared to 0 and null.
			mErrorCode = 0;
			mError = null;
		}
	}

	public String getmResult()
	{
		return mResult;
	}

	public String getmCommentId()
	{
		return mCommentId;
	}

	public String getmAddTime()
	{
		return mAddTime;
	}



}
