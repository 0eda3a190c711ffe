/*
 * Turns raw response bytes into a JSON object and records an error when none is available.
 * parseDataStruct decodes the bytes and fills mResponseJson, then parseDataCommon reads that field
 * to either expose the whole object as mDataObject or record error code 1 in a BaseError. The
 * getters expose the results.
 */
package com.melnoto.pcb.logic.base.protocol;

import com.mibelix.businesslogic.base.protocol.BaseBusinessProtocolJsonResponse;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

import org.json.JSONObject;

/**
 * JsonResponse基类
 * 建议所有的Json都用JsonObject这层来取数据
 * 尽量用JsonObject的方式来取
 *
 */
public abstract class BaseAppProtocolJsonResponse extends BaseBusinessProtocolJsonResponse {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "BaseAppProtocolJsonResponse";

    protected int mRet = 0;         //返回值
    protected int mErrorCode = 0;   //错误代码
    protected boolean mIsEmpty = true;
    protected String mMsg = "";
    protected JSONObject mDataObject = null;
	
	@Override
	protected boolean parseError() {
		// Always reports no error at this step, because error state is set in parseDataCommon.
		return false;
	}

	@Override
	protected void parseDataStruct() {
		// The bytes are decoded with the platform default charset, and blank text or EMPTY in any
		// case, ignoring surrounding spaces, counts as an empty response.
		String responseString = new String(mResponseData.array());
		// 空内容或"EMPTY"视为空响应
		if (StringUtil.isEmptyOrNull(responseString) || "EMPTY".equalsIgnoreCase(responseString.trim())) {
			mResponseJson = null;
			mIsEmpty = true;
		} else {
			mResponseJson = JsonUtil.getJsonObjectFromString(responseString);
			// mIsEmpty is cleared even when parsing fails, so a malformed body counts as non-empty
			// yet leaves mResponseJson null.
			mIsEmpty = false;
			if (mResponseJson == null) {
				Logger.e(TAG, String.format("fail to get JsonObject from response string:%s", responseString));
			}
		}
	}

	@Override
	protected void parseDataCommon() {
		// Empty and unparsable responses both reach this branch, since each leaves mResponseJson
		// null, and both get the same error code and message.
		if (mResponseJson == null) {
			//表示解析错误
			mDataObject = null;
			mErrorCode = 1;
			mMsg = "请求失败";
			mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
            mError.setmErrorMsg(mMsg);
		} else {
			mDataObject = mResponseJson;
		}
	}

	public int getmRet() {
		return mRet;
	}

	public int getmErrorCode() {
		return mErrorCode;
	}

	public String getmMsg() {
		return mMsg;
	}

	public JSONObject getmDataObject() {
		return mDataObject;
	}
	
}
