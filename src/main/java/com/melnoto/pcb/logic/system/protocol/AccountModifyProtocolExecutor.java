/*
 * Sends an account-modify request built from the stored fields and handles the reply. On a success
 * result it reloads the local user by id, saves it back and stores it as the current logged-in
 * user, then reports to the delegate. The id and other values must be set through the constructor
 * or setters before getRequest runs. processSuccessResponse returns true only when a delegate was
 * notified, and every path without a delegate returns false.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IAccountDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;

public class AccountModifyProtocolExecutor extends BaseAppProtocolExecutor {	
	
	private String mId = null;
	private String mName = null;
	private String mZhifubao = null;
	private String mOldPassword = null;
	private String mNewPassword = null;
	private String mAddress = null;
	
	public AccountModifyProtocolExecutor()
	{
		super();
	}
	
	public AccountModifyProtocolExecutor(String id)
	{
		super();
		mId = id;
	}


	@Override
	public BaseProtocolRequest getRequest() {
		// The arguments follow the request constructor's order: id, zhifubao, address, old
		// password, new password.
		AccountModifyProtocolRequest request = new AccountModifyProtocolRequest(this.mId, this.mZhifubao,this.mAddress, this.mOldPassword, this.mNewPassword);
		return request;
	}


	@Override
	public String getListKey() {
		return null;
	}


	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		if (request instanceof AccountModifyProtocolRequest)
		{
			IAccountDetailLogicManagerDelegate delegate 
				= (IAccountDetailLogicManagerDelegate)executor.getmLogicManagerDelegate();
			
			AccountModifyProtocolResponse response 
				= (AccountModifyProtocolResponse)(request.getmProtocolResponse());
			
			// Comparing from the literal means a null result does not throw and takes the failure
			// branch.
			if("success".equalsIgnoreCase(response.getmResult())){				
				try {
					// AccountModifyProtocolResponse parses only a result string, so the user
					// record saved and handed to the delegate comes from the local DAO lookup by
					// mId.
					SystemUser localUser = AppDaoManagerPortal.systemUserDaoManager().findByPK(mId);
					
					AppDaoManagerPortal.systemUserDaoManager().createOrUpdateModule(localUser, true, true);
					// The user is saved through the DAO before being set as current, so a failing
					// save skips updating the current user.
					AppLogicManagerPortal.systemLogicManager().saveCurrentLoginedSystemUser(localUser);
					
					if (delegate != null)
					{
						delegate.onRequestSuccess(localUser);
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the lookup or the saves becomes error code 1, carrying
					// the exception's message.
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg(e.getMessage());
					if (delegate != null)
					{
						delegate.onRequestFail(mError);
						return true;
					}
				}
								
			}else{
				if (delegate != null)
				{
					// A non-success result is reported with code 1 and a fixed message rather than
					// anything from the server.
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg("返回错误登录用户信息");
					delegate.onRequestFail(mError);
					return true;
				}
			}
			
		}
		
		return false;
	}

	public void setmExecutorAvaterParams(String zhifubao,
			String address, String old_password, String new_password)
	{
		this.mZhifubao = zhifubao;
		this.mAddress = address;
		this.mOldPassword = old_password;
		this.mNewPassword = new_password;
	}
	
	/**
	 * Unlike the four-argument overload, this one also replaces the id set by the constructor.
	 */
	public void setmExecutorAvaterParams(String id,String zhifubao,
			String address, String old_password, String new_password)
	{
		this.mId = id;
		this.mZhifubao = zhifubao;
		this.mAddress = address;
		this.mOldPassword = old_password;
		this.mNewPassword = new_password;
	}
}
