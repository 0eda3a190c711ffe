/*
 * Parses the result, reason and "publish_id" reply that several update requests share. Executors
 * compare the result to "success" and use the reason as the failure message.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class UpdateResultProtocolResponse extends BaseAppProtocolJsonResponse {
	
	private static final long serialVersionUID = 1L;
	protected String mResult = null;
	protected String mReason = null;
	protected String mId = null;
	

	@Override
	protected void parseDataBusiness() {
		if (!mIsEmpty) {
			mResult = JsonUtil.getString(mDataObject, "result");
			mReason = JsonUtil.getString(mDataObject, "reason");
			mId = JsonUtil.getString(mDataObject, "publish_id");
		} else {
			// An empty reply counts as no error, and the fields keep their earlier values.
			mErrorCode = 0;
			mError = null;
		}
	}

	public String getmResult() {
		return mResult;
	}

	public String getmReason() {
		return mReason;
	}

	public String getmId() {
		return mId;
	}

}
