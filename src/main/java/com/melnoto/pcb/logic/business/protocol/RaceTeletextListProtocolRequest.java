/*
 * Builds the paged request for the race teletext list under its own protocol key, and its reply is
 * parsed as an article list response. The four-argument constructor sends the user id, publish
 * type, race id (as saishi_id), cursor and the app-wide page size as request parameters.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class RaceTeletextListProtocolRequest extends BaseAppProtocolRequest<AriticleListBaseProtocolResponse>
{
    private static final String PROTOCOL_KEY = "RaceTeletextList";

    public RaceTeletextListProtocolRequest()
    {
        super();
    }

    @Override
    public String getProtocolKey()
    {
        return PROTOCOL_KEY;
    }

    public RaceTeletextListProtocolRequest(String uid, String race_id, String publish_type, String cursor)
    {
        super();

        addParam("uid", uid);
        addParam("publish_type", publish_type);
        addParam("saishi_id", race_id);
        addParam("cursor", cursor);
        addParam("limit", ConstUtil.getmPageSize());

    }
}
