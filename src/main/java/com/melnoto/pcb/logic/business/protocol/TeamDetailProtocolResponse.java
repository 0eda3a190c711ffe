/*
 * Parses a TeamDetail reply by building a GroupInfo from the details object inside the data, which
 * getmInfo returns to TeamDetailProtocolExecutor. An empty reply leaves mInfo null and sets error
 * code 1 with a fixed message, recorded both in the fields and in a new BaseError.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.GroupInfo;

import org.json.JSONObject;

public class TeamDetailProtocolResponse extends BaseAppProtocolJsonResponse
{

	private static final String TAG = "DataPersonalProtocolResponse";
	private static final long serialVersionUID = 1L;
	private GroupInfo mInfo = null;

	@Override
	protected void parseDataBusiness()
	{
		if (!mIsEmpty)
		{
			JSONObject leadObject = JsonUtil.getJsonObject(mDataObject, "details");
			mInfo = new GroupInfo(leadObject);
		}
		else
		{
			mErrorCode = 1;
			mMsg = "获取用户详情";

			mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
			mError.setmErrorMsg(mMsg);
		}
	}

	public GroupInfo getmInfo()
	{
		return mInfo;
	}

}
