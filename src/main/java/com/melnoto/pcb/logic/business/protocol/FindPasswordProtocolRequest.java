/*
 * Builds the "FindPassword" request, sending phone and weixin under their own names, secPassword
 * under find_password and the new password under new_password; the reply is an
 * UpdateResultProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class FindPasswordProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {

	private static final String PROTOCOL_KEY = "FindPassword";

	// * constructor

	public FindPasswordProtocolRequest(String userid, String phone, String weixin, String secPassword, String newPassword) {

        this.addParam("phone", phone);

        this.addParam("weixin", weixin);

        this.addParam("find_password", secPassword);

        this.addParam("new_password", newPassword);

	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
}
