/*
 * Request for the "ArticleDetail" key with the parameters uid and publish_id; its reply is parsed
 * as a RaceDetailProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class RaceDetailProtocolRequest extends BaseAppProtocolRequest<RaceDetailProtocolResponse> {
	private static final String PROTOCOL_KEY = "ArticleDetail";

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public RaceDetailProtocolRequest(String uid, String aPublishUid) {
		super();

		addParam("uid", uid);
		addParam("publish_id", aPublishUid);
	}
}
