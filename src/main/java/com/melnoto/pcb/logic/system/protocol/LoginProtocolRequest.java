/*
 * Builds the Login protocol request from the login channel, login type, nickname, a user file and
 * a thumbnail size. Replies are parsed as LoginProtocolResponse.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

import java.io.File;

public class LoginProtocolRequest extends BaseAppProtocolRequest<LoginProtocolResponse> {
	
	private static final String PROTOCOL_KEY = "Login";
	
	/**
	 * 登录
	 * @param weixin_or_qq
	 * @param login_type
	 * @param nickname
	 * @param userfile
	 * @param thumbs_size
	 */
	public LoginProtocolRequest(String weixin_or_qq, String login_type, String nickname, File userfile,String thumbs_size)
	{
		super();
		addParam("weixin_or_qq",weixin_or_qq);	
		addParam("login_type",login_type);
		addParam("nickname",nickname);
		// The user file is passed as a File object, not a string. Every parameter is added without
		// an empty check.
		addParam("userfile",userfile);
		addParam("thumbs_size",thumbs_size);
	}

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
