/*
 * Request for the TeamExist call; the one-argument constructor adds uid as its only parameter,
 * while the no-argument constructor adds none.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class TeamExistProtocolRequest extends BaseAppProtocolRequest<TeamExistProtocolResponse>
{

	private static final String	PROTOCOL_KEY	= "TeamExist";

	public TeamExistProtocolRequest() {
		super();
	}

	@Override
	public String getProtocolKey()
	{
		return PROTOCOL_KEY;
	}

	public TeamExistProtocolRequest(String uid) {
		addParam("uid", uid);
	}

}
