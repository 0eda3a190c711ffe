/*
 * Builds the "TeamOne" request, whose reply is parsed as a TeamOneProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class TeamOneProtocolRequest extends BaseAppProtocolRequest<TeamOneProtocolResponse> {


	private static final String PROTOCOL_KEY = "TeamOne";
	
	public TeamOneProtocolRequest(){
		
	}
	
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
	
	/**
	 * Sends the user id as the "uid" parameter.
	 */
	public TeamOneProtocolRequest(String uid){
		this.addParam("uid", uid);
	}
	
}
