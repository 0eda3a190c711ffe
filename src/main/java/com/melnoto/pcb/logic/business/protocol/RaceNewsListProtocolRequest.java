/*
 * Carries the race news list call under the key "RaceNewsList" and sends uid, the race id as
 * saishi_id, the cursor, and the shared page size as limit.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class RaceNewsListProtocolRequest<T extends AriticleListBaseProtocolResponse>
		extends BaseAppProtocolRequest<AriticleListBaseProtocolResponse> 
{
	private static final String PROTOCOL_KEY = "RaceNewsList";

	public RaceNewsListProtocolRequest()
	{
		super();
	}
	@Override
	public String getProtocolKey() 
	{
		return PROTOCOL_KEY;
	}



	public RaceNewsListProtocolRequest(String uid,String race_id,String cursor)
	{
		super();
		this.addParam("uid", uid);
		this.addParam("saishi_id", race_id);
		this.addParam("cursor", cursor);
		// The limit comes from ConstUtil rather than from the executor, so every news page asks
		// for the same size.
		this.addParam("limit", ConstUtil.getmPageSize());
	}

}
