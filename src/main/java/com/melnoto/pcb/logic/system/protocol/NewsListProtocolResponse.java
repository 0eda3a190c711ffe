/*
 * Parses a page of news: the total count, the next cursor, and the lists array turned into
 * NewsInfo objects in array order.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.system.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListProtocolResponse extends BaseAppProtocolJsonResponse {
	
	private static final long serialVersionUID = 1L;
	
	protected String mCursor = null;
	/**
	 * The server-reported total across all pages, not the size of mList.
	 */
	protected int mTotalCount = 0;
	protected List<NewsInfo> mList = null;
	
	
	
	public NewsListProtocolResponse()
	{
		super();
	}


	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty)
		{
			mTotalCount = JsonUtil.getInt(mDataObject,"count");
			mCursor = JsonUtil.getString(mDataObject, "cursor");			
			JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "lists");
			
			// A new list is built on every parse, so results from earlier parses are not mixed in.
			mList = new ArrayList<NewsInfo>();
			int len = dataArray.length();
			for (int i=0;i<len;i++)
			{
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
				NewsInfo record = new NewsInfo(jsonObject);
				mList.add(record);
			}
		}
		else
		{
			// An empty reply counts as no error. mList stays null and mTotalCount stays 0, which
			// the executor reports as zero items.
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
	
	public List<NewsInfo> getmList() {
		return mList;
	}
	
}
