/*
 * Request for one page of the TeamMemberList call: sends group_id, cursor and, as limit, the
 * shared page size from ConstUtil; the no-argument constructor adds no parameters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class TeamMemberListProtocolRequest extends BaseAppProtocolRequest<TeamMemberListProtocolResponse>
{

	private static final String	PROTOCOL_KEY		= "TeamMemberList";

	public TeamMemberListProtocolRequest() {
		super();
	}

	@Override
	public String getProtocolKey()
	{
		return PROTOCOL_KEY;
	}

	public TeamMemberListProtocolRequest(String groupId, String cursor) {
		addParam("group_id", groupId);
		addParam("cursor", cursor);
		addParam("limit", ConstUtil.getmPageSize());
	}

}
