/*
 * Builds the NewsList request. User id, publish type, keyword and cursor are always added. Region
 * fields are added only when non-empty. The page size from ConstUtil is sent as limit.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class NewsListProtocolRequest extends BaseAppProtocolRequest<NewsListProtocolResponse> {
	
	private static final String PROTOCOL_KEY = "NewsList";
	
	/**
	 * This constructor adds no parameters.
	 */
	public NewsListProtocolRequest(){
		super();
	}
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
	
	public NewsListProtocolRequest(String uid,String publish_type,String keyword,String province,String city,String searchArea,String cursor ) {
		super();	
		this.addParam("uid", uid);
		this.addParam("publish_type", publish_type);
		this.addParam("keyword", keyword);
		// Empty region filters are left out entirely rather than sent as blank values.
		if(!StringUtil.isEmptyOrNull(province))this.addParam("province", province);
		if(!StringUtil.isEmptyOrNull(city))this.addParam("city", city);
		if(!StringUtil.isEmptyOrNull(searchArea))this.addParam("searchArea", searchArea);
		this.addParam("cursor", cursor);
		this.addParam("limit",ConstUtil.getmPageSize());
	}

}
