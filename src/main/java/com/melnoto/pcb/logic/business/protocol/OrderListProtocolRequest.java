/*
 * Builds the parameters for one page of the order list under the key "OrderList": uid, cursor and
 * a limit taken from ConstUtil's page size, with replies typed as OrderListProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;
import com.melnoto.pcb.util.ConstUtil;

public class OrderListProtocolRequest<T extends OrderListProtocolResponse>
		extends BaseAppProtocolRequest<OrderListProtocolResponse> {
	private final static String PROTOCOL_KEY = "OrderList";
	
    public OrderListProtocolRequest(){

    }

    public OrderListProtocolRequest(String uid, String cursor){
    	addParam("uid", uid);
    	addParam("cursor", cursor);
    	addParam("limit", ConstUtil.getmPageSize());
    }

    @Override
    public String getProtocolKey() {
        return PROTOCOL_KEY;
    }

}
