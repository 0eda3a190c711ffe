/*
 * Builds the school list request under its protocol key, and its reply is parsed into
 * SchoolListProtocolResponse. The four-argument constructor sends the user id, province and
 * cursor, and passes the caller's page size as the limit parameter.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class SchoolListProtocolRequest extends BaseAppProtocolRequest<SchoolListProtocolResponse>
{
    private static final String PROTOCOL_KEY = "SchoolList";

    public SchoolListProtocolRequest()
    {
        super();
    }

    @Override
    public String getProtocolKey()
    {
        return PROTOCOL_KEY;
    }

    public SchoolListProtocolRequest(String uid, String province, String cursor, int pageSize)
    {
        super();

        addParam("uid", uid);
        addParam("province", province);
        addParam("cursor", cursor);
        addParam("limit", pageSize);

    }
}
