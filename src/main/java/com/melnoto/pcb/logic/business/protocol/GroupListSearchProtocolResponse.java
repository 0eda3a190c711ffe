/*
 * Parses the group search reply. For a non-empty reply, parseDataBusiness reads count, cursor and
 * the lists array into GroupInfo objects; for an empty reply it clears the error code and error.
 * The executor reads the results through the getters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群组列表搜索
 */
public class GroupListSearchProtocolResponse extends
		BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;

	protected String mCursor = null;

	protected int mTotalCount = 0;

	/**
	 * Stays null until a non-empty reply is parsed, so callers must handle a null list; the
	 * executor reports it as size 0.
	 */
	protected List<GroupInfo> mList = null;

	public GroupListSearchProtocolResponse() {
	}

	@Override
	protected void parseDataBusiness() {
		GroupInfo record;
		JSONObject jsonObject;
		JSONArray dataArray;

		if (!mIsEmpty) {
			mTotalCount = JsonUtil.getInt(mDataObject, "count");
			mCursor = JsonUtil.getString(mDataObject, "cursor");
			dataArray = JsonUtil.getJsonArray(mDataObject, "lists");
			// A new list is made on each non-empty parse, so entries from an earlier page are not
			// carried over.
			mList = new ArrayList<GroupInfo>();
			int len = dataArray.length();
			for (int i = 0; i < len; i++) {
				jsonObject = JsonUtil.getJsonObject(dataArray, i);
				record = new GroupInfo(jsonObject);
				mList.add(record);
			}
		} else {
			// An empty reply is treated as success, with error code 0 and no error object.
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

	public List<GroupInfo> getmList() {
		return mList;
	}
}
