/*
 * Carries the uid and publish id as the "uid" and "publish_id" parameters under the
 * "ArticleDetail" key, with ArticleDetailProtocolResponse as its reply type.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ArticleDetailProtocolRequest extends BaseAppProtocolRequest<ArticleDetailProtocolResponse>
{
	private static final String PROTOCOL_KEY = "ArticleDetail";
	public ArticleDetailProtocolRequest(String uid,String publish_id)
	{
		addParam("uid", uid);
		addParam("publish_id",publish_id);
	}
	@Override
	public String getProtocolKey()
	{

		return PROTOCOL_KEY;
	}

}
