/*
 * Builds the team creation request under its protocol key and maps each constructor argument to
 * one named server parameter. The reply is parsed as a TeamCreateProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class TeamCreateProtocolRequest extends BaseAppProtocolRequest<TeamCreateProtocolResponse>
{
	private static final String PROTOCOL_KEY = "TeamCreate";

	public TeamCreateProtocolRequest(String uid, String teamleaderId, String groupName, String logo, String logo_original, String image, String image_original,
							String type, String province, String city, String address, String signature, String notice, String description)
	{
		super();

		addParam("uid", uid);
		// The team leader id is sent in its own parameter, next to the requesting uid.
		addParam("uid_duizhang", teamleaderId);

		addParam("group_name", groupName);
		addParam("logo", logo);
		addParam("logo_original", logo_original);
		// The image arguments are sent as the background image and its original.
		addParam("bg_image", image);
		addParam("bg_image_original", image_original);

		addParam("group_type", type);
		addParam("province", province);
		addParam("city", city);
		addParam("address", address);
		addParam("signature", signature);
		addParam("group_notice", notice);
		addParam("group_description", description);

	}

	@Override
	public String getProtocolKey()
	{
		return PROTOCOL_KEY;
	}
}
