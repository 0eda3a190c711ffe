/*
 * Fetches one page of articles, with filters chosen by a family of setters that each fix a publish
 * type and fill the check, group or location fields. getRequest sends every field, whether null or
 * not, together with the cursor. processSuccessResponse hands the delegate the parsed list, the
 * reply's cursor, the number of items actually received and the total count. processTaskResponse
 * is an empty public method that a subclass may override; it runs before the delegate is notified.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;

import java.util.List;

public class AriticleListBaseProtocolExecutor extends BaseAppProtocolExecutor{

	@SuppressWarnings("unused")
	private static final String TAG = "AriticleListBaseProtocolExecutor";
	
	protected String mUid = null;
	protected String mCheckId = null;
	protected String mGroupId = null;
	protected String mRaceId = null;
	protected String mPublishType = null;
	protected String mProvince = null;
	protected String mCity = null;
	protected String mArea = null;
	protected String mSchool = null;
	protected String mIs_jw = null;
	protected String mLatitude = null;
	protected String mLongitude = null;
	/**
	 * Defaults to "0", so a request made without any cursor setter starts from that cursor value.
	 */
	protected String mCursor = "0";
	
	public AriticleListBaseProtocolExecutor() {
		
	}

	public AriticleListBaseProtocolExecutor(String uid) {
		this.mUid = uid;
	}
	
	@Override
	public String getListKey() {
		return null;
	}
	
	@Override
	public BaseProtocolRequest getRequest() {
		AriticleListBaseProtocolRequest<AriticleListBaseProtocolResponse> request = new  AriticleListBaseProtocolRequest<AriticleListBaseProtocolResponse>( 
				mUid, mCheckId, mGroupId, mRaceId, 
				mPublishType,mProvince,mCity,
				mArea,mSchool, mIs_jw, 
				mLatitude, mLongitude, mCursor);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		boolean result = false;
		if (protocolRequest instanceof AriticleListBaseProtocolRequest) {
			IArticleListLogicManagerDelegate logicManagerDelegate = (IArticleListLogicManagerDelegate) executor
					.getmLogicManagerDelegate();
			AriticleListBaseProtocolResponse response = (AriticleListBaseProtocolResponse) protocolRequest
					.getmProtocolResponse();	
			@SuppressWarnings("unused")
			AriticleListBaseProtocolExecutor taskListExecutor = (AriticleListBaseProtocolExecutor) executor;
			List<ArticleInfo> taskList = response.getmList();
			if (logicManagerDelegate != null) {
				// The hook runs only when a delegate is attached, and so does the notification;
				// with no delegate, false is returned.
				processTaskResponse(taskList);
				result = true;
				// The page count is the received list's size, or 0 when the list is null, as it is
				// after an empty reply.
				logicManagerDelegate
						.onRequestListFinish(
								taskList,response.getmCursor(),taskList==null?0:taskList.size(),response.getmTotalCount());
			}
		}
		return result;
	}

	public void processTaskResponse(List<ArticleInfo> taskList) throws DaoManagerException{
		
		
	}
	
	public void setmExecutorParams(String cursor){
		this.mCursor = cursor;
	}
	
	/**
	 * The publish type depends on groupId: null or empty gives "1", anything else gives "2".
	 * mRaceId is cleared so saishi_id is sent as null.
	 */
	public void setmExecutorParamsByAlbum(String uid, String checkId, String groupId, String cursor){
		this.mUid = uid;
		this.mCheckId = checkId;
		this.mGroupId = groupId;
		this.mRaceId = null;
		
		if(StringUtil.isEmptyOrNull(groupId)){
			this.mPublishType = "1";
		}else{
			this.mPublishType = "2";
		}
		this.mCursor = cursor;
	}
	
	/**
	 * Leaves mUid, location and mRaceId as earlier calls left them; only the type, ids and cursor
	 * change.
	 */
	public void setmExecutorParamsByWar(String checkId, String groupId, String cursor){
		this.mPublishType = "3";
		this.mCheckId = checkId;
		this.mGroupId = groupId;
		this.mCursor = cursor;
	}

	/**
	 * isCollege true gives type "4" and false gives "12". The raceId is stored in mGroupId, so it
	 * is sent as group_id, while saishi_id carries whatever mRaceId already holds.
	 */
	public void setmExecutorParamsByRace( boolean isCollege,
			String checkId, String raceId, String cursor){
		if(isCollege){
			this.mPublishType = "4";
		}else{
			this.mPublishType = "12";
		}
		this.mCheckId = checkId;
		this.mGroupId = raceId;
		this.mCursor = cursor;
	}
	
	/**
	 * The cursor is not changed here, so it stays "0" unless setmExecutorParams or another setter
	 * changed it earlier.
	 */
	public void setmExecutorParamsByTeamRecruit(String checkId, 
			String groupId, String province, String city){
		this.mPublishType = "8";
		this.mCheckId = checkId;
		this.mGroupId = groupId;
		this.mProvince = province;
		this.mCity = city;
	}
	
	public void setmExecutorParamsByField(String checkId, String groupId, String cursor){
		this.mPublishType = "6";
		this.mCheckId = checkId;
		this.mGroupId = groupId;
		this.mCursor = cursor;
	}
	
	/**
	 * is_jw gets one fixed marker only when both coordinates are non-empty, and the other marker
	 * otherwise. For example, latitude "31.2" with an empty longitude gives the second marker.
	 * Only location fields change, so this setter is combined with a type setter.
	 */
	public void setmExecutorParamsByLocation(String province, String city,String latitude, String longitude){
		if(!StringUtil.isEmptyOrNull(latitude) &&!StringUtil.isEmptyOrNull(longitude)){
			this.mIs_jw = "是";
		}else{
			this.mIs_jw = "否";
		}
		this.mProvince = province;
		this.mCity = city;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
	}
}
