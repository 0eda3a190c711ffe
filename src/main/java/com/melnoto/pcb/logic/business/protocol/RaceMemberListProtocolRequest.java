/*
 * Request for the "RaceMemberList" key. The race id is sent under the publish_id parameter, and
 * limit carries the page size chosen by the executor.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

/**
 * 参加活动人列表协议请求类
 * 
 */
public class RaceMemberListProtocolRequest extends
		BaseAppProtocolRequest<RaceMemberListProtocolResponse> {
	private static final String PROTOCOL_KEY = "RaceMemberList";

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public RaceMemberListProtocolRequest() {
		super();
	}

	public RaceMemberListProtocolRequest(String uid, String race_id, String cursor,
			int limit) {
		super();

		addParam("uid", uid);
		addParam("publish_id", race_id);
		addParam("cursor", cursor);
		addParam("limit", limit);
	}

}
