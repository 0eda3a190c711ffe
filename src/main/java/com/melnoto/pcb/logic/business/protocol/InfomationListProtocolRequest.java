/*
 * Packs user, type and cursor into named parameters for the "InfomationList" protocol, with
 * InfomationListProtocolResponse parsing the reply.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class InfomationListProtocolRequest extends
		BaseAppProtocolRequest<InfomationListProtocolResponse> {

	private static final String PROTOCOL_KEY = "InfomationList";

	public InfomationListProtocolRequest() {
		super();
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

    /**
     * All three values are sent as given. limit always comes from ConstUtil.getmPageSize(), so
     * page size cannot be chosen per request.
     */
    public InfomationListProtocolRequest(String uid, String type,
                                      String cursor) {
		addParam("uid", uid);
		addParam("type", type);
		addParam("cursor", cursor);
		addParam("limit", ConstUtil.getmPageSize());
	}

}
