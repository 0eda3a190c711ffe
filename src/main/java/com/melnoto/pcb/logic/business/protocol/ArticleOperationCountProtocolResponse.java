/*
 * Reads the result, the reason and four counters of an article from the reply data, each as a
 * string through JsonUtil.getString.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class ArticleOperationCountProtocolResponse extends
		BaseAppProtocolJsonResponse
{
	private static final long serialVersionUID = 1l;
	/**
	 * All six stay null until parseDataBusiness reads a non-empty reply, so callers must allow for
	 * null.
	 */
	protected String mResult = null, mReason = null, mZanCount = null,
			mCaiCount = null, mViewCount = null, mCommentCount = null;

	@Override
	protected void parseDataBusiness()
	{
		if (!mIsEmpty)
		{
			mResult = JsonUtil.getString(mDataObject, "result");
			mReason = JsonUtil.getString(mDataObject, "reason");
			mZanCount = JsonUtil.getString(mDataObject, "zan_count");
			mCaiCount = JsonUtil.getString(mDataObject, "cai_count");
			mViewCount = JsonUtil.getString(mDataObject, "view_count");
			mCommentCount = JsonUtil.getString(mDataObject, "comment_count");
			
		} else
		{
			mErrorCode = 0;
			mError = null;
		}

	}

	public String getmResult()
	{
		return mResult;
	}
	public String getmReason()
	{
		return mReason;
	}
	public String getmZanCount()
	{
		return mZanCount;
	}
	public String getmCaiCount()
	{
		return mCaiCount;
	}
	public String getmViewCount()
	{
		return mViewCount;
	}
	public String getmCommentCount()
	{
		return mCommentCount;
	}
}
