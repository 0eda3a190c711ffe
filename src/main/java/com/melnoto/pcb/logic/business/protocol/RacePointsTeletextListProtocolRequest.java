/*
 * Carries the race points teletext list call under the key "RacePointsTeletextList" and sends the
 * race id as saishi_id, the cursor, and the shared page size as limit.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class RacePointsTeletextListProtocolRequest
		extends BaseAppProtocolRequest<InfomationListProtocolResponse> {
	private static final String PROTOCOL_KEY = "RacePointsTeletextList";

	public RacePointsTeletextListProtocolRequest() {
		super();
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public RacePointsTeletextListProtocolRequest(String uid, String race_id,
			String cursor) {
		super();
		// Of the three arguments, only race_id and cursor become parameters; uid is accepted but
		// never added.
		this.addParam("saishi_id", race_id);
		this.addParam("cursor", cursor);
		this.addParam("limit", ConstUtil.getmPageSize());
	}

}
