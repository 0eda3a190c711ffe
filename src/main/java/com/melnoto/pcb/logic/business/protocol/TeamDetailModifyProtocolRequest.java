/*
 * Builds the parameter set for a TeamDetailModify call. The constructor takes seventeen team
 * fields and adds each one as a parameter of the same name only when it is neither null nor empty,
 * so a field passed as null or empty is left out of the request entirely. getProtocolKey returns
 * the fixed key that names this call, and replies are typed as TeamDetailModifyProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class TeamDetailModifyProtocolRequest extends BaseAppProtocolRequest<TeamDetailModifyProtocolResponse>
{

	private static final String PROTOCOL_KEY = "TeamDetailModify";

	/**
	 * An empty string is dropped the same as null, so this request can never send a field with an
	 * empty value.
	 */
	public TeamDetailModifyProtocolRequest(String uid, String uid_duizhang, String group_id, String group_name, String logo, String logo_original, String bg_image, String bg_image_original, String province, String city, String address, String signature, String school, String group_type, String level, String group_notice, String group_description) {

		if (!StringUtil.isEmptyOrNull(uid)) {
			addParam("uid", uid);
		}

		if (!StringUtil.isEmptyOrNull(uid_duizhang)) {
			addParam("uid_duizhang", uid_duizhang);
		}

		if (!StringUtil.isEmptyOrNull(group_id)) {
			addParam("group_id", group_id);
		}

		if (!StringUtil.isEmptyOrNull(group_name)) {
			addParam("group_name", group_name);
		}

		if (!StringUtil.isEmptyOrNull(logo)) {
			addParam("logo", logo);
		}

		if (!StringUtil.isEmptyOrNull(logo_original)) {
			addParam("logo_original", logo_original);
		}

		if (!StringUtil.isEmptyOrNull(bg_image)) {
			addParam("bg_image", bg_image);
		}

		if (!StringUtil.isEmptyOrNull(bg_image_original)) {
			addParam("bg_image_original", bg_image_original);
		}

		if (!StringUtil.isEmptyOrNull(province)) {
			addParam("province", province);
		}

		if (!StringUtil.isEmptyOrNull(city)) {
			addParam("city", city);
		}

		if (!StringUtil.isEmptyOrNull(address)) {
			addParam("address", address);
		}

		if (!StringUtil.isEmptyOrNull(signature)) {
			addParam("signature", signature);
		}

		if (!StringUtil.isEmptyOrNull(school)) {
			addParam("school", school);
		}

		if (!StringUtil.isEmptyOrNull(group_type)) {
			addParam("group_type", group_type);
		}

		if (!StringUtil.isEmptyOrNull(level)) {
			addParam("level", level);
		}

		// group_description is added before group_notice, the reverse of the argument order; each
		// key is still added at most once.
		if (!StringUtil.isEmptyOrNull(group_description)) {
			addParam("group_description", group_description);
		}

		if (!StringUtil.isEmptyOrNull(group_notice)) {
			addParam("group_notice", group_notice);
		}

	}

	@Override
	public String getProtocolKey()
	{
		return PROTOCOL_KEY;
	}

}
