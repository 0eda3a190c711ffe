/*
 * Builds the parameter set for the "UserDetailModify" call from a long, fixed list of String
 * arguments. Each argument is added only when it is non-null and non-empty, so the server receives
 * only the fields meant to change. Several parameter keys differ from the argument names, for
 * example image becomes bg_image and bounceHeight becomes bounce_height. The generic type ties the
 * parsed answer to UserDetailModifyProtocolResponse, which the executor reads back.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class UserDetailModifyProtocolRequest extends
BaseAppProtocolRequest<UserDetailModifyProtocolResponse> {

	/**
	 * Identifies this call to the protocol layer and is returned by getProtocolKey.
	 */
	private static final String PROTOCOL_KEY = "UserDetailModify";
	
	/**
	 * Callers pass arguments by position, so the order here and in the executor's getRequest must
	 * stay in step.
	 */
	public UserDetailModifyProtocolRequest(String id,String username,String nickname,String logo,String logo_original,String image,String image_original,String sex,
			String address, String phone, String province, String city,String signature,
			String deviceid,String devicetype,String identify,String interest_hobby,String job_position, String latitude, String longitude,
			String height,String weight,String bounceHeight,
			String school,String student_or_not,
			String caipan_or_not, String caipan_type1, String caipan_type2,String caipan_type3,
			String caipan_type4,String caipan_type5,String caipan_type6,String caipan_images_group,String caipan_images_group_original,String age,String cerificationYears,String isApply) {
		// With an empty id, no uid key is added at all, rather than an empty value.
		if ( !StringUtil.isEmptyOrNull(id) )
			addParam("uid", id);
		
		if ( !StringUtil.isEmptyOrNull(username) )
			addParam("username", username);

		if ( !StringUtil.isEmptyOrNull(nickname) )
			addParam("nickname", nickname);

		if ( !StringUtil.isEmptyOrNull(logo) )
			addParam("logo", logo);
		
		if ( !StringUtil.isEmptyOrNull(logo_original) )
			addParam("logo_original", logo_original);

		// The background image is sent under bg_image and its original under bg_image_original,
		// not under the argument names.
		if ( !StringUtil.isEmptyOrNull(image) )
			addParam("bg_image", image);
		
		if ( !StringUtil.isEmptyOrNull(image_original) )
			addParam("bg_image_original", image_original);
		
		if ( !StringUtil.isEmptyOrNull(sex) )
			addParam("sex", sex);

		// The same rule holds for every field below: null and empty are treated alike and leave
		// the key out, so an empty string cannot be used to clear a value on the server.
		if ( !StringUtil.isEmptyOrNull(address) ) {
			addParam("address", address);
		}

		if ( !StringUtil.isEmptyOrNull(phone) ) {
			addParam("phone", phone);
		}

		if ( !StringUtil.isEmptyOrNull(province) ) {
			addParam("province", province);
		}

		if ( !StringUtil.isEmptyOrNull(city) ) {
			addParam("city", city);
		}

		if ( !StringUtil.isEmptyOrNull(signature) ) {
			addParam("signature", signature);
		}

		if ( !StringUtil.isEmptyOrNull(deviceid) ) {
			addParam("deviceid", deviceid);
		}

		if ( !StringUtil.isEmptyOrNull(devicetype) ) {
			addParam("devicetype", devicetype);
		}
		
		if ( !StringUtil.isEmptyOrNull(identify) ) {
			addParam("identify", identify);
		}
		
		if ( !StringUtil.isEmptyOrNull(interest_hobby) ) {
			addParam("interest_hobby", interest_hobby);
		}
		
		if ( !StringUtil.isEmptyOrNull(job_position) ) {
			addParam("job_position", job_position);
		}
		
		if ( !StringUtil.isEmptyOrNull(latitude) ) {
			addParam("latitude", latitude);
		}
		
		if ( !StringUtil.isEmptyOrNull(longitude) ) {
			addParam("longitude", longitude);
		}
		
		if ( !StringUtil.isEmptyOrNull(height) ) {
			addParam("height", height);
		}
		
		if ( !StringUtil.isEmptyOrNull(weight) ) {
			addParam("weight", weight);
		}
		
		// Sent as bounce_height, with an underscore, unlike the argument name.
		if ( !StringUtil.isEmptyOrNull(bounceHeight) ) {
			addParam("bounce_height", bounceHeight);
		}
		
		if ( !StringUtil.isEmptyOrNull(school) ) {
			addParam("school", school);
		}
		
		if ( !StringUtil.isEmptyOrNull(student_or_not) ) {
			addParam("student_or_not", student_or_not);
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_or_not) ) {
			addParam("caipan_or_not", caipan_or_not); // 是否有申请资格
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_type1) ) {
			addParam("caipan_type1", caipan_type1); // 待调级别
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_type2) ) {
			addParam("caipan_type2", caipan_type2);
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_type3) ) {
			addParam("caipan_type3", caipan_type3);
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_type4) ) {
			addParam("caipan_type4", caipan_type4);
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_type5) ) {
			addParam("caipan_type5", caipan_type5);
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_type6) ) {
			addParam("caipan_type6", caipan_type6);
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_images_group) ) {
			addParam("caipan_images_group", caipan_images_group);
		}
		
		if ( !StringUtil.isEmptyOrNull(caipan_images_group_original) ) {
			addParam("caipan_images_group_original", caipan_images_group_original);
		}
		
		// The age argument is sent under the caipan_nianling key.
		if ( !StringUtil.isEmptyOrNull(age) ) {
			addParam("caipan_nianling", age);
		}
		
		if ( !StringUtil.isEmptyOrNull(cerificationYears) ) {
			// cerificationYears goes under the caipan_nianxian key.
			addParam("caipan_nianxian", cerificationYears); //                         裁判年限
		}
		
		if ( !StringUtil.isEmptyOrNull(isApply) ) {
			// isApply goes under the caipan_status key.
			addParam("caipan_status", isApply); //									申请状态
		}
	}

	/**
	 * Returns the fixed key, so every instance targets the same call.
	 */
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
