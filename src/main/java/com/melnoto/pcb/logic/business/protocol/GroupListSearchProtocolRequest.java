/*
 * Builds the "GroupListSearch" request with is_gonghui, group_type, is_recommend, keyword, cursor
 * and a page limit from ConstUtil.getmPageSize() as parameters; the executor reads the reply as a
 * GroupListSearchProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

/**
 * 群组列表搜索
 */
public class GroupListSearchProtocolRequest<T extends GroupListSearchProtocolResponse>
		extends BaseAppProtocolRequest<GroupListSearchProtocolResponse> {
	private static final String PROTOCOL_KEY = "GroupListSearch";

	public GroupListSearchProtocolRequest() {

	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public GroupListSearchProtocolRequest(String uid, String is_gonghui, String group_type, String is_recommend, String keyword, String cursor) {
        // Each argument goes straight to addParam under its key, so a null flag or keyword is
        // passed to addParam as null.
        this.addParam("is_gonghui", is_gonghui);
		this.addParam("group_type", group_type);
		this.addParam("is_recommend", is_recommend);
		this.addParam("keyword", keyword);
        this.addParam("cursor", cursor);
		this.addParam("limit", ConstUtil.getmPageSize());
	}
}
