/*
 * Asks whether the user already belongs to a team and reports the answer to an
 * ITeamExistLogicManagerDelegate. getRequest sends only the user id. processSuccessResponse treats
 * a result of success, in any letter case, as a positive answer and passes on the reason and the
 * exist_three_level value. Any other result, including null, becomes an error with code 1 that
 * carries the reason. Nothing is written to local storage here.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamExistLogicManagerDelegate;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class TeamExistProtocolExecutor extends BaseAppProtocolExecutor
{

	private static final String TAG = "TeamExistProtocolExecutor";

	protected String mUserId = null;

	public TeamExistProtocolExecutor() {
	}

	public TeamExistProtocolExecutor(String uid) {
		this.mUserId = uid;
	}

	@Override
	public String getListKey()
	{
		// Uses the same group list key as TeamListProtocolExecutor for this user id.
		return ListKeyUtil.groupListKey(mUserId);
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		TeamExistProtocolRequest request = new TeamExistProtocolRequest(mUserId);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		boolean isUpdateUi = false;
		if (request instanceof TeamExistProtocolRequest)
		{
			ITeamExistLogicManagerDelegate logicManagerDelegate = (ITeamExistLogicManagerDelegate) executor.getmLogicManagerDelegate();
			TeamExistProtocolResponse response = (TeamExistProtocolResponse) request.getmProtocolResponse();
			// Calling equalsIgnoreCase on the constant means a null result takes the failure
			// branch instead of throwing.
			if ("success".equalsIgnoreCase(response.getmResult()))
			{
				if (logicManagerDelegate != null)
				{
					logicManagerDelegate.onRequestSuccess(response.getmReason(),response.getmGroupLevel());
					isUpdateUi = true;
				}
			}
			else
			{
				if (logicManagerDelegate != null)
				{
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg(response.getmReason());
					logicManagerDelegate.onRequestFail(mError);
					isUpdateUi = true;
				}
			}
		}
		// The return is true only if a delegate was present and notified, and false for any other
		// request type.
		return isUpdateUi;
	}

	/**
	 * Has an empty body and is not called from processSuccessResponse.
	 */
	public void processTaskResponse(List<GroupInfo> TaskList) throws DaoManagerException
	{
		return;
	}

}
