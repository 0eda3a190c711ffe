/*
 * Builds the "ContactListInsert" request, sending the user id as uid and the id string as new_uid.
 * The reply type is ContactListProtocolResponse, which the full contact list request also uses.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ContactListInsertInfoProtocolRequest extends BaseAppProtocolRequest<ContactListProtocolResponse> {
    private static final String PROTOCOL_KEY = "ContactListInsert";
    
    public ContactListInsertInfoProtocolRequest() {
        super();
    }

    @Override
    public String getProtocolKey() {
        return PROTOCOL_KEY;
    }

    public ContactListInsertInfoProtocolRequest(String uid, String idArray) {
        super();
        addParam("uid", uid);
        addParam("new_uid", idArray);
    }

}
