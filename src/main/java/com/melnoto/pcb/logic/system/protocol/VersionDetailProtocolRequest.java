/*
 * Builds the "VersionDetail" call, adding the given version unchecked and always the fixed type
 * "android".
 */
package com.melnoto.pcb.logic.system.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class VersionDetailProtocolRequest extends
BaseAppProtocolRequest<VersionDetailProtocolResponse> {

	private static final String PROTOCOL_KEY = "VersionDetail";
	
	public VersionDetailProtocolRequest(String version) {
		addParam("version", version); 
		addParam("type", "android");
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
