/*
 * Runs the login protocol. Stored login fields become a LoginProtocolRequest. A reply that carries
 * a user with a non-empty id is saved locally, made the current logged-in user and reported to the
 * delegate as a success. Parameters must be set with setmExecutorParams before getRequest.
 * processSuccessResponse returns true when a delegate was notified, and also after a save
 * exception even if there is no delegate.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.ILoginLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;

import java.io.File;

public class LoginProtocolExecutor extends BaseAppProtocolExecutor {
	
	
	private String weixin_or_qq = null;
	private String login_type = null;
	private String nickname = null;	
	private File userfile = null;
	/**
	 * Thumbnail size sent with every login; no setter changes it.
	 */
	private String thumbs_size ="80x80";
	
	public LoginProtocolExecutor()
	{
		super();
	}

	@Override
	public BaseProtocolRequest getRequest() {
		LoginProtocolRequest request = new LoginProtocolRequest(this.weixin_or_qq, this.login_type, this.nickname, this.userfile,this.thumbs_size);
		return request;
	}


	@Override
	public String getListKey() {
		return null;
	}


	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		if (request instanceof LoginProtocolRequest)
		{
			ILoginLogicManagerDelegate delegate 
				= (ILoginLogicManagerDelegate)executor.getmLogicManagerDelegate();
			
			LoginProtocolResponse response 
				= (LoginProtocolResponse)(request.getmProtocolResponse());
			
			SystemUser userTemp = response.getmSystemUser();
			// The user is null when the response's result was not exactly "success". That case, or
			// a user with an empty id, counts as a failed login.
			if (userTemp != null && !StringUtil.isEmptyOrNull(userTemp.getmId())){
				
				try {
					// save current user
					
					AppDaoManagerPortal.systemUserDaoManager().createOrUpdateModule(userTemp, true, true);
					// Persisting happens before setting the current user, so if the save throws,
					// the current user is left as it was.
					AppLogicManagerPortal.systemLogicManager().saveCurrentLoginedSystemUser(userTemp);	
					if (delegate != null)
					{
						delegate.onLoginSuccess();
						return true;
					}
				} catch (Exception e) {
					if (delegate != null)
					{
						// The delegate gets a null error here, so no server reason reaches it.
						delegate.onLoginFail(null);
					}
					e.printStackTrace();
					// Unlike the other paths, this returns true even when no delegate exists.
					return true;
				}
								
			}else{
				if (delegate != null)
				{
					delegate.onLoginFail(null);
					return true;
				}
			}
			
		}
		
		return false;
	}

	public void setmExecutorParams(String weixin_or_qq, String login_type, String nickname, File userfile)
	{
		this.weixin_or_qq = weixin_or_qq;
		this.login_type = login_type;
		this.nickname = nickname;
		this.userfile = userfile;
	}
}
