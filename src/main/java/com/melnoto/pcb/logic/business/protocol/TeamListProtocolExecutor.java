/*
 * Loads the user's team list one page at a time and mirrors it into the local list stored under
 * the user's group list key. getRequest sends the user id and the current cursor, which starts at
 * 0 and is changed through setmExecutorParams. On success, processSuccessResponse deletes the
 * whole stored list, saves the new page if it has entries, and then passes the list, the next
 * cursor, the page size and the total count to the delegate.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class TeamListProtocolExecutor extends BaseAppProtocolExecutor
{

	private static final String TAG = "TeamListProtocolExecutor";
	protected String mUserId = null;
	protected String mCursor = "0";

	public TeamListProtocolExecutor() {
	}

	public TeamListProtocolExecutor(String uid) {
		this.mUserId = uid;
	}

	@Override
	public String getListKey()
	{
		return ListKeyUtil.groupListKey(mUserId);
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		TeamListProtocolRequest request = new TeamListProtocolRequest(mUserId, mCursor);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		boolean isUpdateUi = false;
		if (request instanceof TeamListProtocolRequest)
		{
			IGroupListLogicManagerDelegate logicManagerDelegate = (IGroupListLogicManagerDelegate) executor.getmLogicManagerDelegate();
			TeamListProtocolResponse response = (TeamListProtocolResponse) request.getmProtocolResponse();
			TeamListProtocolExecutor taskExecutor = (TeamListProtocolExecutor) executor;

			List<GroupInfo> list = response.getmList();

			// 删除原有数据
			BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleList(executor.getListKey());

			// The delete above runs for every page and even for an empty or null page, so after
			// each reply the cache holds only that page, or nothing.
			if (list != null && list.size() > 0)
			{
				BusinessDaoManagerPortal.moduleListDaoManager().saveModuleList(convertToBaseDBModules(list), executor.getListKey());
			}

			if (logicManagerDelegate != null)
			{
				processTaskResponse(list);

				// The count passed is the size of this page, or 0 when the list is null; for
				// example, a page of 20 out of 45 teams passes 20 and 45.
				logicManagerDelegate.onRequestListFinish(list, response.getmCursor(), (list == null ? 0 : list.size()), response.getmTotalCount());
				isUpdateUi = true;
			}
		}
		// Storage still happens when no delegate is set; only the return value changes, to false.
		return isUpdateUi;
	}

	public void processTaskResponse(List<GroupInfo> TaskList) throws DaoManagerException
	{
		return;
	}

	public void setmExecutorParams(String cursor)
	{
		this.mCursor = cursor;
	}

}
