/*
 * Builds the "ContactListNearby" request. uid, caipan_or_not, cursor and a page-size limit are
 * always sent. Province, city, search area (sent as address), latitude and longitude are added
 * only when non-empty.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class ContactListNearbyProtocolRequest extends BaseAppProtocolRequest<ContactListNearbyProtocolResponse>
{
	private static final String PROTOCOL_KEY = "ContactListNearby";

	public ContactListNearbyProtocolRequest()
	{
		super();
	}

	@Override
	public String getProtocolKey()
	{
		return PROTOCOL_KEY;
	}

	public ContactListNearbyProtocolRequest(String uid, String caipan_or_not, String province, String city, String searchArea, String latitude,
			String longitude, String cursor)
	{
		super();
		addParam("uid", uid);
		addParam("caipan_or_not", caipan_or_not);
		/** 省 **/
		if (!StringUtil.isEmptyOrNull(province))
		{
			// Null or empty optional values are left out rather than sent blank, so fields the
			// executor cleared never reach the server.
			addParam("province", province);
		}
		/** 市 **/
		if (!StringUtil.isEmptyOrNull(city))
		{
			addParam("city", city);
		}
		/** 商圈 **/
		if (!StringUtil.isEmptyOrNull(searchArea))
		{
			addParam("address", searchArea);
		}
		/** 纬度 **/
		if (!StringUtil.isEmptyOrNull(latitude))
		{
			addParam("latitude", latitude);
		}
		/** 经度 **/
		if (!StringUtil.isEmptyOrNull(longitude))
		{
			addParam("longitude", longitude);
		}
		/** 分页起始值及每页条数 **/
		addParam("cursor", cursor);
		// The limit comes from ConstUtil.getmPageSize, so every page asks for the same number of
		// rows.
		addParam("limit", ConstUtil.getmPageSize());
	}

}
