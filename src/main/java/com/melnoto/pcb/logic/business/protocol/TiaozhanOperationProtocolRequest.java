/*
 * Builds the "TiaozhanOperation" request, whose reply is the shared UpdateResultProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class TiaozhanOperationProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {


	private static final String PROTOCOL_KEY = "TiaozhanOperation";
	
	/**
	 * The status is sent under the key "tiaozhan_status", beside "publish_id".
	 */
	public TiaozhanOperationProtocolRequest(String publish_id, String status){
		this.addParam("publish_id", publish_id);
		this.addParam("tiaozhan_status", status);
	}
	
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
	
}
