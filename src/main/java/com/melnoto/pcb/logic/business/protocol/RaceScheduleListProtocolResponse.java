/*
 * Parses the schedule list reply's data object into a total count, a next cursor and a list of
 * RaceScheduleInfo entries, which the list executor reads through the getters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaceScheduleListProtocolResponse extends BaseAppProtocolJsonResponse 
{
	private static final long serialVersionUID = 1L;
	protected String mCursor = null;
	protected int mTotalCount = 0;
	protected List<RaceScheduleInfo> mList = null;



	@Override
	protected void parseDataBusiness()
	{
		// When data is present, count, cursor and each element of lists are read; otherwise the
		// error code is reset to 0, the error is cleared and mList stays null.
		if (mIsEmpty == false)
		{
			this.mTotalCount = JsonUtil.getInt(this.mDataObject, "count");
			this.mCursor = JsonUtil.getString(this.mDataObject, "cursor");
			JSONArray dataArray = JsonUtil.getJsonArray(this.mDataObject,"lists");

			// A new list is made on each parse, so repeated parses do not add to an earlier
			// result.
			this.mList = new ArrayList<RaceScheduleInfo>();
			int len = dataArray.length();
			for (int i = 0; i < len; i++) 
			{
				// Each array element becomes one RaceScheduleInfo in array order, so a
				// three-element lists array yields a three-item list.
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
				RaceScheduleInfo record = new RaceScheduleInfo(jsonObject);
				mList.add(record);
			}
			
		}
		else {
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

	public List<RaceScheduleInfo> getmList() {
		return mList;
	}
}
