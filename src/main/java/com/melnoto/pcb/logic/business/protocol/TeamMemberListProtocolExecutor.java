/*
 * Loads a team's member list page by page and reports each page to an
 * IContactListLogicManagerDelegate. The group id and a show-owner flag come from the constructor
 * or the two-argument setmExecutorParams, and the cursor comes from the one-argument form. With
 * the flag off, pages are cached under the group member list key: a first page clears the cache,
 * and every non-empty page is appended. With the flag on, nothing is cached and the reply's
 * creator, if present, is put at the front of the returned list.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class TeamMemberListProtocolExecutor extends BaseAppProtocolExecutor
{

	private static final String TAG = "TeamMemberListProtocolExecutor";
	protected String mGroupId = null;
	protected String mCursor = "0";
	/**
	 * Chooses between caching pages and prepending the creator; a single reply never does both.
	 */
	private boolean mIsShowOwner = false;

	public TeamMemberListProtocolExecutor() {
	}

	public TeamMemberListProtocolExecutor(String groupId, boolean isShowOwner) {
		mGroupId = groupId;
		mIsShowOwner = isShowOwner;
	}

	@Override
	public String getListKey()
	{
		return ListKeyUtil.groupMemberListKey(mGroupId);
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		TeamMemberListProtocolRequest request = new TeamMemberListProtocolRequest(mGroupId, mCursor);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		boolean isUpdateUi = false;
		if (request instanceof TeamMemberListProtocolRequest)
		{
			IContactListLogicManagerDelegate logicManagerDelegate = (IContactListLogicManagerDelegate) executor.getmLogicManagerDelegate();
			TeamMemberListProtocolResponse response = (TeamMemberListProtocolResponse) request.getmProtocolResponse();
			TeamMemberListProtocolExecutor taskExecutor = (TeamMemberListProtocolExecutor) executor;

			List<ContactInfo> list = response.getmUserList();

			if (!mIsShowOwner)
			{
				// The cache is cleared when the cursor is null, empty or the default "0",
				// so a first page replaces old data.
				if (StringUtil.isEmptyOrNull(mCursor) || "0".equals(mCursor))
				{
					// 删除原有数据
					BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleList(executor.getListKey());
				}

				// Appending instead of replacing lets later pages extend the list begun by the
				// first page.
				if (list != null && list.size() > 0)
				{
					BusinessDaoManagerPortal.moduleListDaoManager().addModuleListLast(convertToBaseDBModules(list), executor.getListKey());
				}
			}
			else
			{
				if (response.getmCreator() != null)
				{
					// Inserting at index 0 makes the creator the first entry, and the count passed
					// on includes it: a page of 10 members plus the creator reports 11.
					list.add(0, response.getmCreator());
				}
			}

			if (logicManagerDelegate != null)
			{
				// The argument order differs from TeamListProtocolExecutor: cursor, page count and
				// total come first, then the list.
				logicManagerDelegate.onRequestListFinish(response.getmCursor(), (list == null ? 0 : list.size()), response.getmTotalCount(), list);
				isUpdateUi = true;
			}
		}
		return isUpdateUi;
	}

	public void setmExecutorParams(String cursor)
	{
		this.mCursor = cursor;
	}

	public void setmExecutorParams(String groupId, boolean isShowOwner)
	{
		this.mGroupId = groupId;
		this.mIsShowOwner = isShowOwner;
	}

}
