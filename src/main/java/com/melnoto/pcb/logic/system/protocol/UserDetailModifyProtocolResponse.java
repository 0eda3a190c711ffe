/*
 * Reads the result and reason strings from the modify call's data. The executor compares result
 * with "success" and uses reason as the failure message.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class UserDetailModifyProtocolResponse extends BaseAppProtocolJsonResponse {
	protected String mResult = null;
	protected String mReason = null;
	
	@Override
	protected void parseDataBusiness() {
		if ( !this.mIsEmpty ) {
			
			mResult = JsonUtil.getString(this.mDataObject, "result");
			mReason = JsonUtil.getString(this.mDataObject, "reason");

		}else{
			// With an empty body, the error code and error are cleared and result stays null, so
			// the executor treats the reply as a failure.
			this.mErrorCode = 0;
			this.mError = null;
		}
	}
	
	public String getmResult() {
		return mResult;
	}
	
	public String getmReason() {
		return mReason;
	}
}
