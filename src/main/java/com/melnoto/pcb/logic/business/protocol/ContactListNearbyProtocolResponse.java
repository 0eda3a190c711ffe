/*
 * Parses a nearby-contacts reply into a ContactInfo list, a total count and the next cursor.
 * parseDataCommon is overridden so the whole response JSON serves as the data object.
 * parseDataBusiness reads "count", "cursor" and each entry of "lists" from it.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactListNearbyProtocolResponse extends BaseAppProtocolJsonResponse
{

	/** 序列号 **/
	private static final long serialVersionUID = 1L;

	protected String mCursor = null;

	private int mTotalCount = 0;

	private List<ContactInfo> mList = new ArrayList<ContactInfo>();

	@Override
	protected void parseDataBusiness()
	{
		// The list and count are reset at the start of each parse, so entries from an earlier
		// parse never carry over. mCursor is not reset and keeps its last value when mIsEmpty is
		// set.
		mList = new ArrayList<ContactInfo>();
		mTotalCount = 0;
		if (!mIsEmpty)
		{
			mTotalCount = JsonUtil.getInt(mDataObject, "count");
			mCursor = JsonUtil.getString(mDataObject, "cursor");

			JSONArray resultArray = JsonUtil.getJsonArray(mDataObject, "lists");
			JSONObject itemObject = null;
			ContactInfo item = null;
			int length = resultArray.length();
			for (int i = 0; i < length; i++)
			{
				itemObject = JsonUtil.getJsonObject(resultArray, i);
				item = new ContactInfo(itemObject);

				mList.add(item);
			}
		}
	}

	@Override
	protected void parseDataCommon()
	{
		if (!mIsEmpty)
		{
			if (mResponseJson == null)
			{
				// A non-empty reply with no JSON becomes error code 1 with a fixed message and no
				// data object.
				mDataObject = null;
				mErrorCode = 1;
				mMsg = "请求失败";
				mError = new BaseError();
				mError.setmErrorCode(mErrorCode);
				mError.setmErrorMsg(mMsg);
			}
			else
			{
				mDataObject = mResponseJson;
			}
		}
		else
		{
			mDataObject = mResponseJson;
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

	public List<ContactInfo> getmList()
	{
		return mList;
	}

}
