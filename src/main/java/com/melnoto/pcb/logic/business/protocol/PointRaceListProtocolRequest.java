/*
 * Builds the "PointRaceList" request. The uid, publish type, cursor and page limit are always
 * added, while province, city, address, latitude and longitude are added only when they are
 * non-empty.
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
public class PointRaceListProtocolRequest extends
		BaseAppProtocolRequest<RaceListProtocolResponse> {
	private static final String PROTOCOL_KEY = "PointRaceList";

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public PointRaceListProtocolRequest() {
		super();
	}

	public PointRaceListProtocolRequest(String uid, String aPublishType, String aProvince,
			String aCity, String aSearchArea, String aLatitude,
			String aLongitude, String aCursor) {
		super();

		addParam("uid", uid);
		addParam("publish_type", aPublishType);

		// Null and empty values are both skipped, so a filter that the executor cleared drops out
		// of the request entirely.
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
		// The limit is read from ConstUtil.getmPageSize at construction time.
		addParam("limit", ConstUtil.getmPageSize());
	}

}
