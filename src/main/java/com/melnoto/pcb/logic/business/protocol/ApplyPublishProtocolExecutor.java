/*
 * Submits a publish application for a user and reports the outcome to an update-result delegate.
 * The caller fills the fields through one of two setters, and each setter also fixes the publish
 * type: setmExecutorParamsJob sets "1" and setmExecutorParamsTrain sets "2". getRequest then
 * copies every field into an ApplyPublishProtocolRequest, and any field no setter touched is
 * passed as null. processSuccessResponse compares the result with "success" without regard to
 * case, and on failure it forwards the server's reason text as the error message.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class ApplyPublishProtocolExecutor extends BaseAppProtocolExecutor  {
	
	/**
	 * Set only by the one-argument constructor; neither setter changes it.
	 */
	protected String mUid = null;
	protected String mPublishType = null;
	protected String mName = null;
	protected String mSex = null;
	protected String mIdentity = null;
	protected String mSchool = null;
	protected String mDegree = null;
	protected String mCompany = null;
	protected String mAddress = null;
	protected String mPhone = null;
	protected String mInteresting = null;
	protected String mPositon = null;
	protected String mPositon_type = null;
	protected String mProvince = null;
	protected String mCity = null;
	protected String mImage1 = null;
	protected String mImage_original1 = null;
	protected String mImage2 = null;
	protected String mImage_original2 = null;
	protected String mImage3 = null;
	protected String mImage_original3 = null;
	
	public ApplyPublishProtocolExecutor() {
		
	}
	
	public ApplyPublishProtocolExecutor(String uid) {
		this.mUid = uid;
	}
	
	@Override
	public String getListKey() {
		return null;
	}
	
	@Override
	public BaseProtocolRequest getRequest() {
		// Arguments follow the request constructor's order, in which position type comes before
		// position, so they must be swapped in both places if either is changed.
		ApplyPublishProtocolRequest request = new ApplyPublishProtocolRequest(
				mUid, mPublishType, mName, mSex,
				mIdentity, mSchool, mDegree,
				mCompany, mAddress, mPhone, 
				mInteresting, mPositon_type,mPositon,
				mProvince,mCity, mImage1, mImage_original1,
				mImage2, mImage_original2, mImage3, mImage_original3);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		boolean result = false;
		if (protocolRequest instanceof ApplyPublishProtocolRequest) {
			IUpdateResultLogicManagerDelegate logicManagerDelegate = (IUpdateResultLogicManagerDelegate) executor.getmLogicManagerDelegate();
			UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) protocolRequest.getmProtocolResponse();
			// equalsIgnoreCase accepts "SUCCESS" as well, and a null result falls through to the
			// failure branch.
			if ("success".equalsIgnoreCase(response.getmResult()) ) {
				if (logicManagerDelegate != null) {
					result = true;
					logicManagerDelegate.onRequestSuccess();
				}
			} else {
				if (logicManagerDelegate != null) {
					result = true;
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					// Unlike the fixed messages in the other executors, the message here is the
					// reason text from the reply, which may be null.
					error.setmErrorMsg(response.getmReason());
					logicManagerDelegate
							.onRequestFail(error);
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Sets only the publish type, name, company, phone and the first image pair; every other field
	 * keeps its earlier value, so an executor reused after a job call still sends that call's sex,
	 * school and other fields.
	 */
	public void setmExecutorParamsTrain(String name,String company,String phone,
			String images, String images_original){
		this.mPublishType = "2";

		this.mName = name;
		this.mCompany = company;
		this.mPhone = phone;
		this.mImage1 = images;
		this.mImage_original1 = images_original;
	}

	/**
	 * Overwrites every applicant field and all three image pairs, so a call to this setter fully
	 * replaces any values left by an earlier call.
	 */
	public void setmExecutorParamsJob(String name,String sex, String identity,
			String school,String degree,String company,String address,String phone,
			String interesting,String positon_type,String positon,String province,String city,
			String image1, String image_original1, String image2,
			String image_original2, String image3, String image_original3){
		this.mPublishType = "1";
		this.mName = name;
		this.mSex = sex;
		this.mIdentity = identity;
		this.mSchool = school;
		this.mDegree = degree;
		this.mCompany = company;
		this.mAddress = address;
		this.mPhone = phone;
		this.mInteresting = interesting;
		this.mPositon_type = positon_type;
		this.mPositon = positon;
		this.mProvince = province;
		this.mCity = city;
		this.mImage1 = image1;
		this.mImage_original1 = image_original1;
		this.mImage2 = image2;
		this.mImage_original2 = image_original2;
		this.mImage3 = image3;
		this.mImage_original3 = image_original3;
	}
	
}
