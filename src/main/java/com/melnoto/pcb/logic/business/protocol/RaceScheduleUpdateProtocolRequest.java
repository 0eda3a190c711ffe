/*
 * Carries the schedule update call under the key "RaceScheduleUpdate". Each parameter is added
 * only when its value is neither null nor empty, so the server receives just the fields the caller
 * filled. For example, if only uid, publish id and status "2" are given, only uid, score_id and
 * status are sent.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class RaceScheduleUpdateProtocolRequest extends
		BaseAppProtocolRequest<UpdateResultProtocolResponse> 
{
	private static final String PROTOCOL_KEY = "RaceScheduleUpdate";

	public RaceScheduleUpdateProtocolRequest(String uid, String group_id,String publish_id,String publish_type,String teamId1,String teamId2,String score1,String score2,String province,
											  String city,
											  String address,
											  String latitude,
											  String longitude,
											String start_time,String give_up,String sponsorId,String status) 
	{
		super();
		// Each field gets its own check, so leaving one out never drops another.
		if(!StringUtil.isEmptyOrNull(uid))
			this.addParam("uid", uid);
		if(!StringUtil.isEmptyOrNull(publish_type))
			this.addParam("publish_type", publish_type);
		if(!StringUtil.isEmptyOrNull(group_id))
			this.addParam("group_id", group_id);
		// The publish id is sent under the name score_id.
		if(!StringUtil.isEmptyOrNull(publish_id))
			this.addParam("score_id", publish_id);
        if(!StringUtil.isEmptyOrNull(teamId1))
        	this.addParam("team_id1", teamId1);
        if(!StringUtil.isEmptyOrNull(teamId2))
        	this.addParam("team_id2", teamId2);
        if(!StringUtil.isEmptyOrNull(score1))
        	this.addParam("score1", score1);
        if(!StringUtil.isEmptyOrNull(score2))
        	this.addParam("score2", score2);
        if(!StringUtil.isEmptyOrNull(province))
            this.addParam("province", province);
        if(!StringUtil.isEmptyOrNull(city))
            this.addParam("city", city);
        if(!StringUtil.isEmptyOrNull(address))
            this.addParam("address", address);
        // Latitude goes out as lan and longitude as lon.
        if(!StringUtil.isEmptyOrNull(latitude))
            this.addParam("lan", latitude);
        if(!StringUtil.isEmptyOrNull(longitude))
            this.addParam("lon", longitude);
        if(!StringUtil.isEmptyOrNull(start_time))
            this.addParam("start_time", start_time);
        if(!StringUtil.isEmptyOrNull(give_up))
            this.addParam("give_up", give_up);
        // The sponsor id is sent under the name caipan_id.
        if(!StringUtil.isEmptyOrNull(sponsorId))
            this.addParam("caipan_id", sponsorId);
        // Status is sent only when the delete setter has filled it.
        if(!StringUtil.isEmptyOrNull(status))
            this.addParam("status", status);
		
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}


}
