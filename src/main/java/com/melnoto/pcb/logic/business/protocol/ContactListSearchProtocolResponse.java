/*
 * Parses the contact search reply. parseDataCommon picks the JSON object to read, or records error
 * code 1 with a failure message when a non-empty reply has no JSON. parseDataBusiness then reads
 * count, cursor and the lists array into ContactInfo objects, leaving out the logged-in user.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 联系人列表搜索
public class ContactListSearchProtocolResponse extends
		BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;

	protected String mCursor = null;

	private int mTotalCount = 0;

	/**
	 * Not null after parsing, because parseDataBusiness replaces it with a new list each time,
	 * even for an empty reply.
	 */
	private List<ContactInfo> mUserList = new ArrayList<ContactInfo>();

	public ContactListSearchProtocolResponse() {
	}

	@Override
	protected void parseDataBusiness() {
		ContactInfo user;
		JSONObject jsonObject;
		JSONArray dataArray;

		mUserList = new ArrayList<ContactInfo>();
		// The list and count are reset before reading so that an empty reply yields 0 and an empty
		// list; mCursor is not reset and keeps its earlier value.
		mTotalCount = 0;
		if (!mIsEmpty) {
			mTotalCount = JsonUtil.getInt(mDataObject, "count");
			mCursor = JsonUtil.getString(mDataObject, "cursor");
			dataArray = JsonUtil.getJsonArray(mDataObject, "lists");
			int len = dataArray.length();
			for (int i = 0; i < len; i++) {
				jsonObject = JsonUtil.getJsonObject(dataArray, i);
				user = new ContactInfo(jsonObject);
				//不需要本人
				if (!PropertyPersistanceUtil.getLoginId().equals(user.getmId())) {
					mUserList.add(user);
				}
			}
		}
	}

	@Override
	protected void parseDataCommon() {
		if (!mIsEmpty) {
			// A non-empty reply with no JSON body becomes error code 1, with a BaseError carrying
			// the same code and message.
			if (mResponseJson == null) {
				mDataObject = null;
				mErrorCode = 1;
				mMsg = "请求失败";
				mError = new BaseError();
				mError.setmErrorCode(mErrorCode);
				mError.setmErrorMsg(mMsg);
			} else {
				mDataObject = mResponseJson;
			}
		} else {
			mDataObject = mResponseJson;
		}
	}

	public int getmTotalCount() {
		return mTotalCount;
	}

	public String getmCursor() {
		return mCursor;
	}

	public List<ContactInfo> getmUserList() {
		return mUserList;
	}
}
