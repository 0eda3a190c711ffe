/*
 * Uploads one image through the "ImageUpload" protocol, either as a small avatar or as a cropped
 * larger thumbnail, and reports the resulting paths to an image-upload delegate. The constructors
 * and the three setters each overwrite only some fields, and getRequest sends whatever values are
 * current. Fields that a later call leaves alone keep their earlier values.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;

import java.io.File;

/**
 * 上传用户图片
 */
public class ImageUploadProtocolExecutor extends BaseAppProtocolExecutor {

	private String userId = null;

	private String image = null;

	private String type = null;

	private String imageId = null;

	private String thumbs_size = "160x160";
	
	/**
	 * Only setmExecutorParamsBigImage changes this, to "crop". setmExecutorParams(File, ...) does
	 * not reset it, so avatar requests made after a big-image call still send "crop".
	 */
	private String fit_or_crop = "fit";
	
	private String remark = null;
	
	private File imageByteArray = null;

	public ImageUploadProtocolExecutor() {

	}
	
	public ImageUploadProtocolExecutor(String userId) {
		super();
		this.userId = userId;
	}

	/**
	 * 0 selects "avatar"; any other flag selects "thumbs". With the one-argument or no-argument
	 * constructor, type stays null.
	 */
	public ImageUploadProtocolExecutor(String userId, int type) {
		super();
		this.userId = userId;
		if (0 == type) {
			this.type = "avatar";
		} else {
			this.type = "thumbs";
		}
	}

	public ImageUploadProtocolExecutor(String userId, String image,
			int mFlag, String imgids, String remark) {
		super();
		this.userId = userId;
		this.image = image;
		if (0 == mFlag) {
			this.type = "avatar";
		} else {
			this.type = "thumbs";
		}

		this.imageId = imgids;
		this.remark = remark;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		ImageUploadProtocolRequest request = new ImageUploadProtocolRequest(
				imageByteArray,
				userId, image, fit_or_crop, thumbs_size, type, imageId, remark);
		return request;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor excutor) throws DaoManagerException {
		if (request instanceof ImageUploadProtocolRequest) {
			IImageUploadLogicManagerDelegate delegate = (IImageUploadLogicManagerDelegate) excutor
					.getmLogicManagerDelegate();
			ImageUploadProtocolResponse response = (ImageUploadProtocolResponse) request
					.getmProtocolResponse();
			if (null != delegate) {
				delegate.onRequestSuccess(response.getmUrl(), response.getmOriginUrl());
				return true;
			}
		}
		return false;
	}

	/**
	 * Forces type "avatar" and size "160x160", and keeps the userId set by the constructor.
	 */
	public void setmExecutorParams(File imageByteArray,
			String image, String imageId, String remark) {
		this.imageByteArray = imageByteArray;
		this.image = image;
		this.imageId = imageId;
		this.remark = remark;
		
		this.type = "avatar";
		this.thumbs_size = "160x160";
	}
	
	/**
	 * Sets type "thumbs" and fit_or_crop "crop", and passes size through unchanged as thumbs_size.
	 */
	public void setmExecutorParamsBigImage(File imageByteArray,
			String image, String imageId, String remark, String size) {
		this.imageByteArray = imageByteArray;
		this.image = image;
		this.type = "thumbs";
		this.fit_or_crop = "crop";
		this.imageId = imageId;
		this.remark = remark;
		this.thumbs_size = size;
		
	}

	/**
	 * Leaves the file, thumbs_size and fit_or_crop as they were; only user, image, type, imageId
	 * and remark change.
	 */
	public void setmExecutorParams(String userId, String image,
			int mFlag, String imgids, String remark) {
		this.userId = userId;
		this.image = image;
		if (0 == mFlag) {
			this.type = "avatar";
		} else {
			this.type = "thumbs";
		}

		this.imageId = imgids;
		this.remark = remark;
	}

}
