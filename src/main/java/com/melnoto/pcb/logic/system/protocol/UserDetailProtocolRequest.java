/*
 * Builds the "ContactDetail" call. It always adds both uid and check_uid, with no empty check, so
 * a null check id is passed on as it is.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class UserDetailProtocolRequest extends
BaseAppProtocolRequest<UserDetailProtocolResponse> {

	private static final String PROTOCOL_KEY = "ContactDetail";
	
	public UserDetailProtocolRequest(String id,String check_id) {
		addParam("uid", id); 
		addParam("check_uid",check_id);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
