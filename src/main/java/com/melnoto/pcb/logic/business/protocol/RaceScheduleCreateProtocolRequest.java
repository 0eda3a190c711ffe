/*
 * Carries the schedule-creation call under the key "RaceScheduleCreate". All ten constructor
 * values are added as parameters with no empty check, so null fields are passed to addParam as
 * well.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class RaceScheduleCreateProtocolRequest extends
		BaseAppProtocolRequest<UpdateResultProtocolResponse> {
	private static final String PROTOCOL_KEY = "RaceScheduleCreate";

	public RaceScheduleCreateProtocolRequest(String uid,String publish_id,String teamId1,String teamId2,String province,
			  String city,
			  String address,
			  String latitude,
			  String longitude,
			String start_time) 
	{
		super();
		this.addParam("uid", uid);
		// The publish id is sent under the name publish_id.
		this.addParam("publish_id", publish_id);
        this.addParam("team_id1", teamId1);
        this.addParam("team_id2", teamId2);
        this.addParam("province", province);
        this.addParam("city", city);
        this.addParam("address", address);
        // Latitude goes out under the name lan and longitude under lon, so the parameter names
        // differ from the Java names.
        this.addParam("lan", latitude);
        this.addParam("lon", longitude);
        this.addParam("start_time", start_time);
		
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}


}
