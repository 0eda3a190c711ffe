/*
 * Sends the invite with the user id as "uid", the publish id, the publish type as "type" and the
 * invite ids as "member_id". It declares UpdateResultProtocolResponse as its reply.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ArticleInviteProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse>
{
	private static final String PROTOCOL_KEY = "ArticleInvite";
	public ArticleInviteProtocolRequest(String userId,String publish_id,String publish_type,String member_id)
	{
		addParam("uid", userId);
		addParam("publish_id",publish_id);
		addParam("type", publish_type);
		addParam("member_id", member_id);
	}
	@Override
	public String getProtocolKey()
	{

		return PROTOCOL_KEY;
	}

}
