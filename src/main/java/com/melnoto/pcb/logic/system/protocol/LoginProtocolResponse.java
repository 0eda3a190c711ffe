/*
 * Parses a login reply. A result of exactly "success" builds a SystemUser from the detail object.
 * Any other result, or an empty reply, records error code 1 with a message.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.system.model.SystemUser;

import org.json.JSONObject;

public class LoginProtocolResponse extends
		BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;

	private SystemUser mSystemUser = null;
	private String mReason = null;

	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty)
		{
			String result = JsonUtil.getString(mDataObject, "result");
			mReason = JsonUtil.getString(mDataObject, "reason");
			// The comparison is case-sensitive, unlike the equalsIgnoreCase checks in the
			// executors. A null result goes to the error branch and leaves mSystemUser null.
			if ("success".equals(result))
			{
				JSONObject dataObject = JsonUtil.getJsonObject(mDataObject,"detail");
				mSystemUser = new SystemUser(dataObject);
			}else{
				mErrorCode = 1;
				mError = new BaseError();
				mError.setmErrorCode(mErrorCode);
				// The server's reason field becomes the error message as it stands.
				mError.setmErrorMsg(mReason);
			}
		}
		else
		{
			mErrorCode = 1;
			// An empty reply gets a fixed message in mMsg as well as in the error.
			mMsg = "用户名或密码错误";
			mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
			mError.setmErrorMsg(mMsg);
		}
	}
	
	public SystemUser getmSystemUser() {
		return mSystemUser;
	}
}
