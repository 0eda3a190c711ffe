/*
 * Sends a profile change for one user id and, if the server answers "success", merges some of the
 * changed values into the locally stored user. A caller builds the executor with the id and fills
 * fields through one or more of the setter groups at the bottom. The framework then calls
 * getRequest, which passes every field to the request, where empty ones are left out. It later
 * calls processSuccessResponse, which reads the same fields again. Setters must therefore run
 * before getRequest, and the fields should stay unchanged until the response has been handled, or
 * the local merge will not match what was sent.
 */
package com.melnoto.pcb.logic.system.protocol;

import android.util.Log;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.easemob.chat.EMChatManager;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IUserDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;

public class UserDetailModifyProtocolExecutor extends BaseAppProtocolExecutor {
	/**
	 * User id: sent as uid and used as the primary key to load the stored user after success.
	 */
	private String mId = null;
	/**
	 * Every field starts as null, and a null or empty value means "do not send", so only the
	 * fields a setter filled go to the server.
	 */
	private String username = null;
	private String nickname = null;
	private String logo = null;							//头像
	private String logo_original = null;
	private String image = null;						//封面
	private String image_original = null;
	private String sex = null;							//修改性别
	private String address = null;
	private String phone = null;
	private String province = null;
	private String city = null;
	private String signature = null;
	private String deviceid = null;
	private String devicetype = null;
	private String identify = null;
	private String interest_hobby = null;
	private String job_position = null;
	private String latitude = null;
	private String longitude = null;
	private String height = null;
	private String weight = null;
	private String bounceHeight = null;
	private String school = null;
	private String student_or_not = null;
	private String caipan_or_not = null;
	private String caipan_type1 = null;
	private String caipan_type2 = null;
	private String caipan_type3 = null;
	private String caipan_type4 = null;
	private String caipan_type5 = null;
	private String caipan_type6 = null;
	private String caipan_images_group = null;
	private String caipan_images_group_original = null;
	private String age = null;
	
	public UserDetailModifyProtocolExecutor() {
		super();
	}
	
