/*
 * Parses an order list reply into a total count, a paging cursor and a list of OrderInfo records,
 * one for each element of the "lists" array.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListProtocolResponse extends BaseAppProtocolJsonResponse {
	private static final long serialVersionUID = 1L;
	protected String mCursor = null;
	protected int mTotalCount = 0;
	protected List<OrderInfo> mList = null;

	/**
	 * On an empty reply the list stays null, the count 0 and the cursor null, which is why
	 * OrderListProtocolExecutor reports a size of 0 for a null list.
	 */
	protected void parseDataBusiness() {
		if (!mIsEmpty) {
			mTotalCount = JsonUtil.getInt(mDataObject, "count");
			mCursor = JsonUtil.getString(mDataObject, "cursor");
			JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "lists");
			// Rebuilt on each parse, so parsing again replaces the records instead of appending to
			// them.
			mList = new ArrayList<OrderInfo>();
			int len = dataArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
				OrderInfo record = new OrderInfo(jsonObject);
				mList.add(record);
			}
		} else {
			// 无数据时，清空错误码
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

	public List<OrderInfo> getmList() {
		return mList;
	}
}
