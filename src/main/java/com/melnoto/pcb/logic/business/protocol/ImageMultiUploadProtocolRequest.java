/*
 * Packs up to nine image files plus upload options into named parameters for the
 * "ImageMultiUpload" protocol, with ImageMultiUploadProtocolResponse parsing the reply.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

import java.io.File;

/**
 * 上传用户多图片
 */
public class ImageMultiUploadProtocolRequest extends
		BaseAppProtocolRequest<ImageMultiUploadProtocolResponse> {

	private static final String PROTOCOL_KEY = "ImageMultiUpload";

	@Override
	public String getProtocolKey() {

		return PROTOCOL_KEY;
	}

	/**
	 * The chatId argument is sent as "uid"; the executor passes its user id here.
	 */
	public ImageMultiUploadProtocolRequest(
			File imageByteArray1,
			File imageByteArray2,
			File imageByteArray3,
			File imageByteArray4,
			File imageByteArray5,
			File imageByteArray6,
			File imageByteArray7,
			File imageByteArray8,
			File imageByteArray9,
			String chatId, 
			String mImage, 
			String fit_or_crop, 
			String mThumbSize, 
			String mType,
            String mImageId, 
            String mRemark) {
		addParam("uid", chatId);
		
		// Each file keeps its slot number in its key, so gaps stay. For example, with files only
		// in slots 1 and 3, the request carries userfile1 and userfile3 and no userfile2. Null
		// slots are skipped, not added.
		if(null != imageByteArray1){
			addParam("userfile1", imageByteArray1);
		}
		if(null != imageByteArray2){
			addParam("userfile2", imageByteArray2);
		}
		if(null != imageByteArray3){
			addParam("userfile3", imageByteArray3);
		}
		if(null != imageByteArray4){
			addParam("userfile4", imageByteArray4);
		}
		if(null != imageByteArray5){
			addParam("userfile5", imageByteArray5);
		}
		if(null != imageByteArray6){
			addParam("userfile6", imageByteArray6);
		}
		if(null != imageByteArray7){
			addParam("userfile7", imageByteArray7);
		}
		if(null != imageByteArray8){
			addParam("userfile8", imageByteArray8);
		}
		if(null != imageByteArray9){
			addParam("userfile9", imageByteArray9);
		}
		// These options are added unconditionally, whether null or not.
		addParam("fit_or_crop", fit_or_crop);
		addParam("thumbs_size", mThumbSize);
		addParam("type", mType);
		addParam("imggrpid", mImageId);
		addParam("remark", mRemark);
	}

}
