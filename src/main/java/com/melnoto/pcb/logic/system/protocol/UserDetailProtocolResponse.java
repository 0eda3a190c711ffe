/*
 * Builds a SystemUser and a friendship flag from the "details" object of the user-detail reply. An
 * empty body instead sets error code 1 with a fixed message and leaves the user null, which the
 * executor then reports as its own failure.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.system.model.SystemUser;

import org.json.JSONObject;

public class UserDetailProtocolResponse extends BaseAppProtocolJsonResponse {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "DataPersonalProtocolResponse";
	private SystemUser mInfo = null;
	private boolean mIsFriend = false;

	@Override
	protected void parseDataBusiness() {
		if (!this.mIsEmpty) {
			JSONObject obj = JsonUtil.getJsonObject(this.mDataObject,
					"details");
			mInfo = new SystemUser(obj);
			// Exact, case-sensitive match against "是"; any other value gives false.
			mIsFriend = "是".equals(JsonUtil.getString(obj, "is_friend"));
		} else {
			this.mErrorCode = 1;
			this.mMsg = "获取用户详情";
			this.mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
			this.mError.setmErrorMsg(mMsg);
		}
	}

	public SystemUser getmInfo() {
		return mInfo;
	}

	public boolean getmIsFriend() {
		return mIsFriend;
	}

}
