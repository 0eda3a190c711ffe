/*
 * Builds the request for the "ContactListSearch" protocol key; the executor creates it from its
 * fields and reads the reply back as a ContactListSearchProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

// 联系人列表搜索
public class ContactListSearchProtocolRequest<T extends ContactListSearchProtocolResponse>
		extends BaseAppProtocolRequest<ContactListSearchProtocolResponse> {
	private static final String PROTOCOL_KEY = "ContactListSearch";

	/**
	 * This constructor adds no parameters; only the three-argument form fills in uid, keyword and
	 * cursor.
	 */
	public ContactListSearchProtocolRequest() {

	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	/**
	 * All three arguments, uid, keyword and cursor, are added as parameters.
	 */
	public ContactListSearchProtocolRequest(String uid, String keyword,
			String cursor) {
		this.addParam("uid", uid);
		this.addParam("keyword", keyword);
		this.addParam("cursor", cursor);
	}
}
