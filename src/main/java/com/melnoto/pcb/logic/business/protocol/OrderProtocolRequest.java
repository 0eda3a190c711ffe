/*
 * Builds the parameters for the "Order" protocol from six values, each sent under its own name,
 * with replies typed as OrderResultProtocolResponse; unlike the list requests, it adds no cursor
 * or limit.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class OrderProtocolRequest extends
		BaseAppProtocolRequest<OrderResultProtocolResponse> {

	private final static String PROTOCOL_KEY = "Order";

	public OrderProtocolRequest(String uid, String publish_id,
			String group_id, String order_for_what, String pay_type,
			String product_number) {
		addParam("uid", uid);
		addParam("publish_id", publish_id);
		addParam("group_id", group_id);
		addParam("order_for_what", order_for_what);
		addParam("pay_type", pay_type);
		addParam("product_number", product_number);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
}
