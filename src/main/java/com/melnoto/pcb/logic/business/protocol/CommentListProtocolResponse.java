/*
 * Parses one page of comments into the total count, the next cursor and a list of CommentInfo
 * built from the lists array.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.CommentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListProtocolResponse extends BaseAppProtocolJsonResponse{

	private static final long serialVersionUID = 1L;
	protected String mCursor = null;
	protected int mTotalCount = 0;
	protected List<CommentInfo> mList = null;
	
	/**
	 * For a non-empty payload a new list is created on every parse and filled in array order, one
	 * CommentInfo per element, so a lists array of three objects gives a list of size three. For
	 * an empty payload the list stays null and the total stays 0, and the inherited error is reset
	 * to code 0 and null. The executor turns a null list into a count of 0.
	 */
	protected void parseDataBusiness()
	{
		if(!mIsEmpty)
		{
			mTotalCount = JsonUtil.getInt(mDataObject, "count");
			mCursor = JsonUtil.getString(mDataObject, "cursor");
			JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "lists");
			mList = new ArrayList<CommentInfo>();
			int len = dataArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
				CommentInfo record = new CommentInfo(jsonObject);
				mList.add(record);
			}
		}
		else
		{
			mErrorCode = 0;
			mError = null;
		}
	}
	
	public int getmTotalCount()
	{
		return mTotalCount;
	}

	public String getmCursor() {
		return mCursor;
	}
	public List<CommentInfo> getmList() {
		return mList;
	}
}
