/*
 * Parses the reply to a view-count update into a result flag and the publish id.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class ArticleViewCountUpdateProtocolResponse extends BaseAppProtocolJsonResponse{
	private static final String TAG = "UpdateUserDetailProtocolResponse";

	private static final long serialVersionUID = 1L;
	
	protected String mResult = null;
	protected String mPublishId = null;
	
	/**
	 * When the payload is not empty, both fields are read from the data object by key. When it is
	 * empty they stay null and the inherited error code and error are reset to 0 and null, so a
	 * caller comparing the result with "success" finds no match.
	 */
	protected void parseDataBusiness()
	{
		if(!mIsEmpty)
		{
			mResult = JsonUtil.getString(mDataObject, "result");
			mPublishId = JsonUtil.getString(mDataObject, "publish_id");
		}
		else
		{
			mErrorCode = 0;
			mError = null;
		}
	}
	
	/**
	 * 获取这次更新是否成功的标志
	 * @return String
	 */
	public String getmResult() {
		return mResult;
	}

	/**
	 * 获取发布文章的id
	 * @return String
	 */
	public String getmPublishId() {
		return mPublishId;
	}
}
