/*
 * Builds the paged team and club list request. The user id, level, cursor and app-wide page size
 * are always sent. Province, city, address, latitude and longitude are added only when non-empty,
 * so an unset filter is left out of the request rather than sent blank. The reply is parsed as a
 * TeamListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class TeamClubListProtocolRequest extends BaseAppProtocolRequest<TeamListProtocolResponse>
{
    private static final String PROTOCOL_KEY = "TeamClubList";

    public TeamClubListProtocolRequest()
    {
        super();
    }

    @Override
    public String getProtocolKey()
    {
        return PROTOCOL_KEY;
    }

    public TeamClubListProtocolRequest(String uid, String level, String province, String city, String searchArea, String latitude, String longitude,
            String cursor)
    {
        super();

        addParam("uid", uid);
        addParam("level", level);

        if (!StringUtil.isEmptyOrNull(province))
        {
            addParam("province", province);
        }
        if (!StringUtil.isEmptyOrNull(city))
        {
            addParam("city", city);
        }
        if (!StringUtil.isEmptyOrNull(searchArea))
        {
            // The search area is sent under the address parameter name.
            addParam("address", searchArea);
        }
        if (!StringUtil.isEmptyOrNull(latitude))
        {
            addParam("latitude", latitude);
        }
        if (!StringUtil.isEmptyOrNull(longitude))
        {
            addParam("longitude", longitude);
        }

        addParam("cursor", cursor);
        addParam("limit", ConstUtil.getmPageSize());

    }
}
