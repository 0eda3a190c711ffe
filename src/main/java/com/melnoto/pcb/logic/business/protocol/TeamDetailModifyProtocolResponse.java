/*
 * Reads the reply to a TeamDetailModify call: parseDataBusiness copies the result and reason
 * strings out of the data object for the two getters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class TeamDetailModifyProtocolResponse extends BaseAppProtocolJsonResponse
{
	protected String		mResult					= null;
	protected String		mReason					= null;

	public TeamDetailModifyProtocolResponse() {
	}

	@Override
	protected void parseDataBusiness()
	{
		if (!mIsEmpty)
		{
			mResult = JsonUtil.getString(mDataObject, "result");

			mReason = JsonUtil.getString(mDataObject, "reason");
		}
		else
		{
			// An empty reply clears the error code and error instead of reporting a failure,
			// leaving result and reason null.
			mErrorCode = 0;
			mError = null;
		}
	}

	public String getmResult()
	{
		return mResult;
	}

	public String getmReason()
	{
		return mReason;
	}

}
