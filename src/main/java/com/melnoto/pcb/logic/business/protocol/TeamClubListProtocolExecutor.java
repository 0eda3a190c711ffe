/*
 * Fetches one page of the team or club list for a user and level, and passes it to a group list
 * delegate. The list can be narrowed by region or by location. Callers set the cursor and one of
 * the two filter setters on the executor, and getRequest then copies every field into a
 * TeamClubListProtocolRequest. processSuccessResponse calls the processTaskResponse hook for
 * subclasses before reporting the page. getListKey returns null here.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;

import java.util.List;

public class TeamClubListProtocolExecutor extends BaseAppProtocolExecutor
{
	@SuppressWarnings("unused")
    private static final String TAG = "TeamClubListProtocolExecutor";

	protected String mUserId = null;
	protected String mLevel = null;

	protected String mProvince = null;
	protected String mCity = null;
	/**
	 * Latitude and longitude are set together by the location setter and both cleared by the
	 * region setter, so a region query carries no coordinates.
	 */
	private String mLatitude = null;
	private String mLongitude = null;
	protected String mCursor = "0";

	private String mSearchArea = null;

	public TeamClubListProtocolExecutor()
	{
	}

	public TeamClubListProtocolExecutor(String userId, String level)
	{
	    mUserId = userId;
	    mLevel = level;
	}

	@Override
	public String getListKey()
	{
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		TeamClubListProtocolRequest request = new TeamClubListProtocolRequest(mUserId, mLevel, mProvince, mCity, mSearchArea, mLatitude, mLongitude, mCursor);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException
	{
		boolean result = false;
		if (request instanceof TeamClubListProtocolRequest)
		{
			IGroupListLogicManagerDelegate delegate = (IGroupListLogicManagerDelegate) ((TeamClubListProtocolExecutor) protocolLogicManagerExecutor)
					.getmLogicManagerDelegate();
			TeamListProtocolResponse response = (TeamListProtocolResponse) request.getmProtocolResponse();
			TeamClubListProtocolExecutor protocolExecutor = (TeamClubListProtocolExecutor) protocolLogicManagerExecutor;
			List<GroupInfo> list = response.getmList();
			// Returns true only when a delegate is present; without one, both the hook and the
			// report are skipped.
			if (delegate != null)
			{
				result = true;

				processTaskResponse(list);
				String cursor = response.getmCursor();
				// When the server reports a total of 0, the page size is used as the total: a
				// total of 0 with 15 items reports 15, and a null list reports 0.
				delegate.onRequestListFinish(list, cursor, list == null ? 0 : list.size(),
				        response.getmTotalCount() == 0 ? (list == null ? 0 : list.size()) : response.getmTotalCount());
			}
		}
		return result;
	}

	/**
	 * 以下方法供子类重载
	 */

	public void processTaskResponse(List<GroupInfo> TaskList) throws DaoManagerException
	{
	};

	public void setmExecutorParams(String cursor)
	{
		this.mCursor = cursor;
	}

	public void setmExecutorParamsByLocation(String province, String city, String searchArea, String latitude, String longitude)
	{
		mProvince = province;
		mCity = city;
		mSearchArea = searchArea;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	/**
	 * Clears the coordinates so that a previous location search does not carry over into a region
	 * search.
	 */
	public void setmExecutorParamsByRegoin(String province, String city, String searchArea)
	{
		mProvince = province;
		mCity = city;
		mSearchArea = searchArea;
		mLatitude = null;
		mLongitude = null;
	}
}
