/*
 * Runs the "TeamOne" request for one user id and passes its result to an
 * ITeamOneLogicManagerDelegate. getRequest builds the request from mUserId. processSuccessResponse
 * reads the parsed TeamOneProtocolResponse and calls either onRequestSuccess with the group id,
 * name and level, or onRequestFail with the server's reason. getListKey returns the user's group
 * list key.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamOneLogicManagerDelegate;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class TeamOneProtocolExecutor extends BaseAppProtocolExecutor {

	private static final String TAG = "TeamOneProtocolExecutor";

	/**
	 * The user id is used both for the request parameter and for the list key, so it must be set
	 * through the one-argument constructor before use.
	 */
	protected String mUserId = null;

	public TeamOneProtocolExecutor() {

	}

	public TeamOneProtocolExecutor(String uid) {
		this.mUserId = uid;
	}

	@Override
	public String getListKey() {
		return ListKeyUtil.groupListKey(mUserId);
	}

	@Override
	public BaseProtocolRequest getRequest() {
		TeamOneProtocolRequest request = new TeamOneProtocolRequest(this.mUserId);
		return request;
	}

	public void processTaskResponse(List<GroupInfo> TaskList) throws DaoManagerException {

	}
	
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest, ProtocolLogicManagerExecutor protocolExecutor) throws DaoManagerException {
	
		boolean flag = false;

		// Requests of any other type are ignored, and the method returns false.
		if (protocolRequest instanceof TeamOneProtocolRequest) {
			ITeamOneLogicManagerDelegate teamOneLogicManagerDelegate = (ITeamOneLogicManagerDelegate) protocolExecutor.getmLogicManagerDelegate();
			TeamOneProtocolResponse teamOneProtocolResponse = (TeamOneProtocolResponse) protocolRequest.getmProtocolResponse();
			
			// Only a result of "success", compared without regard to case, counts as success. Any
			// other value, including null, takes the failure branch.
			if("success".equalsIgnoreCase(teamOneProtocolResponse.getmResult())){
				if (teamOneLogicManagerDelegate != null) {
					flag = true;
					teamOneLogicManagerDelegate.onRequestSuccess(teamOneProtocolResponse.getmGroupId(), teamOneProtocolResponse.getmGroupName(), teamOneProtocolResponse.getmGroupLevel());
				}
			}else{
				if (teamOneLogicManagerDelegate != null) {
					flag = true;
					// A fixed error code 1 is used, and the server's reason string becomes the
					// message.
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg(teamOneProtocolResponse.getmReason());
					teamOneLogicManagerDelegate.onRequestFail(error);
				}
			}
		}
		// The flag is true only when a delegate was present and was notified on either branch.
		return flag;
	}
	
	
}
