/*
 * Pages through a team's race history. The constructor stores user, team and type; getRequest
 * combines them with the current cursor into a MyTeamRaceHistoryListProtocolRequest; a successful
 * reply is read as a RaceListProtocolResponse and passed to an IRaceListLogicManagerDelegate. Only
 * the cursor can change after construction.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceListLogicManagerDelegate;

import java.util.List;

public class MyTeamRaceHistoryListProtocolExecutor extends BaseAppProtocolExecutor {

	private static final String TAG = MyTeamRaceHistoryListProtocolExecutor.class
			.getSimpleName();

	public MyTeamRaceHistoryListProtocolExecutor() {
	}

	private String mUserId = null;
	protected String mTeamId = null;
	protected String mIsOwner = null;
	protected String mType = null;
	/**
	 * Starts at "0"; setmExecutorParams replaces it before the next getRequest.
	 */
	protected String mCursor = "0";

	/**
	 * userId is stored and sent as the uid parameter; mIsOwner stays null.
	 */
	public MyTeamRaceHistoryListProtocolExecutor(String userId, String teamId,
			String type) {
		this.mUserId = userId;
		this.mTeamId = teamId;
		this.mType = type;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		MyTeamRaceHistoryListProtocolRequest request = new MyTeamRaceHistoryListProtocolRequest(
				mUserId, mTeamId, mIsOwner, mType, mCursor);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor logicManagerExecutor)
			throws DaoManagerException {
		boolean isProcess = false;
		// Gives false when the request is of another type or no delegate is attached, so the
		// caller knows the reply was not passed on.
		if (protocolRequest instanceof MyTeamRaceHistoryListProtocolRequest) {
			IRaceListLogicManagerDelegate delegate = (IRaceListLogicManagerDelegate) logicManagerExecutor
					.getmLogicManagerDelegate();
			MyTeamRaceHistoryListProtocolRequest request = (MyTeamRaceHistoryListProtocolRequest) protocolRequest;
			RaceListProtocolResponse response = (RaceListProtocolResponse) request
					.getmProtocolResponse();
			MyTeamRaceHistoryListProtocolExecutor executor = (MyTeamRaceHistoryListProtocolExecutor) logicManagerExecutor;

			List<RaceInfo> list = response.getmList();

			if (delegate != null) {
				// The count passed is the size of this page, or 0 for a null list, followed by the
				// server's total from the reply.
				delegate.onRequestListFinish(list, response.getmCursor(),
						list != null ? list.size() : 0,
						response.getmTotalCount());
				isProcess = true;
			}
		}

		return isProcess;
	}

	/**
	 * Affects only requests built after this call, because getRequest reads the field each time.
	 */
	public void setmExecutorParams(String cursor) {
		mCursor = cursor;
	}
}
