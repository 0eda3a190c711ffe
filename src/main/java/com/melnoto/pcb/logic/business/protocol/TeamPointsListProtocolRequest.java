/*
 * Builds the "TeamPointsList" request, whose reply is parsed as a TeamPointsListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class TeamPointsListProtocolRequest extends BaseAppProtocolRequest<TeamPointsListProtocolResponse> {

	private static final String PROTOCOL_KEY = "TeamPointsList";

	public TeamPointsListProtocolRequest() {
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	/**
	 * The id is sent as "publish_id". The cursor and page size become "cursor" and "limit", for
	 * example cursor "0" with limit 20 for the first page.
	 */
	public TeamPointsListProtocolRequest(String uid, String id, String cursor, int pageSize) {
		this.addParam("uid", uid);
		this.addParam("publish_id", id);
		this.addParam("cursor", cursor);
		this.addParam("limit", pageSize);
	}
}
