/*
 * Builds the "CommentList" request for one page of comments, answered by a
 * CommentListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class CommentListProtocolRequest extends BaseAppProtocolRequest<CommentListProtocolResponse> {
	private static final String PROTOCOL_KEY = "CommentList";

	public CommentListProtocolRequest()
	{
		
	}
	
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
	
	/**
	 * Adds uid, publish id and cursor as given, plus the page size from ConstUtil as limit, so
	 * every page asks for the same number of items.
	 */
	public CommentListProtocolRequest(String uid,String id,String cursor)
	{
		addParam("uid", uid);
		addParam("publish_id", id);
		addParam("cursor", cursor);
		addParam("limit",ConstUtil.getmPageSize());
	}

}
