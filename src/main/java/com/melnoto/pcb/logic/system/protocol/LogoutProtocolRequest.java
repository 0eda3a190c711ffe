/*
 * Logout protocol request with no parameters; only its protocol key sets it apart.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class LogoutProtocolRequest extends BaseAppProtocolRequest<LogoutProtocolResponse> {
	
	private static final String PROTOCOL_KEY = "Logout";

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
