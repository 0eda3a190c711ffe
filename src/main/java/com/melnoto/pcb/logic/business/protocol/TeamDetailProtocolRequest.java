/*
 * Request for one team's details: sends uid and group_id under the key TeamDetail, adding both
 * even when null, unlike the modify request, which skips empty values.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class TeamDetailProtocolRequest extends BaseAppProtocolRequest<TeamDetailProtocolResponse>
{

	private static final String	PROTOCOL_KEY		= "TeamDetail";

	public TeamDetailProtocolRequest(String id, String group_id) {
		addParam("uid", id);
		addParam("group_id", group_id);
	}

	@Override
	public String getProtocolKey()
	{
		return PROTOCOL_KEY;
	}

}
