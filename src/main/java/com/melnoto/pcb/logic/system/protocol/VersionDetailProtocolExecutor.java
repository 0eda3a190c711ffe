/*
 * Asks the server for the latest version information, given the version the caller supplies. If
 * the reply holds a VersionInfo with a non-empty version, it is passed to the delegate. Otherwise
 * the delegate gets a BaseError with code 1 and a fixed message. Nothing is stored locally, and
 * the version must be set before getRequest builds the call.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IVersonDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.VersionInfo;

public class VersionDetailProtocolExecutor extends BaseAppProtocolExecutor {
	private String mVersion = null;

	public VersionDetailProtocolExecutor() {
		super();
	}
	
	public VersionDetailProtocolExecutor( String getVersion ) {
		super();
		mVersion = getVersion;
	}
	
	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		VersionDetailProtocolRequest request = new VersionDetailProtocolRequest(mVersion);
		return request;
	}
		
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor logicExecutor) throws DaoManagerException {

		if (request instanceof VersionDetailProtocolRequest) {
			IVersonDetailLogicManagerDelegate delegate = (IVersonDetailLogicManagerDelegate) logicExecutor
					.getmLogicManagerDelegate();

			VersionInfo info;
			VersionDetailProtocolRequest add_request = (VersionDetailProtocolRequest) request;
			VersionDetailProtocolResponse response = (VersionDetailProtocolResponse) add_request
					.getmProtocolResponse();

			info = response.getmVersonInfo();
						
			// An object with an empty version counts as a failed lookup, the same as a missing
			// object.
			if ( info != null && !StringUtil.isEmptyOrNull(info.getmVersion()) ) {
				if ( delegate != null ) {
					delegate.onRequestSuccess( info );
					return true;
				}
			} else {
				if ( delegate != null ) {
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg( "获取最新版本信息失败" );
					delegate.onRequestFail(mError);
					return true;
				}
			}
		}
		// False when the request type did not match or no delegate was set.
		return false;
	}
	
	/**
	 * Overwrites the version from the constructor; it is read only when getRequest runs.
	 */
	public void setmExecutorParams( String getVersion ) {
		mVersion = getVersion;
	}
}
