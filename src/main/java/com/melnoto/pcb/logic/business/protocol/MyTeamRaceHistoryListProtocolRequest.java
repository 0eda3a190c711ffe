/*
 * Builds the parameters for one page of team race history. team_id is sent as "group_id" under the
 * key "MyWarHistoryList", the same key MyWarHistoryListProtocolRequest uses, and the reply is
 * typed as RaceListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class MyTeamRaceHistoryListProtocolRequest extends BaseAppProtocolRequest<RaceListProtocolResponse> {
	private final static String PROTOCOL_KEY = "MyWarHistoryList";

	public MyTeamRaceHistoryListProtocolRequest() {

	}

	public MyTeamRaceHistoryListProtocolRequest(String uid, String team_id,
			String is_owner, String type, String cursor) {
		addParam("uid", uid);
		addParam("group_id", team_id);
		addParam("is_owner", is_owner);
		addParam("type", type);
		addParam("cursor", cursor);
		// The limit comes from ConstUtil's page size.
		addParam("limit", ConstUtil.getmPageSize());
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
}
