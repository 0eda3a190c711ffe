/*
 * Parses a TeamList page: the total count (0 if absent), the cursor for the next page, and the
 * lists array, with each element turned into a GroupInfo in array order. An empty reply leaves
 * mList null and records error code 1 with a fixed message in the fields and in a BaseError.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamListProtocolResponse extends BaseAppProtocolJsonResponse
{

	private static final long serialVersionUID = 1L;
	protected String mCursor = null;
	protected int mTotalCount = 0;
	protected List<GroupInfo> mList = null;

	public TeamListProtocolResponse() {
		super();
	}

	@Override
	protected void parseDataBusiness()
	{
		if (!mIsEmpty)
		{
			mTotalCount = JsonUtil.getInt(mDataObject, "count", 0);

			mCursor = JsonUtil.getString(mDataObject, "cursor");

			JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "lists");

			mList = new ArrayList<GroupInfo>();

			// When lists holds 3 objects, len is 3 and the loop builds records for indices 0, 1
			// and 2, keeping server order.
			int len = dataArray.length();

			for (int i = 0; i < len; i++)
			{
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);

				GroupInfo record = new GroupInfo(jsonObject);

				mList.add(record);
			}
		}
		else
		{
			mErrorCode = 1;
			mMsg = "获取球队列表失败";

			mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
			mError.setmErrorMsg(mMsg);
		}
	}

	public int getmTotalCount()
	{
		return mTotalCount;
	}

	public String getmCursor()
	{
		return mCursor;
	}

	public List<GroupInfo> getmList()
	{
		return mList;
	}

}
