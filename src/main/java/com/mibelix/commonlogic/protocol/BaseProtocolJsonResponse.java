/*
 * Decodes the raw body into mResponseJson as the structure step, leaving the common and business
 * steps to subclasses.
 */
package com.mibelix.commonlogic.protocol;

import com.mibelix.utils.JsonUtil;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

import org.json.JSONObject;

public abstract class BaseProtocolJsonResponse extends BaseProtocolResponse {

	private static final String TAG = "BaseProtocolJsonResponse";

	private static final long serialVersionUID = 1L;

	protected JSONObject mResponseJson;

	@Override
	protected void parseDataStruct() {
		// Uses the whole backing array with the default charset, so the buffer must be
		// array-backed.
		String resposneString = new String(mResponseData.array());
		Logger.i(TAG, String.format("resquest response: %s", StringUtil.subCenterString(resposneString, 1000, 20)));
		mResponseJson = JsonUtil.getJsonObjectFromString(resposneString);
		// Later steps must handle a null mResponseJson.
		if (mResponseJson == null) {
			Logger.e(TAG, String.format("fail to get JsonObject from response string:%s", resposneString));
		}

	}
}
