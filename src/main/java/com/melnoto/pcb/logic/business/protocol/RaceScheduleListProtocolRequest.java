/*
 * Carries the race schedule list call under the key "RaceScheduleList" and maps the executor's
 * values to parameters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class RaceScheduleListProtocolRequest extends BaseAppProtocolRequest<RaceScheduleListProtocolResponse> 
{
	private static final String PROTOCOL_KEY = "RaceScheduleList";

	public RaceScheduleListProtocolRequest()
	{
		super();
	}
	@Override
	public String getProtocolKey() 
	{
		return PROTOCOL_KEY;
	}

	public RaceScheduleListProtocolRequest(String uid,String race_id,String list_type,String cursor,int page_size)
	{
		super();
		this.addParam("uid", uid);
		// The race id is sent under the name publish_id, not saishi_id as in the news and teletext
		// list requests.
		this.addParam("publish_id", race_id);
		this.addParam("other_list_type", list_type);
		this.addParam("cursor", cursor);
		// The page size is sent as an int rather than a string.
		this.addParam("limit", page_size);
	}
	
}
