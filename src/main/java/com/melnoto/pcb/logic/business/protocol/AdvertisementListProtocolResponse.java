/*
 * Parses the advertisement list reply. It reads a count and a result string from the data object,
 * and only when the result equals "success" exactly, it builds the multi-image list from
 * images_duo and the single-image list from images_dan, with one ImageInfo per array element. The
 * executor reads the result and both lists through the getters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisementListProtocolResponse extends BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;
	protected int mTotalCount = 0;
	protected String mResult = null;
	protected List<ImageInfo> mMultiList = null;
	protected List<ImageInfo> mSingleList = null;
	
	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty) {
			mTotalCount = JsonUtil.getInt(mDataObject, "count_duo");
			mResult = JsonUtil.getString(mDataObject, "result");
			// For any other result both lists stay null, and the executor checks for null before
			// caching them.
			if("success".equals(mResult)){
				
				JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "images_duo");
				mMultiList = new ArrayList<ImageInfo>();
				int len = dataArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
					ImageInfo record = new ImageInfo(jsonObject);
					mMultiList.add(record);
				}
				// The array variable is reused for the second list, and len is read again, so the
				// second loop runs over the length of images_dan.
				dataArray = JsonUtil.getJsonArray(mDataObject, "images_dan");
				mSingleList = new ArrayList<ImageInfo>();
				len = dataArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
					ImageInfo record = new ImageInfo(jsonObject);
					mSingleList.add(record);
				}
				
			}
		} else {
			// An empty reply resets mErrorCode to 0 and mError to null and leaves the result and
			// both lists null.
			mErrorCode = 0;
			mError = null;
		}
		
	}

	public String getmResult() {
		return mResult;
	}

	public List<ImageInfo> getmMultiList() {
		return mMultiList;
	}

	public List<ImageInfo> getmSingleList() {
		return mSingleList;
	}
	
	public void setmTotalCount(int totalCount) {
		this.mTotalCount = totalCount;
	}

	public int getmTotalCount() {
		return mTotalCount;
	}

}
