/*
 * Parses one page of team points: the total count, the next cursor, and the "lists" array turned
 * into TeamPointsInfo records. TeamPointsListProtocolExecutor caches the records and passes the
 * page details to its delegate.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.TeamPointsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamPointsListProtocolResponse extends BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;
	protected String mCursor = null;
	protected int mTotalCount = 0;
	/**
	 * Stays null after an empty reply. The executor handles this by skipping the cache write and
	 * reporting a size of 0.
	 */
	protected List<TeamPointsInfo> mList = null;

	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty) {
			mTotalCount = JsonUtil.getInt(mDataObject, "count");
			this.mCursor = JsonUtil.getString(mDataObject, "cursor");
			// 将json数组转换为对象list
			JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "lists");
			// A new list is made on each non-empty parse, so records from earlier pages are never
			// carried over.
			mList = new ArrayList<TeamPointsInfo>();
			int len = dataArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
				TeamPointsInfo record = new TeamPointsInfo(jsonObject);
				mList.add(record);
			}
		} else {
			// An empty reply counts as no error, and the count and cursor keep their earlier
			// values.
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

	public List<TeamPointsInfo> getmList() {
		return mList;
	}
}
