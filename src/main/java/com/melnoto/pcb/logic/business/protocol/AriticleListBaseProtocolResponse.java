/*
 * Parses an article-list reply into ArticleInfo records built from the lists array, along with the
 * cursor to send on the next request and the total count read from count.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AriticleListBaseProtocolResponse extends BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;
	protected String mCursor = null;
	protected int mTotalCount = 0;
	protected List<ArticleInfo> mList = null;
	
	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty) {
			mTotalCount = JsonUtil.getInt(mDataObject, "count",0);
			mCursor = JsonUtil.getString(mDataObject, "cursor");
			JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "lists");
			// A non-empty reply always yields a list, possibly empty, so the executor's null check
			// matters only after an empty reply.
			mList = new ArrayList<ArticleInfo>();
			int len = dataArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
				ArticleInfo record = new ArticleInfo(jsonObject);
				mList.add(record);
			}
		} else {
			// An empty reply resets the error code and message and leaves the list and cursor null
			// and the total count 0.
			mErrorCode = 0;
			mError = null;
		}
		
	}

	public int getmTotalCount() {
		return mTotalCount;
	}

	public String getmCursor() {
		return mCursor;
	}

	public List<ArticleInfo> getmList() {
		return mList;
	}

}
