/*
 * Parses a TeamExist reply into four strings: result, reason, group_id and the exist_three_level
 * value, each read from the data object and returned by a getter. When the data is empty the
 * fields stay null and the error code is cleared rather than set, so the executor sees a
 * non-success result and calls onRequestFail with a null reason.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class TeamExistProtocolResponse extends BaseAppProtocolJsonResponse
{

	private static final long serialVersionUID = 1L;
	protected String mResult = null;
	protected String mReason = null;
	protected String mGroupId = null;
	protected String mGroupLevel = null;

	public TeamExistProtocolResponse() {
		super();
	}

	@Override
	protected void parseDataBusiness()
	{
		if (!mIsEmpty)
		{
			mResult = JsonUtil.getString(mDataObject, "result");
			mReason = JsonUtil.getString(mDataObject, "reason");
			mGroupId = JsonUtil.getString(mDataObject, "group_id");
			mGroupLevel = JsonUtil.getString(mDataObject, "exist_three_level");
		}
		else
		{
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

	public String getmGroupLevel()
	{
		return mGroupLevel;
	}

	public String getmGroupId()
	{
		return mGroupId;
	}
}
