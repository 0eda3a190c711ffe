/*
 * Sends one publish id as "publish_id" under the "ArticleOperationCount" key and declares
 * ArticleOperationCountProtocolResponse as its reply type.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ArticleOperationCountProtocolRequest extends
		BaseAppProtocolRequest<ArticleOperationCountProtocolResponse>
{
	private static final String PROTOCOL_KEY = "ArticleOperationCount";

	public ArticleOperationCountProtocolRequest(String publish_id)
	{
		addParam("publish_id", publish_id);
	}

	@Override
	public String getProtocolKey()
	{

		return PROTOCOL_KEY;
	}

}
