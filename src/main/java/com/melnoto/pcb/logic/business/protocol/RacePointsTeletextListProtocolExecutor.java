/*
 * Builds a paged request for a race's points teletext list and hands the parsed InfomationInfo
 * items to an information-list delegate. The uid and race id come from the constructor. The cursor
 * starts at "0" and setmExecutorParams replaces it to move to another page before getRequest
 * builds the request. processSuccessResponse reports the list, the next cursor, the item count and
 * the server total in one delegate call.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IInfomationListLogicManagerDelegate;

import java.util.List;

public class RacePointsTeletextListProtocolExecutor extends BaseAppProtocolExecutor {


	protected String mUid = null;
	protected String mRaceId = null;
	/**
	 * The first page uses "0"; set the cursor from the previous reply before getRequest builds the
	 * next request.
	 */
	protected String mCursor = "0";

	public RacePointsTeletextListProtocolExecutor()
	{
		super();
	}

	public RacePointsTeletextListProtocolExecutor(String uid,String race_id)
	{
		super();
		mUid = uid;
		mRaceId = race_id;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {

		// The uid is passed along here, but the request constructor does not add it as a
		// parameter.
		return new RacePointsTeletextListProtocolRequest(mUid, mRaceId,mCursor);

	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException 
	{
		boolean result = false;
		// Any other request type leaves result false.
		if (request instanceof RacePointsTeletextListProtocolRequest) {
			IInfomationListLogicManagerDelegate delegate = (IInfomationListLogicManagerDelegate) protocolLogicManagerExecutor.getmLogicManagerDelegate();
			InfomationListProtocolResponse response = (InfomationListProtocolResponse) request.getmProtocolResponse();
			RacePointsTeletextListProtocolExecutor executor = (RacePointsTeletextListProtocolExecutor)protocolLogicManagerExecutor;
			List<InfomationInfo> list = response.getmList();
			// Without a delegate, the hook and the report are both skipped and false is returned.
			if (delegate != null) 
			{
				this.processTaskResponse(list);
				String cursor = response.getmCursor();
				int total_count = response.getmTotalCount();
				// A null list is reported as zero items; a list of five reports 5.
				int current_count = 0;
				if (list != null) {
					current_count = list.size();
				}
				delegate.onRequestListFinish(list, cursor, current_count, total_count);
				result = true;
			} 
		}
		return result;
	}

	public void setmExecutorParams(String cursor)
	{
		mCursor = cursor;
	}

	/**
	 * Empty hook called with each page before the delegate; override it to process the items.
	 */
	public void processTaskResponse(List<InfomationInfo> TaskList)	throws DaoManagerException 
	{
	}

}
