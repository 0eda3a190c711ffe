/*
 * Parses the AccountModify reply and keeps only the result string from the data object.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class AccountModifyProtocolResponse extends
		BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "AccountModifyProtocolResponse";
	
	protected String mResult = null;
	
	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty)
		{
			mResult = JsonUtil.getString(mDataObject, "result");
		}
		else
		{
			// An empty reply clears the error code and error, so it is not treated as a failure,
			// and mResult stays null.
			mErrorCode = 0;
			mError = null;
		}		
	}

	public String getmResult() {
		return mResult;
	}	
}
