/*
 * Request that deletes one published item, sending only publish_id and expecting an
 * UpdateResultProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ArticleDeleteProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {

	private static final String PROTOCOL_KEY = "ArticleDelete";
	
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
	
	public ArticleDeleteProtocolRequest(String publish_id){
		this.addParam("publish_id", publish_id);
	}
	
}
