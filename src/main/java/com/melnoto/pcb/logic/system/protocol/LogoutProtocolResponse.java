/*
 * Logout reply parser that reads nothing from the data object or the inherited error state.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class LogoutProtocolResponse extends
		BaseAppProtocolJsonResponse {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected void parseDataBusiness() {
		
	}

}
