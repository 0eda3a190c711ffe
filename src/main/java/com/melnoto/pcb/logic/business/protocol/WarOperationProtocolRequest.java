/*
 * Carries a publish id and a status as the parameters publish_id and saishi_status under the
 * protocol key WarOperation, and its response is typed as UpdateResultProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class WarOperationProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {
    private static final String PROTOCOL_KEY = "WarOperation";

    public WarOperationProtocolRequest(String publishId, String status) {
        super();
        addParam("publish_id", publishId);
        addParam("saishi_status", status);

    }

    @Override
    public String getProtocolKey() {
        return PROTOCOL_KEY;
    }
}
