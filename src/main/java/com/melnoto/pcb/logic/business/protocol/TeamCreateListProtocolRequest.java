/*
 * Builds the team list request for one user under its protocol key. The constructor adds the uid
 * parameter, and the reply is parsed as a TeamListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class TeamCreateListProtocolRequest extends BaseAppProtocolRequest<TeamListProtocolResponse>
{
    private static final String PROTOCOL_KEY = "TeamCreateList";

    public TeamCreateListProtocolRequest()
    {
        super();
    }

    @Override
    public String getProtocolKey()
    {
        return PROTOCOL_KEY;
    }

    public TeamCreateListProtocolRequest(String uid, String cursor)
    {
        super();

        addParam("uid", uid);
    }
}
