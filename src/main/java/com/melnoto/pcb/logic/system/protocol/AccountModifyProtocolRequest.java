/*
 * Builds the AccountModify protocol request by mapping each constructor argument to a named
 * parameter. Replies are typed as AccountModifyProtocolResponse.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class AccountModifyProtocolRequest extends BaseAppProtocolRequest<AccountModifyProtocolResponse> {
	
	private static final String PROTOCOL_KEY = "AccountModify";
	
	/**
	 * 账号修改
	 * @param id
	 * @param zhifubao
	 * @param address
	 * @param old_password
	 * @param new_password
	 */
	public AccountModifyProtocolRequest(String id, String zhifubao,
			String address, String old_password, String new_password)
	{
		super();
		// The id goes out under the key uid. All five values are added with no empty or null
		// check, unlike the region filters in other requests.
		this.addParam("uid", id);
		this.addParam("zhifubao", zhifubao);
		this.addParam("address", address);
		this.addParam("old_password", old_password);
		this.addParam("new_password", new_password);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
