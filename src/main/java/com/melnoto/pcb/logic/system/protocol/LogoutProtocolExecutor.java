/*
 * Sends a Logout request that carries no parameters and treats any reply to it as success, calling
 * the delegate's onLogoutSuccess. The response content is never inspected.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.system.logicmanager.delegate.ILogoutLogicManagerDelegate;

public class LogoutProtocolExecutor extends BaseAppProtocolExecutor {
	
	@Override
	public BaseProtocolRequest getRequest() {
		LogoutProtocolRequest request = new LogoutProtocolRequest();
		return request;
	}

	@Override
	public String getListKey() {
		return null;
	}
	
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		// Starts as true, so a Logout request reports handled whether or not a delegate exists.
		// Only other request types return false.
		boolean ret = true;
		if (request instanceof LogoutProtocolRequest)
		{
			ILogoutLogicManagerDelegate delegate 
				= (ILogoutLogicManagerDelegate)executor.getmLogicManagerDelegate();
			
			LogoutProtocolResponse response 
				= (LogoutProtocolResponse)(request.getmProtocolResponse());
			
			if (delegate != null)
			{
				delegate.onLogoutSuccess();
			}
		}
		else
		{
			ret = false;
		}
		return ret;
	}
}
