package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

// 联系人列表搜索
public class ContactListSearchProtocolRequest<T extends ContactListSearchProtocolResponse>
		extends BaseAppProtocolRequest<ContactListSearchProtocolResponse> {
	/**
	 * Key returned by getProtocolKey to identify this request.
	 */
	private static final String PROTOCOL_KEY = "ContactListSearch";

	public ContactListSearchProtocolRequest() {

	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	/**
	 * Of the three arguments only keyword is added as a parameter; uid and cursor are not sent.
	 */
	public ContactListSearchProtocolRequest(String uid, String keyword,
			String cursor) {
		this.addParam("keyword", keyword);
	}
}
