/*
 * Sends an update for an existing race schedule entry, or marks it deleted, and reports success or
 * failure to an update-result delegate. The constructors set the uid, group id, publish id and
 * publish type. The setmExecutorParams overloads and setmExecutorDeleteParams fill the other
 * fields before getRequest copies every field into the request. The request drops fields that are
 * null or empty, so only the values that were set reach the server.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class RaceScheduleUpdateProtocolExecutor extends BaseAppProtocolExecutor 
{

	protected String mUid = null;
	/**
	 * Filled from the constructor's teamid argument and sent as group_id.
	 */
	protected String mGroupId = null;
	protected String mPublishId = null;
	protected String mPublishType = null;
	protected String mTeamId1 = null;
	protected String mTeamId2 = null;
	protected String mScore1 = null;
	protected String mScore2 = null;
	/**
	 * Province, city, address and coordinates have no setter here, so they stay null and the
	 * request leaves them out.
	 */
	protected String mProvince = null;
	protected String mCity = null;
	protected String mAddress = null;
	protected String mLatitude = null;
	protected String mLongitude = null;
	protected String mStart_time = null;
	protected String mGive_up = null;
	protected String mSponsorId = null;
	/**
	 * Only setmExecutorDeleteParams sets this, to "2"; in all other cases it stays null and is not
	 * sent.
	 */
	protected String mStatus = null;

	public RaceScheduleUpdateProtocolExecutor() 
	{
	}

	public RaceScheduleUpdateProtocolExecutor(String uid) 
	{
		mUid = uid;
	}

	public RaceScheduleUpdateProtocolExecutor(String uid,String teamid,String publishId,String publish_type) 
	{
		mUid = uid;
		mGroupId = teamid;
		mPublishId = publishId;
		mPublishType = publish_type;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		RaceScheduleUpdateProtocolRequest request = new RaceScheduleUpdateProtocolRequest(mUid, mGroupId, mPublishId,mPublishType,mTeamId1,
																 mTeamId2,
																 mScore1,
																 mScore2,
																 mProvince,
																 mCity,
																 mAddress,
																 mLatitude,
																 mLongitude,
																 mStart_time,
																 mGive_up,
																 mSponsorId,
																 mStatus);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException 
	{
		boolean result = false;
		if (request instanceof RaceScheduleUpdateProtocolRequest) {
			IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate) protocolLogicManagerExecutor
					.getmLogicManagerDelegate();
			UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) request
					.getmProtocolResponse();
			String result_str = response.getmResult();
			// Only "success", in any letter case, is success; a null result or any other text goes
			// to the failure branch.
			if ("success".equalsIgnoreCase(result_str)) 
			{
				// With no delegate, nothing is reported and false is returned.
				if (delegate != null) {
					delegate.onRequestSuccess();
					result = true;
				}

			}
			else
			{
				if (delegate != null) 
				{
					// The failure carries error code 1 and the server's reason as its message,
					// where the create executor uses a fixed text.
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg(response.getmReason());
					delegate.onRequestFail(mError);
					result = true;
				}
				
			}
		}
		
		return result;
	}
	
	public void setmExecutorParams(String publishId)
	{
		mPublishId = publishId;
	}

	/**
	 * Deletion reuses the update call by adding status "2" to the publish id; the other fields
	 * keep whatever values they already had and are sent if non-empty.
	 */
	public void setmExecutorDeleteParams(String publishId)
	{
		mPublishId = publishId;
		mStatus = "2";
	}

	/**
	 * The caipan_id argument is stored as mSponsorId and sent back out under the name caipan_id.
	 */
	public void setmExecutorParams(String teamId1,String teamId2,String score1,String score2,String start_time,String give_up,String caipan_id)
	{
		mTeamId1 = teamId1;
		mTeamId2 = teamId2;
		mScore1 = score1;
		mScore2 = score2;
		mStart_time = start_time;
		mGive_up = give_up;
		mSponsorId = caipan_id;
	}

}
