/*
 * Turns news-list query values into named parameters for the "HotNewsList" protocol, and reuses
 * RaceListProtocolResponse to parse the reply.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class HotNewsListProtocolRequest extends BaseAppProtocolRequest<RaceListProtocolResponse> {

    private static final String PROTOCOL_KEY = "HotNewsList";

    public HotNewsListProtocolRequest() {
        super();
    }

    @Override
    public String getProtocolKey() {
        return PROTOCOL_KEY;
    }

    /**
     * uid, publish_type and cursor are always added. Province, city and address are added only
     * when StringUtil.isEmptyOrNull is false for them. mPageSize only decides whether limit is
     * sent, and the value sent comes from ConstUtil.getmPageSize().
     */
    public HotNewsListProtocolRequest(String uid, String publish_type,
                                      String mProvince, String mCity, String mSearchArea,
                                      String mCursor, String mPageSize) {
        addParam("uid", uid);
        addParam("publish_type", publish_type);

        if (!StringUtil.isEmptyOrNull(mProvince)) {
            addParam("province", mProvince);
        }

        if (!StringUtil.isEmptyOrNull(mCity)) {
            addParam("city", mCity);
        }

        if (!StringUtil.isEmptyOrNull(mSearchArea)) {
            addParam("address", mSearchArea);
        }

        addParam("cursor", mCursor);
        if (!StringUtil.isEmptyOrNull(mPageSize)) {
            addParam("limit", ConstUtil.getmPageSize());
        }
    }

}
