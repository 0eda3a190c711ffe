/*
 * Builds the "FeedBackList" request, adding uid, cursor and a page limit from
 * ConstUtil.getmPageSize() as parameters; the reply is read as a CommentListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

/**
 * 反馈列表
 */
public class FeedBackListProtocolRequest<T extends CommentListProtocolResponse>
		extends BaseAppProtocolRequest<CommentListProtocolResponse> {
	private static final String PROTOCOL_KEY = "FeedBackList";

	public FeedBackListProtocolRequest() {

	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public FeedBackListProtocolRequest(String uid, String pid, String cursor) {
		this.addParam("uid", uid);
		this.addParam("cursor", cursor);
		// The limit follows the shared page-size setting, so changing that setting changes how
		// many entries each page asks for.
		this.addParam("limit", ConstUtil.getmPageSize());
	}
}
