/*
 * Fetches one page of team points for a race and stores it in the local module list cache under
 * that race's key. getRequest sends the uid, race id, cursor and page size. processSuccessResponse
 * clears the cached list when fetching the first page, appends the new records, and reports the
 * page to an ITeamPointsListLogicManagerDelegate. setmExecutorParams moves the cursor forward for
 * later pages.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.TeamPointsInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamPointsListLogicManagerDelegate;
import com.melnoto.pcb.util.ConstUtil;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class TeamPointsListProtocolExecutor extends BaseAppProtocolExecutor {
	protected String mUserId = null;
	protected String mRaceId = null;
	/**
	 * A cursor of "0" (or empty) means the first page, so the cached list is rebuilt from scratch.
	 */
	protected String mCursor = "0";
	/**
	 * Both constructors replace this default with a fixed page size of 20.
	 */
	protected int mPageSize = ConstUtil.getmPageSize();

	public TeamPointsListProtocolExecutor() {
		this.mPageSize = 20;
	}

	public TeamPointsListProtocolExecutor(String uid, String province) {
		this.mUserId = uid;
		// The second argument is stored as the race id, which is sent as "publish_id" and used in
		// the list key.
		this.mRaceId = province;
		this.mPageSize = 20;
	}

	@Override
	public String getListKey() {
		return ListKeyUtil.raceTeamPointsListKey(this.mRaceId);
	}

	@Override
	public BaseProtocolRequest getRequest() {
		TeamPointsListProtocolRequest request = new TeamPointsListProtocolRequest(this.mUserId, this.mRaceId, this.mCursor, this.mPageSize);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest, ProtocolLogicManagerExecutor protocolExecutor) throws DaoManagerException {
	
		boolean flag = false;
		
		if (protocolRequest instanceof TeamPointsListProtocolRequest) {
			ITeamPointsListLogicManagerDelegate teamPointsListLogicManagerDelegate = (ITeamPointsListLogicManagerDelegate) protocolExecutor.getmLogicManagerDelegate();
			TeamPointsListProtocolResponse response = (TeamPointsListProtocolResponse) protocolRequest.getmProtocolResponse();
			TeamPointsListProtocolExecutor executor = (TeamPointsListProtocolExecutor) protocolExecutor;
			List<TeamPointsInfo> mList = response.getmList();
			
			// On a first-page fetch the old cache is deleted first. Without this, a refresh would
			// append duplicate rows after the stale ones.
			if(StringUtil.isEmptyOrNull(this.mCursor) || "0".equals(this.mCursor))
			{
				BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleList(executor.getListKey());
			}
			
			if(mList != null && mList.size() > 0){
				// Records are appended at the end, so pages accumulate in the order they were
				// fetched.
				BusinessDaoManagerPortal.moduleListDaoManager().addModuleListLast(this.convertToBaseDBModules(mList), executor.getListKey());
			}

			if (teamPointsListLogicManagerDelegate != null) {
				// The delegate gets the list, the next cursor, this page's size (0 when the list
				// is null) and the server's total count.
				teamPointsListLogicManagerDelegate.onRequestListFinish(mList, response.getmCursor(), (mList == null ? 0 : mList.size()), response.getmTotalCount());
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Only the cursor changes. The uid and race id set in the constructor stay the same.
	 */
	public void setmExecutorParams(String cursor) {
		this.mCursor = cursor;
	}

}
