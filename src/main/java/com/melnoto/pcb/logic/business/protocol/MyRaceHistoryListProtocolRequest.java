/*
 * Builds the parameter set for one page of race history under the protocol key "AriticleList",
 * with the reply typed as RaceListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class MyRaceHistoryListProtocolRequest extends BaseAppProtocolRequest<RaceListProtocolResponse> {
	private final static String PROTOCOL_KEY = "AriticleList";
	
    public MyRaceHistoryListProtocolRequest(){

    }
    
    public MyRaceHistoryListProtocolRequest(String uid
    		,String check_uid
    		,String group_id
    		,String saishi_id
    		,String publish_type
    		,String province
    		,String city
    		,String area
    		,String school
    		,String is_jw
    		,String latitude
    		,String longitude
    		,String cursor){
    	addParam("uid", uid);
    	addParam("check_uid", check_uid);
    	addParam("group_id", group_id);
    	// The race id argument is sent under the key "saishi_id".
    	addParam("saishi_id", saishi_id);
    	addParam("publish_type", publish_type);
    	addParam("province", province);
    	addParam("city", city);
    	addParam("area", area);
    	addParam("school", school);
    	addParam("is_jw", is_jw);
    	addParam("latitude", latitude);
    	addParam("longitude", longitude);
    	addParam("cursor", cursor);
    	// The page size is read from ConstUtil each time a request is built, so every page asks
    	// for the same limit unless that setting changes between requests.
    	addParam("limit", ConstUtil.getmPageSize());
    }

    @Override
    public String getProtocolKey() {
        return PROTOCOL_KEY;
    }

}
