/*
 * Request for the "OrderUse" key that sends uid and order_id as its only two parameters; its reply
 * is parsed as an UpdateResultProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

/**
 * 订单使用协议请求类
 *         
 */
public class OrderUseProtocolRequest
	extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {
	private static final String PROTOCOL_KEY = "OrderUse";

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

	public OrderUseProtocolRequest(String uid,String order_id) {
		super();

		addParam("uid", uid);
		addParam("order_id", order_id);
	}
}
