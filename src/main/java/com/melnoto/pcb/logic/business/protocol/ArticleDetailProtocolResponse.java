/*
 * Parses the article detail reply. When data is present, the "details" object becomes an
 * ArticleInfo. When it is empty, no info is built and an error with code 1 and an empty message is
 * recorded instead, so getmInfo returns null.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;

import org.json.JSONObject;

public class ArticleDetailProtocolResponse extends BaseAppProtocolJsonResponse
{
	private static final long serialVersionUID = 1l;
	private ArticleInfo mInfo = null;

	@Override
	protected void parseDataBusiness()
	{
		if (!mIsEmpty)
		{
			JSONObject json = JsonUtil.getJsonObject(mDataObject, "details");
			mInfo = new ArticleInfo(json);
		} else
		{
			mErrorCode = 1;
			mMsg = "";
			mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
			mError.setmErrorMsg(mMsg);
		}

	}

	public ArticleInfo getmInfo()
	{
		return mInfo;
	}

}
