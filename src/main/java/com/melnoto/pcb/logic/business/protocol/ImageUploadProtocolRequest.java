/*
 * Packs one image file and its upload options into named parameters for the "ImageUpload"
 * protocol, with ImageUploadProtocolResponse parsing the reply.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

import java.io.File;

/**
 * 上传用户图片
 */
public class ImageUploadProtocolRequest extends
		BaseAppProtocolRequest<ImageUploadProtocolResponse> {

	private static final String PROTOCOL_KEY = "ImageUpload";

	@Override
	public String getProtocolKey() {

		return PROTOCOL_KEY;
	}

	public ImageUploadProtocolRequest(File imageByteArray,
			String chatId, String mImage, String fit_or_crop, 
			String mThumbSize, String mType,
            String mImageId, String mRemark) {
		// chatId carries the user id and is sent as "uid". All values are added without null
		// checks.
		addParam("uid", chatId);
		addParam("userfile", imageByteArray);
		addParam("fit_or_crop", fit_or_crop);
		addParam("thumbs_size", mThumbSize);
		addParam("type", mType);
		addParam("imggrpid", mImageId);
		addParam("remark", mRemark);
	}

}
