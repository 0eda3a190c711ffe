/*
 * Request for the advertisement list protocol, sending the user id as uid and the advertisement
 * type as ad_type; its reply is parsed as an AdvertisementListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class AdvertisementListProtocolRequest extends BaseAppProtocolRequest<AdvertisementListProtocolResponse> {

	private static final String PROTOCOL_KEY = "AdvertisementList";

	public AdvertisementListProtocolRequest() {
	}
	
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public AdvertisementListProtocolRequest(String uid,String ad_type) {
		this.addParam("uid",uid);
		this.addParam("ad_type", ad_type);	
 
	}
	
}
