/*
 * Parses a contact-list reply into a ContactInfo list and a total count; both the full-list and
 * insert executors use it. parseDataCommon makes the whole response JSON the data object.
 * parseDataBusiness reads "count" and each entry of "lists", skipping the logged-in user. getmList
 * sorts through ContactInfo.sortList on each call.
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

public class ContactListProtocolResponse extends BaseAppProtocolJsonResponse {

    //serialVersionUID  
    private static final long serialVersionUID = 1L;
    private List<ContactInfo> mList;
    private int mTotalCount = 0;

    @Override
    protected void parseDataBusiness() {
        mList = new ArrayList<ContactInfo>();
        mTotalCount = 0;
        if (!mIsEmpty) {
            // The count is the server's figure and is not lowered when the logged-in user is
            // skipped. For example, a count of 12 with the login user among 12 entries gives 11
            // list items but a total of 12.
            mTotalCount = JsonUtil.getInt(mDataObject, "count");

            JSONArray resultArray = JsonUtil.getJsonArray(mDataObject, "lists");
            JSONObject itemObject = null;
            ContactInfo user = null;
            int length = resultArray.length();
            for (int i = 0; i < length; i++) {
                itemObject = JsonUtil.getJsonObject(resultArray, i);
                user = new ContactInfo(itemObject);
                if(!PropertyPersistanceUtil.getLoginId().equals(user.getmId())){
                    mList.add(user);
                }
            }
        } else {
            // When mIsEmpty is set, the error is cleared to code 0 and null, leaving an empty list
            // and a count of 0.
            mErrorCode = 0;

            mError = null;
        }

    }

    @Override
    protected void parseDataCommon() {
        if (!mIsEmpty) {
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

    public List<ContactInfo> getmList() {
        return ContactInfo.sortList(mList);
    }




}
