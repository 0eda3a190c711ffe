/*
 * Builds the "ContactList" request with only the user id as uid and no paging parameters. The
 * reply is parsed by ContactListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ContactListProtocolRequest extends BaseAppProtocolRequest<ContactListProtocolResponse> {
    private static final String PROTOCOL_KEY = "ContactList";

    public ContactListProtocolRequest() {
        super();
    }

    @Override
    public String getProtocolKey() {
        return PROTOCOL_KEY;
    }

    public ContactListProtocolRequest(String uid) {
        super();
        addParam("uid", uid);
    }

}
