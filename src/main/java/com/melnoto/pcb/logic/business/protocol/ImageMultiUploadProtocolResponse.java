/*
 * Reads the thumbnail and original paths of a multi-image upload from the reply's JSON data, or
 * records an error when the data is empty.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

import org.json.JSONException;

/**
 * 上传用户多个图片
 */
public class ImageMultiUploadProtocolResponse extends
		BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "UploadUserMultImageProtocolResponse";
	String mUrl = null;
	String mOriginUrl = null;

	@Override
	protected void parseDataBusiness() {

		if (!mIsEmpty) {
			try {
				mUrl = mDataObject.getString("thumb_path");
				mOriginUrl = mDataObject.getString("original_path");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			mErrorCode = 1;
			mMsg = "上传用户图片失败";
			mError = new BaseError();
			mError.setmErrorCode(mErrorCode);
			mError.setmErrorMsg(mMsg);
		}
	}

	public String getmUrl() {
		return mUrl;
	}
	
	public String getmOriginUrl(){
		return mOriginUrl;
	}
	

}
