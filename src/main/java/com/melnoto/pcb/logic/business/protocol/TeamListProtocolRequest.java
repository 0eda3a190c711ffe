/*
 * Request for one page of the TeamList call: sends uid, cursor and, as limit, the page size from
 * ConstUtil, which is shared with TeamMemberListProtocolRequest.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class TeamListProtocolRequest extends BaseAppProtocolRequest<TeamListProtocolResponse>
{

	private static final String	PROTOCOL_KEY		= "TeamList";

	public TeamListProtocolRequest() {
		super();
	}

	@Override
	public String getProtocolKey()
	{
		return PROTOCOL_KEY;
	}

	public TeamListProtocolRequest(String uid, String cursor) {
		addParam("uid", uid);
		addParam("cursor", cursor);
		addParam("limit", ConstUtil.getmPageSize());
	}

}
