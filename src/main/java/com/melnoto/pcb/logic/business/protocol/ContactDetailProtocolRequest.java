/*
 * Builds the "ContactDetail" request, sending the first id as uid and the second as check_uid. The
 * reply is parsed by ContactDetailProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ContactDetailProtocolRequest extends BaseAppProtocolRequest<ContactDetailProtocolResponse> {
    private static final String PROTOCOL_KEY = "ContactDetail";

    public ContactDetailProtocolRequest(String uid, String check_Uid) {
        super();
        addParam("uid", uid);
        addParam("check_uid", check_Uid);
    }

    @Override
    public String getProtocolKey() {
        return PROTOCOL_KEY;
    }

}
