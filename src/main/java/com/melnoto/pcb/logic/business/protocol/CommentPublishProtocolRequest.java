/*
 * Builds the "CommentPublish" request by adding the publish id, user id, replied-to comment id and
 * content as parameters. Its reply is parsed by CommentPublishProtocolResponse, named in the
 * generic type.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class CommentPublishProtocolRequest extends BaseAppProtocolRequest<CommentPublishProtocolResponse>
{
    private static final String PROTOCOL_KEY = "CommentPublish";

    public CommentPublishProtocolRequest(String publish_id, String uid, String reply_comment_id, String content)
    {
        addParam("uid", uid);
        addParam("publish_id", publish_id);
        addParam("reply_comment_id", reply_comment_id);
        addParam("content", content);
    }

    @Override
    public String getProtocolKey()
    {
        return PROTOCOL_KEY;
    }

}
