/*
 * Builds the "ArticleViewCountUpdate" request carrying a publish id and a view value, answered by
 * an ArticleViewCountUpdateProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ArticleViewCountUpdateProtocolRequest extends BaseAppProtocolRequest<ArticleViewCountUpdateProtocolResponse> {
	private static final String PROTOCOL_KEY = "ArticleViewCountUpdate";
	
	public ArticleViewCountUpdateProtocolRequest(String publish_id,String view)
	{
		addParam("publish_id", publish_id);
		addParam("view",view);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
}
