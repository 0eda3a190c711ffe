/*
 * Parses the contact-detail reply. The "details" object becomes a ContactInfo, and its "is_friend"
 * field sets the friend flag.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.ContactInfo;

import org.json.JSONObject;

public class ContactDetailProtocolResponse extends BaseAppProtocolJsonResponse {

    //serialVersionUID  
    private static final long serialVersionUID = 1L;

    private static final String TAG = "DataPersonalProtocolResponse";

    private ContactInfo mInfo = null;

    private boolean mIsFriend;

    @Override
    protected void parseDataBusiness() {
        if (!mIsEmpty) {
            JSONObject infoObject = JsonUtil.getJsonObject(mDataObject, "details");
            mInfo = new ContactInfo(infoObject);
            // The flag is true only when is_friend equals the exact string 是. Any other value, or
            // a missing field, gives false.
            mIsFriend = "是".equals(JsonUtil.getString(infoObject, "is_friend"));
        } else {
            // With mIsEmpty set, the error code becomes 1 and a BaseError with a fixed message is
            // built. mInfo stays null, which the executor turns into a failure callback.
            mErrorCode = 1;
            mMsg = "获取用户详情";
            mError = new BaseError();
            mError.setmErrorCode(mErrorCode);
            mError.setmErrorMsg(mMsg);
        }
    }

    public ContactInfo getmInfo() {
        return mInfo;
    }

    public boolean getmIsFriend() {
        return mIsFriend;
    }



}
