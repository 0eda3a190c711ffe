/*
 * Fetches one team's details and hands them to the waiting delegate. getRequest builds a
 * TeamDetailProtocolRequest from the stored user and group ids, so both should be set through a
 * constructor or setmExecutorParams before the call goes out. processSuccessResponse takes the
 * parsed GroupInfo, and when its owner field matches one of three role values it stores the team
 * locally: it appends the team to the group list if it is new, or updates the stored record
 * otherwise. It then rereads the team before calling onRequestSuccess. A missing or id-less team,
 * or an exception while storing, is reported through onRequestFail with error code 1.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamDetailProtocolExecutor extends BaseAppProtocolExecutor
{

	private String	mUserId	= null;

	private String	mGroupId= null;

	public TeamDetailProtocolExecutor() {
	}

	/**
	 * Sets only the user id; mGroupId stays null until the two-argument setmExecutorParams is
	 * called.
	 */
	public TeamDetailProtocolExecutor(String uid) {
		mUserId = uid;
	}

	@Override
	public String getListKey()
	{
		// No list key: this executor writes single records, not a list of its own.
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		TeamDetailProtocolRequest request = new TeamDetailProtocolRequest(mUserId, mGroupId);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		if (request instanceof TeamDetailProtocolRequest)
		{
			IGroupDetailLogicManagerDelegate logicManagerDelegate = (IGroupDetailLogicManagerDelegate) executor.getmLogicManagerDelegate();
			TeamDetailProtocolResponse response = (TeamDetailProtocolResponse) request.getmProtocolResponse();
			GroupInfo info = response.getmInfo();

			// A team without an id is treated as a bad reply and goes to the else branch.
			if (info != null && !StringUtil.isEmptyOrNull(info.getmId()))
			{
				try
				{
					// 管理员、队长或成员身份时，将球队信息写入本地
					if ("\u7ba1\u7406\u5458".equals(info.getmOwner()) || "\u961f\u957f".equals(info.getmOwner()) || "\u6210\u5458".equals(info.getmOwner()))
					{
						GroupInfo tempInfo = AppDaoManagerPortal.groupDaoManager().findByPK(info.getmId());

						// With no stored record, the team is appended to the group list keyed by
						// the logged-in id from PropertyPersistanceUtil, not by mUserId.
						if (tempInfo == null || StringUtil.isEmptyOrNull(tempInfo.getmId()))
						{
							List<BaseDBModule> result = new ArrayList<BaseDBModule>();

							result.add(info);

							BusinessDaoManagerPortal.moduleListDaoManager().addModuleListLast(result, ListKeyUtil.groupListKey(PropertyPersistanceUtil.getLoginId()));
						}
						else
						{
							AppDaoManagerPortal.groupDaoManager().createOrUpdateModule(info, true, true);
						}

						// The reread means the delegate receives the stored copy rather than the
						// freshly parsed object.
						info = AppDaoManagerPortal.groupDaoManager().findByPK(info.getmId());
					}

					// The method returns true only when a delegate was told; with no delegate it
					// falls through to return false, which is also the result for any other
					// request type.
					if (logicManagerDelegate != null)
					{
						logicManagerDelegate.onRequestSuccess(info);

						return true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();

					// Any exception from storage, not only DaoManagerException, becomes an error
					// with code 1 that carries the exception's message.
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg(e.getMessage());

					if (logicManagerDelegate != null)
					{
						logicManagerDelegate.onRequestFail(mError);

						return true;
					}
				}
			}
			else
			{
				if (logicManagerDelegate != null)
				{
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg("返回错误球队信息");

					logicManagerDelegate.onRequestFail(mError);

					return true;
				}
			}
		}
		return false;
	}

	public void setmExecutorParams(String uid)
	{
		this.mUserId = uid;
	}

	public void setmExecutorParams(String userId, String mGroupId)
	{
		this.mUserId = userId;
		this.mGroupId = mGroupId;
	}

}
