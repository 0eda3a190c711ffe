/*
 * Loads a user's details for uid and check_uid. When the reply carries a user with a non-empty id,
 * it saves that user to local storage, sets it as the current logged-in user and passes it to the
 * delegate. Otherwise it reports a fixed error. Parameters must be set, through the constructor or
 * a setter, before the framework calls getRequest.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IUserDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;

public class UserDetailProtocolExecutor extends BaseAppProtocolExecutor {
	private String mId = null;
	/**
	 * Sent as check_uid; it stays null unless the two-argument setter is used.
	 */
	private String mCheckId = null;

	public UserDetailProtocolExecutor() {
		super();
	}
	
	public UserDetailProtocolExecutor(String id) {
		super();
		mId = id;
	}
	
	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		UserDetailProtocolRequest request = new UserDetailProtocolRequest(mId,mCheckId);
		return request;
	}
		
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor logicExecutor) throws DaoManagerException {

		if (request instanceof UserDetailProtocolRequest) {
			IUserDetailLogicManagerDelegate delegate = (IUserDetailLogicManagerDelegate) logicExecutor
					.getmLogicManagerDelegate();

			SystemUser info;
			UserDetailProtocolRequest add_request = (UserDetailProtocolRequest) request;
			UserDetailProtocolResponse response = (UserDetailProtocolResponse) add_request
					.getmProtocolResponse();

			// Null when the response body was empty, because the response only builds a user when
			// data is present.
			info = response.getmInfo();
						
			// A user without an id is treated like no user at all and takes the fixed-message
			// failure branch.
			if ( info != null && !StringUtil.isEmptyOrNull(info.getmId()) ) {
				try {
					// 保存当前登录用户
					AppDaoManagerPortal.systemUserDaoManager().createOrUpdateModule(info, true, true);
					// Runs only after the store write succeeds; an exception there skips this and
					// goes to the catch.
					AppLogicManagerPortal.systemLogicManager().saveCurrentLoginedSystemUser(info);
					
					if ( delegate != null ) {
						delegate.onRequestSuccess( info );
						return true;
					}
				} catch (Exception e) {
					// Exceptions from either save become a BaseError with code 1 and the
					// exception's message.
					e.printStackTrace();
	
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg( e.getMessage() );
					
					if ( delegate != null ) {
						delegate.onRequestFail(mError);
						return true;
					}
				}
			} else {
				if ( delegate != null ) {
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg( "返回错误用户信息" );
					delegate.onRequestFail(mError);
					return true;
				}
			}
		}
		// False when the request type did not match or no delegate was set.
		return false;
	}
	
	/**
	 * Sets only the id, leaving any earlier check id as it was.
	 */
	public void setmExecutorParams(String getId) {
		mId = getId;
	}
	
	public void setmExecutorParams( String getId , String getCheckId ) {
		mId = getId;
		mCheckId = getCheckId;
	}
}
