/*
 * Parses the response's data object into a VersionInfo when its "details" object has a non-empty
 * "version". Otherwise it sets error code 1 and a BaseError that carries the message. Callers read
 * getmVersonInfo(), which stays null whenever parsing failed.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.system.model.VersionInfo;

import org.json.JSONObject;

public class VersionDetailProtocolResponse extends BaseAppProtocolJsonResponse {
	private static final String TAG = "VersonDetailProtocolResponse";
	private static final long serialVersionUID = 1L;
	VersionInfo mVersonInfo = null;

	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty) {
			JSONObject tmpDataObject = JsonUtil.getJsonObject(mDataObject,
					"details");
			// A missing or blank version counts as failure. The message is then read from
			// "details" as a plain string instead of as an object.
			if (StringUtil.isEmptyOrNull(JsonUtil.getString(tmpDataObject,
					"version"))) {
				mErrorCode = 1;
				mMsg = JsonUtil.getString(mDataObject, "details");
				mError = new BaseError();
				mError.setmErrorCode(mErrorCode);
				mError.setmErrorMsg(mMsg);
			} else {
				mVersonInfo = new VersionInfo(tmpDataObject);
			}
		} else {
			// An empty payload gets the same error code 1, but with a fixed message instead of one
			// taken from the response.
			mErrorCode = 1;
			mMsg = "用户名或密码错误";
			mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
			mError.setmErrorMsg(mMsg);
		}
	}

	public VersionInfo getmVersonInfo() {
		return mVersonInfo;
	}
}
