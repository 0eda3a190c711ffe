/*
 * Builds the "ArticleListNearby" request. The uid, publish type, start time, cursor and page limit
 * are always added, while province, city, address, latitude and longitude are added only when they
 * are non-empty.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

/**
 * 活动列表协议请求类
 * 
 * 
 */
public class RaceListProtocolRequest extends
		BaseAppProtocolRequest<RaceListProtocolResponse> {
	private static final String PROTOCOL_KEY = "ArticleListNearby";

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public RaceListProtocolRequest() {
		super();
	}

	public RaceListProtocolRequest(String uid, String aPublishType, String aStart,
			String aProvince, String aCity, String aSearchArea,
			String aLatitude, String aLongitude, String aCursor) {
		super();

		addParam("uid", uid);
		addParam("publish_type", aPublishType);
		// start_time is added even when it is null or empty, unlike the location filters below.
		addParam("start_time", aStart);

		// Null and empty values are both skipped, so a cleared filter drops out of the request.
		if (!StringUtil.isEmptyOrNull(aProvince)) {
			addParam("province", aProvince);
		}

		if (!StringUtil.isEmptyOrNull(aCity)) {
			addParam("city", aCity);
		}

		if (!StringUtil.isEmptyOrNull(aSearchArea)) {
			addParam("address", aSearchArea);
		}

		if (!StringUtil.isEmptyOrNull(aLatitude)) {
			addParam("latitude", aLatitude);
		}

		if (!StringUtil.isEmptyOrNull(aLongitude)) {
			addParam("longitude", aLongitude);
		}

		addParam("cursor", aCursor);
		// The limit comes from ConstUtil.getmPageSize at construction time.
		addParam("limit", ConstUtil.getmPageSize());
	}

}
