/*
 * Reads the result and reason strings from a team creation reply. For an empty reply both stay
 * null and the error code and error are reset, so the executor sees a result other than "success"
 * and takes its failure branch.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class TeamCreateProtocolResponse extends BaseAppProtocolJsonResponse
{
	protected String mResult = null;
	protected String mReason = null;

	@Override
	protected void parseDataBusiness()
	{
		if (!mIsEmpty)
		{
			mResult = JsonUtil.getString(mDataObject, "result");
			mReason = JsonUtil.getString(mDataObject, "reason");
		}else{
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
