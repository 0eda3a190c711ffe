/*
 * Requests a page of race schedule entries and reports them to a schedule-list delegate. The
 * constructors set the uid and optionally a race id. Setters change the cursor, page size, race id
 * and list type, and getRequest builds the request from whatever those fields hold at that moment.
 * processSuccessResponse parses nothing itself; it passes the response's list, next cursor, item
 * count and total to the delegate.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceScheduleListLogicManagerDelegate;
import com.melnoto.pcb.util.ConstUtil;

import java.util.List;

public class RaceScheduleListProtocolExecutor extends BaseAppProtocolExecutor 
{
	private static final String TAG = "RaceScheduleListProtocolExecutor";
	protected String mUid = null;
	protected String mRaceId = null;
	// sent as other_list_type; cleared by setmListType()
	protected String mListType = "simple";
	/**
	 * "0" requests the first page; setmExecutorParams moves it to the cursor returned by the
	 * previous reply.
	 */
	protected String mCursor = "0";
	/**
	 * Defaults to the shared page size but can be changed for this executor through
	 * setmExecutorParamsPageSize before getRequest.
	 */
	protected int mPageSize = ConstUtil.getmPageSize();

	public RaceScheduleListProtocolExecutor() 
	{
	}
	public RaceScheduleListProtocolExecutor(String uid) 
	{
		mUid = uid;
	}
	public RaceScheduleListProtocolExecutor(String uid,String race_id) 
	{
		mUid = uid;
		mRaceId = race_id;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		// The race id is passed here and sent as publish_id by the request.
		return new RaceScheduleListProtocolRequest(mUid,mRaceId, mListType,mCursor,mPageSize);
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException 
	{
		boolean result = false;
		if (request instanceof RaceScheduleListProtocolRequest) {
			IRaceScheduleListLogicManagerDelegate delegate = (IRaceScheduleListLogicManagerDelegate) protocolLogicManagerExecutor
					.getmLogicManagerDelegate();
			RaceScheduleListProtocolResponse response = (RaceScheduleListProtocolResponse) request.getmProtocolResponse();
			RaceScheduleListProtocolExecutor executor = (RaceScheduleListProtocolExecutor) protocolLogicManagerExecutor;
			List<RaceScheduleInfo> list = response.getmList();
			// Without a delegate, nothing is reported and false is returned; this executor has no
			// processTaskResponse hook.
			if (delegate != null) {
				String cursor = response.getmCursor();
				int total_count = response.getmTotalCount();
				// A null list is reported as zero items; a full page of 10 reports 10.
				int current_count = 0;
				if (list != null) {
					current_count = list.size();
				}
				delegate.onRequestListFinish(list, cursor, current_count,
						total_count);
				result = true;
			}
		}
		return result;
	}
	public void setmExecutorParams(String cursor)
	{
		mCursor = cursor;
	}
	public void setmExecutorParamsPageSize(int pagesize)
	{
		mPageSize = pagesize;
	}
	/**
	 * Takes no argument and only sets the list type to null; no setter here restores "simple".
	 */
	public void setmListType()
	{
		mListType = null;
	}
	public void setmExecutorParamsRaceId(String raceId)
	{
		mRaceId = raceId;
	}
}
