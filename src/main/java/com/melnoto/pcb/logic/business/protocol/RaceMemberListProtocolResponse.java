/*
 * Parses a race-member reply into a total count, a next-page cursor and a list with one
 * RaceMemberInfo built from each element of the "lists" array. The executor reads these three
 * values through the getters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 参加活动人列表协议响应类
 */
public class RaceMemberListProtocolResponse extends BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;

	protected String mCursor = null;

	protected int mTotalCount = 0;

	protected List<RaceMemberInfo> mList = null;

	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty) {
			mTotalCount = JsonUtil.getInt(mDataObject, "count");
			mCursor = JsonUtil.getString(mDataObject, "cursor");

			JSONArray tArrayJson = JsonUtil.getJsonArray(mDataObject, "lists");

			// A non-empty payload always gets a new list, so a "lists" array with no entries gives
			// an empty list rather than null.
			mList = new ArrayList<RaceMemberInfo>();
			int len = tArrayJson.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = JsonUtil.getJsonObject(tArrayJson, i);
				RaceMemberInfo record = new RaceMemberInfo(
						jsonObject);
				mList.add(record);
			}

		} else {
			// 数据业务为空，不作为错误处理
			mErrorCode = 0;
			// On an empty payload the list and cursor stay null and the count stays 0, and the
			// cleared error lets the executor deliver an empty page instead of a failure.
			mError = null;
		}
	}

	public int getmTotalCount() {
		return mTotalCount;
	}

	public String getmCursor() {
		return mCursor;
	}

	public List<RaceMemberInfo> getmList() {
		return mList;
	}

}
