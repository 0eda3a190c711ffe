/*
 * Turns the nearby list query into request parameters under the "ArticleListNearby" key.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class ArticleListNearbyProtocolRequest extends
		BaseAppProtocolRequest<AriticleListBaseProtocolResponse>
{
	private static final String PROTOCOL_KEY = "ArticleListNearby";

	public ArticleListNearbyProtocolRequest()
	{

	}

	@Override
	public String getProtocolKey()
	{
		return PROTOCOL_KEY;
	}

	public ArticleListNearbyProtocolRequest(String uid,String groupId, String publish_type, String start_time,
			 String province,  String city, String address,String latitude,String longitude,String type, String fieldType,
			String cursor)
	{
		
		// uid, group_id, publish_type, start_time and cursor are added whatever their value. The
		// location, type and field parameters below are added only when non-empty, so a null or ""
		// value leaves them out of the request.
		addParam("uid", uid);
		addParam("group_id", groupId);
		addParam("publish_type", publish_type);
		addParam("start_time", start_time);
		if(!StringUtil.isEmptyOrNull(province))
			addParam("province", province);
		if(!StringUtil.isEmptyOrNull(city))
			addParam("city", city);
		if(!StringUtil.isEmptyOrNull(address))
			addParam("address", address);
		if(!StringUtil.isEmptyOrNull(latitude))
			addParam("latitude", latitude);
		if(!StringUtil.isEmptyOrNull(longitude))
			addParam("longitude", longitude);
		if(!StringUtil.isEmptyOrNull(type))
			addParam("type", type);
		if(!StringUtil.isEmptyOrNull(fieldType))
			addParam("qiuchang_type", fieldType);
		addParam("cursor", cursor);
		// The page size comes from ConstUtil, so every page asks for the same number of items.
		addParam("limit", ConstUtil.getmPageSize());
	}
}
