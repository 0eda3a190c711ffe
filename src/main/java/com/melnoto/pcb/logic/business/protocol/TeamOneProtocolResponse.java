/*
 * Parses a TeamOne reply into result, reason, group id, group name and level strings.
 * TeamOneProtocolExecutor checks the result for "success" and passes the group fields on.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class TeamOneProtocolResponse extends BaseAppProtocolJsonResponse {
	private static final long serialVersionUID = 1L;
	protected String mResult = null;
	protected String mReason = null;
	protected String mGroupId = null;
	protected String mGroupName = null;
	protected String mGroupLevel = null;
	

	@Override
	protected void parseDataBusiness() {
		// The "level" key fills mGroupLevel. The other fields keep their JSON key names.
		if (!mIsEmpty) {
			mResult = JsonUtil.getString(mDataObject, "result");
			mReason = JsonUtil.getString(mDataObject, "reason");
			mGroupId = JsonUtil.getString(mDataObject, "group_id");
			mGroupName = JsonUtil.getString(mDataObject, "group_name");
			mGroupLevel = JsonUtil.getString(mDataObject, "level");

		} else {
			// An empty reply counts as no error: the code is cleared to 0 and the error to null,
			// and the fields keep their earlier values.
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

	public String getmGroupId() {
		return mGroupId;
	}

	public String getmGroupName() {
		return mGroupName;
	}

	public String getmGroupLevel() {
		return mGroupLevel;
	}
}
