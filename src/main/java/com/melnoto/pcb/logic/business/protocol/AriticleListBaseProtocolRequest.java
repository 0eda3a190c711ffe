/*
 * Builds the article-list request from the executor's filters. It maps checkId to check_uid and
 * race_id to saishi_id, and the full constructor also adds limit from the shared page size, so
 * every page request asks for the same number of items.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class AriticleListBaseProtocolRequest<T extends AriticleListBaseProtocolResponse> extends BaseAppProtocolRequest<AriticleListBaseProtocolResponse> {

	private static final String PROTOCOL_KEY = "AriticleList";

	public AriticleListBaseProtocolRequest() {
	}
	
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public AriticleListBaseProtocolRequest(String uid, String checkId,
			String group_id, String race_id,String publish_type,
			String province,String city, String area,String school,String is_jw,
			String latitude, String longitude,String cursor) {
		this.addParam("uid", uid);
		this.addParam("check_uid", checkId);
		this.addParam("group_id", group_id);
		this.addParam("saishi_id", race_id);		
		this.addParam("publish_type", publish_type);
		
		this.addParam("province", province);
		this.addParam("city", city);
		this.addParam("area", area);
		this.addParam("school", school);
		this.addParam("is_jw", is_jw);
		this.addParam("latitude", latitude);
		this.addParam("longitude", longitude);
		this.addParam("cursor", cursor);
		// The limit is not a constructor argument; changing the page size in ConstUtil changes it
		// for all article-list requests.
		this.addParam("limit", ConstUtil.getmPageSize());
 
	}
	
}
