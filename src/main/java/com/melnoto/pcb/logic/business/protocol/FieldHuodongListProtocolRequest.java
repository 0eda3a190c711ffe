/*
 * Builds the "FieldHuodongList" request with uid, the field id sent under the key qiuchang_id, the
 * cursor, and a page limit from ConstUtil.getmPageSize().
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class FieldHuodongListProtocolRequest extends
		BaseAppProtocolRequest<AriticleListBaseProtocolResponse> {

	private static final String PROTOCOL_KEY = "FieldHuodongList";

	// * constructor

	public FieldHuodongListProtocolRequest() {

	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public FieldHuodongListProtocolRequest(String uid, String fieldid, String cursor) {
		this.addParam("uid", uid);
		this.addParam("qiuchang_id", fieldid);
		this.addParam("cursor", cursor);
		this.addParam("limit", ConstUtil.getmPageSize());
	}


}
