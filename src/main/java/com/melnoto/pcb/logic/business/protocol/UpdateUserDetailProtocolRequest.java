/*
 * Builds the "UpdateUserDetail" request from the fields an UpdateUserDetailProtocolExecutor
 * collects. Its reply is the shared UpdateResultProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class UpdateUserDetailProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {

	private static final String PROTOCOL_KEY = "UpdateUserDetail";

	/**
	 * All six parameters are always added, including null ones, so fields that do not change in an
	 * update are still passed with their null values.
	 */
	public UpdateUserDetailProtocolRequest(String id, String weixin, String zhifubao, String address, String oldpassword, String newpassword) {
		this.addParam("uid", id);
		this.addParam("weixin", weixin);
		this.addParam("zhifubao", zhifubao);
		this.addParam("address", address);
		this.addParam("old_password", oldpassword);
		this.addParam("new_password", newpassword);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
