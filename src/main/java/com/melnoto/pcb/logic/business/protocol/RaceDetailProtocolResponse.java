/*
 * Parses a race-details reply by building one RaceInfo from the "details" object in the data
 * payload, exposed through getmInfo.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.RaceInfo;

import org.json.JSONObject;

/**
 * 活动详情协议响应类
 * 
 */
public class RaceDetailProtocolResponse extends
		BaseAppProtocolJsonResponse {
	private static final long serialVersionUID = 1L;

	private RaceInfo mInfo = null;

	public RaceDetailProtocolResponse() {
		super();
	}

	@Override
	protected void parseDataBusiness() {
		if (!this.mIsEmpty) {
			JSONObject tDataInfoObject = JsonUtil.getJsonObject(mDataObject,
					"details");

			mInfo = new RaceInfo(tDataInfoObject);

		} else {
			// 数据业务为空，设定错误信息
			mErrorCode = 1;
			// An empty payload becomes an error with code 1 and an empty message, leaving mInfo
			// null, and the executor then reports a failure.
			mMsg = "";
			mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
			mError.setmErrorMsg(mMsg);
		}
	}

	public RaceInfo getmInfo() {
		return mInfo;
	}

}
