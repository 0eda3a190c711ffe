/*
 * Collects the fields for publishing an article of one of several kinds and turns them into an
 * ArticlePublishProtocolRequest. It then routes the server's reply to an
 * IUpdateResultLogicManagerDelegate. A caller picks one setmExecutorParams method, which fixes
 * mPublishType and fills the fields that kind uses. getRequest then copies every field, set or
 * still null, into the request in the order its constructor expects. processSuccessResponse reads
 * the UpdateResultProtocolResponse attached to that request and calls the delegate's success or
 * fail callback. Setters never clear fields, so values left by an earlier setter on the same
 * executor are sent along with later ones.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class ArticlePublishProtocolExecutor extends BaseAppProtocolExecutor{

	/**
	 * User id, set only through the one-argument constructor and sent as the uid parameter.
	 */
	protected String mUid = null;
	protected String mGroupId = null;
	protected String mToGroupId = null;
	protected String mRaceId = null;
	protected String mSystemId = null;
	/**
	 * Sent as publish_type; each setter below assigns it, and processSuccessResponse checks it for
	 * "3" to pick the success callback.
	 */
	protected String mPublishType = null;
	protected String mSubject = null;
	protected String mContent = null;
	protected String mType = null;
	protected String mMode = null;
	protected String mImages = null;
	protected String mImages_original = null;
	protected String mStart_time = null;
	protected String mEnd_time = null;
	protected String mStop_time = null;
	protected String mJoin_number = null;
	protected String mCompany = null;
	protected String mCompanyMain = null;
	protected String mContact_name = null;
	protected String mPhone = null;
	protected String mSchool = null;
	protected String mPid = null;
	protected String mProvince = null;
	protected String mCity = null;
	protected String mArea = null;
	protected String mAddress = null;
	protected String mLatitude = null;
	protected String mLongitude = null;
	protected String mMoney = null;
	protected String mDiscount = null;
	protected String mFieldType = null;
	protected String mWarType = null;
	
	public ArticlePublishProtocolExecutor()
	{
		
	}
	
	public ArticlePublishProtocolExecutor(String id)
	{
		mUid = id;
	}
	
	@Override
	public String getListKey() {
		return null;
	}
	/**
	 * Builds a fresh request on each call from the current field values. The argument order must
	 * match the ArticlePublishProtocolRequest constructor, which maps arguments to parameter keys
	 * purely by position, so reordering either side swaps values between keys.
	 */
	@Override
	public BaseProtocolRequest getRequest() {
		ArticlePublishProtocolRequest request = new ArticlePublishProtocolRequest(mUid,mGroupId,mToGroupId,mRaceId,
				mSystemId,mPublishType,mSubject,mContent,mType,mMode,mImages,mImages_original,mStart_time,mEnd_time,
				mStop_time,mJoin_number,mCompanyMain,mCompany,mContact_name,mPhone,mSchool,mPid,mProvince,mCity,mArea,
				mAddress,mLatitude,mLongitude,mMoney,mDiscount,mFieldType,mWarType);
		return request;
	}

	/**
	 * Returns true only when the request is an ArticlePublishProtocolRequest and a delegate is
	 * attached; in every other case it returns false without notifying anyone. The response cast
	 * assumes the request carries an UpdateResultProtocolResponse.
	 */
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,ProtocolLogicManagerExecutor protocolexecutor) throws DaoManagerException {
		if(request instanceof  ArticlePublishProtocolRequest)
		{
			IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate)protocolexecutor.getmLogicManagerDelegate();
			UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) request.getmProtocolResponse();
			// The comparison ignores case, so "SUCCESS" also counts, and a null result falls to
			// the failure branch.
			if("success".equalsIgnoreCase(response.getmResult()))
			{
				if(delegate != null)
				{
					// For publish type "3" the delegate gets the id from the response; for every
					// other type, null included, it gets the no-argument success callback.
					if("3".equals(mPublishType))
					{
						delegate.onRequestSuccess(response.getmId());
					}
					else
					{
						delegate.onRequestSuccess();
					}
					return true;
				}
			}
			else
			{
				if(delegate != null)
				{
					// Failures are reported with error code 1 and the server's reason text as the
					// message.
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg(response.getmReason());
					delegate.onRequestFail(mError);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Publish type is "1" when groupid is null or empty and "2" otherwise; for example groupid ""
	 * gives "1" and still stores the empty string in mGroupId.
	 */
	public void setmExecutorParamsAlbum(String groupid,String content,String images,String images_original)
	{
		if(StringUtil.isEmptyOrNull(groupid))
		{
			mPublishType = "1";
		}
		else
		{
			mPublishType = "2";
		}

		mGroupId = groupid;
		mContent = content;
		mImages = images;
		mImages_original = images_original;
	}
	
	/**
	 * Sets publish type "5" and attaches the content and images to the given race id.
	 */
	public void setmExecutorParamsRaceDataAlbum(String raceId,String content,String images,String images_original)
	{
		mPublishType = "5";
		mRaceId = raceId;
		mContent = content;
		mImages = images;
		mImages_original = images_original;
	}
	
	/**
	 * Sets publish type "3", the only type whose success callback receives the id from the
	 * response.
	 */
	public void setmExecutorParamsWar(String groupid,String toGroupId,String subject,
			String start_time,String pid,String latitude,String longitude,String address,
			String money,String mode,String type,String content)
	{
		mPublishType = "3";
		mGroupId = groupid;
		mToGroupId = toGroupId;
		mSubject = subject;
		mStart_time = start_time;
		mPid = pid;
		mLatitude = latitude;
		mLongitude = longitude;
		mAddress = address;
		mMoney = money;
		mMode = mode;
		mType = type;
		mContent = content;
	}
	
	/**
	 * Unlike the other setters, the publish type comes from the caller's type argument, and mType
	 * itself is left untouched.
	 */
	public void setmExecutorParamsRace(String type,String groupid,String subject,String images,String images_original,
			String start_time,String end_time,String stop_time,String join_number,String companyMain,String company,
			String contact_name,String phone,String school,String province,String city,
			String pid,String latitude,String longitude,String address,String money,String content)
	{
		mPublishType = type;
		mGroupId = groupid;
		mSubject = subject;
		mImages = images;
		mImages_original = images_original;
		mStart_time = start_time;
		mEnd_time = end_time;
		mStop_time = stop_time;
		mJoin_number = join_number;
		mCompanyMain = companyMain;
		mCompany = company;
		mContact_name = contact_name;
		mPhone = phone;
		mSchool = school;
		mProvince = province;
		mCity = city;
		mPid = pid;
		mLatitude = latitude;
		mLongitude = longitude;
		mAddress = address;
		mMoney = money;
		mContent = content;
	}
	
	/**
	 * Sets publish type "6"; type goes into mType, and manager_name is stored in mCompany, so it
	 * is sent under the company key.
	 */
	public void setmExecutorParamsField(String type,String groupid,String subject,String images,
			String images_original,String start_time,String end_time,String money,String province,
			String city,String address,String latitude,String longitude,
			String contact_name,String phone,String manager_name,String content,String discount,String fieldType)
	{
		mType = type;
		mPublishType = "6";
		mGroupId = groupid;
		mSubject = subject;
		mImages = images;
		mImages_original = images_original;
		mStart_time = start_time;
		mEnd_time = end_time;
		mProvince = province;
		mCity = city;
		mLatitude = latitude;
		mLongitude = longitude;
		mAddress = address;
		mMoney = money;
		mContact_name = contact_name;
		mPhone = phone;
		mCompany = manager_name;
		mContent = content;
		mDiscount = discount;
		mFieldType = fieldType;
	}
	
	/**
	 * Sets publish type "8" with only the group, subject, province, city, stop time and content.
	 */
	public void setmExecutorParamsTeamRecruit(String groupid,String subject,String province,String city,String stop_time,String content)
	{
		mPublishType = "8";
		mGroupId = groupid;
		mSubject = subject;
		mProvince = province;
		mCity = city;
		mStop_time = stop_time;
		mContent = content;
	}
	
	/**
	 * Sets only mWarType and leaves the publish type unchanged, so it can be combined with any of
	 * the setters above.
	 */
	public void setmExecutorParamsWarType(String warType)
	{
		mWarType = warType;
	}
}
