/*
 * Builds the "FeedBackPublish" request with uid, reply_comment_id and content as parameters; the
 * reply is parsed as a CommentPublishProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

/**
 * 发布反馈信息
 */
public class FeedBackPublishProtocolRequest extends
		BaseAppProtocolRequest<CommentPublishProtocolResponse> {

	private static final String PROTOCOL_KEY = "FeedBackPublish";

	// * constructor

	public FeedBackPublishProtocolRequest(String publish_id, String uid, String reply_comment_id, String content) {

		this.addParam("uid", uid);
		this.addParam("reply_comment_id", reply_comment_id);
		this.addParam("content", content);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
}
