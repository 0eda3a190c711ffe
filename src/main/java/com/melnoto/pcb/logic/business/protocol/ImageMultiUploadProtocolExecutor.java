/*
 * Uploads up to nine image files in one "ImageMultiUpload" request and reports the resulting paths
 * to an image-upload delegate. The constructors fix the user and upload type. setmExecutorParams
 * then fills the nine file slots plus image, image id and remark. getRequest passes every slot,
 * null or not, to ImageMultiUploadProtocolRequest, which leaves out the empty ones.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;

import java.io.File;

/**
 * 上传用户多图片
 */
public class ImageMultiUploadProtocolExecutor extends BaseAppProtocolExecutor {
	private String uid = null;

	private String image = null;

	private String type = null;

	private String imageId = null;

	/**
	 * These two have no setter, so every request from this class sends "180x180" and "thumbs" as
	 * fit_or_crop.
	 */
	private String thumbs_size = "180x180";
	private String fit_or_crop = "thumbs";
	
	private String remark = null;
	
	/**
	 * Slot order carries through to the keys: slot 1 is sent as userfile1, slot 2 as userfile2 and
	 * so on, and a null slot is left out.
	 */
	private File imageByteArray1 = null;
	private File imageByteArray2 = null;
	private File imageByteArray3 = null;
	private File imageByteArray4 = null;
	private File imageByteArray5 = null;
	private File imageByteArray6 = null;
	private File imageByteArray7 = null;
	private File imageByteArray8 = null;
	private File imageByteArray9 = null;

	/**
	 * Leaves type null, unlike the other two constructors.
	 */
	public ImageMultiUploadProtocolExecutor() {

	}
	
	public ImageMultiUploadProtocolExecutor(String userId) {
		super();
		this.uid = userId;
		this.type = "thumbs";
	}

	/**
	 * type 0 selects "avatar"; any other value, such as 1 or -1, selects "thumbs".
	 */
	public ImageMultiUploadProtocolExecutor(String userId, String image,
			int type,  String imageId, String remark) {
		super();
		this.uid = userId;
		this.image = image;
		if (0 == type) {
			this.type = "avatar";
		} else {
			this.type = "thumbs";
		}
		this.imageId = imageId;
		this.remark = remark;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		ImageMultiUploadProtocolRequest request = new ImageMultiUploadProtocolRequest(
				imageByteArray1,
				imageByteArray2,
				imageByteArray3,
				imageByteArray4,
				imageByteArray5,
				imageByteArray6,
				imageByteArray7,
				imageByteArray8,
				imageByteArray9,
				uid, image, fit_or_crop, thumbs_size, type, imageId, remark);
		return request;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor excutor) throws DaoManagerException {
		if (request instanceof ImageMultiUploadProtocolRequest) {
			IImageUploadLogicManagerDelegate delegate = (IImageUploadLogicManagerDelegate) excutor
					.getmLogicManagerDelegate();
			ImageMultiUploadProtocolResponse response = (ImageMultiUploadProtocolResponse) request
					.getmProtocolResponse();
			if (null != delegate) {
				delegate.onRequestSuccess(response.getmUrl(), response.getmOriginUrl());
				return true;
			}
		}
		return false;
	}

	/**
	 * Overwrites all nine slots on each call, so passing null for a slot clears a file set
	 * earlier. image, imageId and remark from the constructor are replaced too.
	 */
	public void setmExecutorParams(
			File imageByteArray1,
			File imageByteArray2,
			File imageByteArray3,
			File imageByteArray4,
			File imageByteArray5,
			File imageByteArray6,
			File imageByteArray7,
			File imageByteArray8,
			File imageByteArray9,
			String image, String imageId, String remark) {
		this.imageByteArray1 = imageByteArray1;
		this.imageByteArray2 = imageByteArray2;
		this.imageByteArray3 = imageByteArray3;
		this.imageByteArray4 = imageByteArray4;
		this.imageByteArray5 = imageByteArray5;
		this.imageByteArray6 = imageByteArray6;
		this.imageByteArray7 = imageByteArray7;
		this.imageByteArray8 = imageByteArray8;
		this.imageByteArray9 = imageByteArray9;
		this.image = image;
		this.imageId = imageId;
		this.remark = remark;
	}
}