	public UserDetailModifyProtocolExecutor(String id) {
		super();
		mId = id;
	}
	
	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		// All arguments are Strings passed by position, so this order must match the request
		// constructor's parameter list exactly; a swapped pair still compiles but sends values
		// under the wrong keys.
		UserDetailModifyProtocolRequest request = new UserDetailModifyProtocolRequest(
				mId,username,nickname,logo,logo_original, image, image_original,sex,
				address, phone, province, city, signature,
				deviceid, devicetype,identify,interest_hobby,job_position, latitude, longitude,
				height,weight,bounceHeight,
				school,student_or_not,
				caipan_or_not, caipan_type1, caipan_type2, caipan_type3,caipan_type4,caipan_type5,caipan_type6,
				caipan_images_group,caipan_images_group_original,
				age,cerificationYears,isApply);
		return request;
	}
		
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor logicExecutor) throws DaoManagerException {

		// Only this executor's request type is handled; any other type falls through and returns
		// false.
		if (request instanceof UserDetailModifyProtocolRequest) {
			IUserDetailLogicManagerDelegate delegate = (IUserDetailLogicManagerDelegate) logicExecutor
					.getmLogicManagerDelegate();

			SystemUser info;
			UserDetailModifyProtocolRequest modify_request = (UserDetailModifyProtocolRequest) request;
			UserDetailModifyProtocolResponse response = (UserDetailModifyProtocolResponse) modify_request
					.getmProtocolResponse();

			// The match ignores case, so "SUCCESS" also passes; any other result, including a null
			// one from an empty body, takes the failure branch.
			if ("success".equalsIgnoreCase(response.getmResult())) {
				try {
					// If no stored user has this id, the merge is skipped but the flow continues,
					// and the delegate still gets success with a null user.
					info = (SystemUser) AppDaoManagerPortal.systemUserDaoManager().findByPK(mId);
					
					if( info != null ){
						
						// Tracks whether any field was merged, so the store and the current-user
						// copy are written only when something changed. Only the fields checked
						// below are merged; nickname, signature, sex, height and the other sent
						// fields are not copied into the stored user.
						boolean isChange = false;
						if ( !StringUtil.isEmptyOrNull(logo) ) {
							isChange = true;
							info.setmLogo(logo);
							// The original logo is copied with the logo even when it is empty,
							// because setmExecutorParamsImage always sets the two as a pair.
							info.setmLogoOriginal(logo_original);
						}
						
						// For the background, only the original image is written locally, and the
						// check is on the original, not on the image field that was sent as
						// bg_image.
						if ( !StringUtil.isEmptyOrNull(image_original) ) {
							isChange = true;
							info.setmImageOriginal(image_original);
						}
						//裁判决定是否有申请资格
						if ( !StringUtil.isEmptyOrNull(caipan_or_not) ) {
							isChange = true; 
							info.setmCaipan_or_not(caipan_or_not);
						}
						//名称
						if ( !StringUtil.isEmptyOrNull(username) ) {
							isChange = true; 
							info.setmUserName(username);
						}
						if ( !StringUtil.isEmptyOrNull(phone) ) {
							isChange = true; 
							info.setmPhone(phone);
						}
						if ( !StringUtil.isEmptyOrNull(province) ) {
							isChange = true; 
							info.setmProvince(province);
						}
						if ( !StringUtil.isEmptyOrNull(city) ) {
							isChange = true; 
							info.setmCity(city);
							// The combined value is built by concatenation, so province "Hubei"
							// and city "Wuhan" give "HubeiWuhan". It is only updated when city is
							// non-empty, using whatever province holds at that time.
							info.setmProvince_City(province + city);
						}
						
						if ( !StringUtil.isEmptyOrNull(address) ) {
							isChange = true; 
							info.setmAddress(address);
						}
						
						if ( !StringUtil.isEmptyOrNull(caipan_type1) ) {
							isChange = true; 
							info.setmCaipan_type1(caipan_type1);
						}
						if ( !StringUtil.isEmptyOrNull(caipan_type2) ) {
							isChange = true; 
							info.setmCaipan_type2(caipan_type2);
						}
						
						if ( !StringUtil.isEmptyOrNull(caipan_type3) ) {
							isChange = true; 
							info.setmCaipan_type3(caipan_type3);
						}
						
						//认证时的图片保存
						if ( !StringUtil.isEmptyOrNull(caipan_images_group) ) {
							isChange = true; 
							info.setmCaipan_images_group(caipan_images_group);
						}
						
						if ( !StringUtil.isEmptyOrNull(caipan_images_group_original) ) {
							isChange = true; 
							info.setmCaipan_images_group_original(caipan_images_group_original);
						}
						
						if ( isChange ) {
							// The store is written first and the same object is then saved as the
							// current logged-in user, so both hold the merged values.
							AppDaoManagerPortal.systemUserDaoManager().createOrUpdateModule(info, true, true);
							AppLogicManagerPortal.systemLogicManager().saveCurrentLoginedSystemUser(info);
						}
					}
					
					// The nickname is not merged into the stored user; it is pushed to the chat
					// SDK's current user instead. A failed update is only logged and does not fail
					// the request.
					if ( !StringUtil.isEmptyOrNull(nickname)) {
						//修改当前登录的昵称
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(nickname);
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
					}
					
					if ( delegate != null ) {
						// info may be null here when no stored user matched the id.
						delegate.onRequestSuccess( info );
						return true;
					}
					
				} catch (Exception e) {
					// Any exception from the lookup, the save or the nickname update becomes a
					// BaseError with code 1 and the exception's message.
					e.printStackTrace();
	
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg( e.getMessage() );
					
					if ( delegate != null ) {
						delegate.onRequestFail(mError);
						return true;
					}
				}
				
			} else {
				if ( delegate != null ) {
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					// The server's reason becomes the error message, under the same code 1 used
					// for local exceptions.
					mError.setmErrorMsg( response.getmReason() );
					delegate.onRequestFail(mError);
					return true;
				}
			}
		}
		// False means the response was not handled here: either the request type did not match or
		// no delegate was set.
		return false;
	}
	
	//设置更新头像、背景
	public void setmExecutorParamsImage( boolean isAvater , String getLogo , String getLogo_original ) {
		// Avatar and background are mutually exclusive: setting one clears the other, so each
		// request carries at most one image pair.
		if ( isAvater ) {
			logo = getLogo;
			logo_original = getLogo_original;
			image = null;
			image_original = null;
		} else {
			logo = null;
			logo_original = null;
			image = getLogo;
			image_original = getLogo_original;
		}
	}
	
	//添加个人基本信息1
	public void setmExecutorParamsStar2(String getNickName,String getSignature,String getSex,String getHeight,String getWeight,String getBounceHeight) {
		// Each call overwrites these six fields; pass null for any value that should not be sent.
		nickname = getNickName;
		signature = getSignature;
		sex = getSex;
		height = getHeight;
		weight = getWeight;
		bounceHeight = getBounceHeight;
	}
	
	//添加个人基本信息2
	public void setmExecutorParamsStar3(String getUserName,String getPhone,String getIndentify,String getProvince,String getCity,String getSchool,String getJob_position,String getAddress) {
		// Overwrites these eight fields. username, phone, province, city and address are shared
		// with the referee and location setters, so the last call wins.
		username = getUserName;
		phone = getPhone;
		identify = getIndentify;
		province = getProvince;
		city = getCity;
		school = getSchool;
		job_position = getJob_position;
		address = getAddress;
	}
	
	//修改裁判信息
	public void setmExecutorParamsReferee( String getUserName, String getPhone, String getProvince, String getCity,
			String getLatitude, String getLongitude,String getAge,String getAddress,String getCaipan_type1,String getCertificateYears,
			String getCaipan_type2,String getCaipan_type3,String getCaipan_images_group,String getCaipan_images_group_original,String getIsApply) {
		// Each referee submission sets caipan_or_not to "1", so that flag is sent and merged
		// locally even if no other referee field is filled.
		caipan_or_not = "1";
		username = getUserName;
		phone = getPhone;
		province = getProvince;
		city = getCity;
		latitude = getLatitude;
		longitude = getLongitude;
		age = getAge;
		address = getAddress;
		caipan_type1 = getCaipan_type1;
		caipan_type2 = getCaipan_type2;
		caipan_type3 = getCaipan_type3;
		caipan_images_group = getCaipan_images_group;
		caipan_images_group_original = getCaipan_images_group_original;
		cerificationYears = getCertificateYears;
		isApply = getIsApply;
	}
	
	// 保存定位信息
	public void setmExecutorLocationParams(String getLatitude, String getLongitude,
			String getAddress) {
		// Only location fields change here; address is also set by the two setters above, and the
		// last call wins.
		latitude = getLatitude;
		longitude = getLongitude;
		address = getAddress;
	}
	
	/**
	 * Declared after the methods but still usable by getRequest and the referee setter, because
	 * field order does not limit access from methods.
	 */
	private String cerificationYears = null;
	private String isApply = null;
}
