/*
 * Posts an article action under the "ArticleOperationUpdate" key, with
 * UpdateResultProtocolResponse as its reply.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ArticleOperationUpdateProtocolRequest extends
		BaseAppProtocolRequest<UpdateResultProtocolResponse>
{
	private static final String PROTOCOL_KEY = "ArticleOperationUpdate";

	/**
	 * Sends all three action parameters at once, each with its own value, while the overload below
	 * sends just one.
	 */
	public ArticleOperationUpdateProtocolRequest(String publish_id, String uid,
			String good, String bad, String favour)
	{
		addParam("publish_id", publish_id);
		addParam("uid", uid);
		addParam("zan", good);
		addParam("cai", bad);
		addParam("favour", favour);
	}

	/**
	 * Example: bad "123" with any isGood sends cai=operation, bad null with isGood true sends
	 * zan=operation, and bad null with isGood false sends favour=operation.
	 */
	public ArticleOperationUpdateProtocolRequest(String publish_id, String uid,
			Boolean isGood,String bad, String operation)
	{
		addParam("publish_id", publish_id);
		addParam("uid", uid);
		// a non-empty bad marks a cai operation; otherwise isGood picks zan or favour
		if(StringUtil.isEmptyOrNull(bad))
		{
		if(isGood)
		addParam("zan", operation);
		else
			addParam("favour", operation);
		}
		else
		addParam("cai", operation);
	}

	@Override
	public String getProtocolKey()
	{

		return PROTOCOL_KEY;
	}

}
