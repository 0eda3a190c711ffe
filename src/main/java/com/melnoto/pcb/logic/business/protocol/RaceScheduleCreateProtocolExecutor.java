/*
 * Sends a request that creates a race schedule entry and reports success or failure to an
 * update-result delegate. The uid and publish id come from the constructor. setmExecutorParams
 * supplies the two team ids and the start time, and it has to run before getRequest copies the
 * fields into the request. Province, city, address, latitude and longitude are never assigned in
 * this class, so they go out as null unless a subclass sets them.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class RaceScheduleCreateProtocolExecutor extends BaseAppProtocolExecutor 
{

	protected String mUid = null;
	protected String mPublishId = null;
	protected String mTeamId1 = null;
	protected String mTeamId2 = null;
	protected String mProvince = null;
	protected String mCity = null;
	protected String mAddress = null;
	protected String mLatitude = null;
	protected String mLongitude = null;
	protected String mStart_time = null;

	public RaceScheduleCreateProtocolExecutor() 
	{
	}

	public RaceScheduleCreateProtocolExecutor(String uid,String publishId) 
	{
		mUid = uid;
		mPublishId = publishId;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		// Every field is passed as it stands at this moment, including any that are still null.
		RaceScheduleCreateProtocolRequest request = new RaceScheduleCreateProtocolRequest(mUid, mPublishId,mTeamId1,mTeamId2,mProvince,mCity,mAddress,mLatitude,mLongitude,mStart_time);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException 
	{
		boolean result = false;
		if (request instanceof RaceScheduleCreateProtocolRequest) {
			IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate) protocolLogicManagerExecutor.getmLogicManagerDelegate();
			UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) request.getmProtocolResponse();
			String result_str = response.getmResult();
			// Only a result equal to "success", in any letter case, counts as success; null or any
			// other text takes the failure branch.
			if("success".equalsIgnoreCase(result_str))
			{
				// With no delegate, neither outcome is reported and false is returned.
				if (delegate != null) 
				{
					delegate.onRequestSuccess();
					result = true;
				}
				
			}
			else
			{
				if (delegate != null) 
				{
					// A failure is reported with error code 1 and a fixed message rather than the
					// server's reason, and result is still true because the reply was handled.
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg("\u63d0\u4ea4\u5931\u8d25");
					delegate.onRequestFail(mError);
					result = true;
				}
				
			}
		}
		
		return result;
	}
	/**
	 * Fills the match details that getRequest sends; call it before the request is built.
	 */
	public void setmExecutorParams(String teamId1,String teamId2,String start_time)
	{
		mTeamId1 = teamId1;
		mTeamId2 = teamId2;
		mStart_time = start_time;
	}


}
