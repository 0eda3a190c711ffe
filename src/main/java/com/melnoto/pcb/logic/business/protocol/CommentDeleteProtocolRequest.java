/*
 * Builds the "CommentDelete" request from a comment id and a delete flag, answered by a
 * CommentDeleteProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class CommentDeleteProtocolRequest extends BaseAppProtocolRequest<CommentDeleteProtocolResponse> {
	private static final String PROTOCOL_KEY = "CommentDelete";
	
	public CommentDeleteProtocolRequest(String comment_id,String is_delete)
	{
		addParam("comment_id", comment_id);
		addParam("is_delete", is_delete);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
