/*
 * Builds the parameters for one page of war history under the key "MyWarHistoryList", with the
 * reply typed as AriticleListBaseProtocolResponse; team_id is sent as "group_id".
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class MyWarHistoryListProtocolRequest extends
		BaseAppProtocolRequest<AriticleListBaseProtocolResponse> {
	private final static String PROTOCOL_KEY = "MyWarHistoryList";

	public MyWarHistoryListProtocolRequest() {

	}

	public MyWarHistoryListProtocolRequest(String uid, String team_id,
			String is_owner, String type, String cursor) {
		addParam("uid", uid);
		addParam("group_id", team_id);
		addParam("is_owner", is_owner);
		addParam("type", type);
		addParam("cursor", cursor);
		// The limit is taken from ConstUtil's page size for every page.
		addParam("limit", ConstUtil.getmPageSize());
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
}
