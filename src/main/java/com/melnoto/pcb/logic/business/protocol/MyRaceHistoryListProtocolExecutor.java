/*
 * Pages through a race history list. It holds the query fields, builds a fresh
 * MyRaceHistoryListProtocolRequest from them in getRequest, and on success hands the parsed
 * RaceListProtocolResponse to an IRaceListLogicManagerDelegate. Callers set the cursor, and
 * optionally the check user, group and publish type, before the next getRequest, because each
 * request reads the fields as they stand at that moment.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceListLogicManagerDelegate;

import java.util.List;

public class MyRaceHistoryListProtocolExecutor extends BaseAppProtocolExecutor {

	 public MyRaceHistoryListProtocolExecutor() {
	 }
	 
	 /**
	  * In this class only mUid, mCheckId, mGroupId, mPublishType and mCursor are ever assigned;
	  * the other filter fields stay null unless a subclass sets them.
	  */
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
	  * The first request starts from cursor "0".
	  */
	 protected String mCursor = "0";
	 
    public MyRaceHistoryListProtocolExecutor(String uid){
    	this.mUid = uid;
    }
    
    @Override
    public String getListKey() {
    	return null;
    }

    @Override
    public BaseProtocolRequest getRequest() {
        MyRaceHistoryListProtocolRequest request = new MyRaceHistoryListProtocolRequest(mUid, mCheckId, mGroupId, mRaceId, mPublishType, mProvince, mCity, mArea, mSchool, mIs_jw, mLatitude, mLongitude, mCursor);
        return request;
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
    		ProtocolLogicManagerExecutor logicManagerExecutor) throws DaoManagerException {
        boolean isProcess = false;
        // Returns false for any other request type or when no delegate is attached; the delegate
        // cast throws ClassCastException if the manager holds a delegate of another type.
        if(protocolRequest instanceof MyRaceHistoryListProtocolRequest) {
        	IRaceListLogicManagerDelegate delegate = 
            		(IRaceListLogicManagerDelegate) logicManagerExecutor.getmLogicManagerDelegate();
            MyRaceHistoryListProtocolRequest request = (MyRaceHistoryListProtocolRequest) protocolRequest;
            RaceListProtocolResponse response = (RaceListProtocolResponse) request.getmProtocolResponse();
            MyRaceHistoryListProtocolExecutor executor = (MyRaceHistoryListProtocolExecutor) logicManagerExecutor;
            List<RaceInfo> list = response.getmList();
            
            if (delegate != null) {
				// The third argument is the number of records in this page, 0 when the list is
				// null, and the fourth is the server's total; for example, 20 records with a count
				// of 57 arrive as 20 and 57.
				delegate.onRequestListFinish(list,
						response.getmCursor(),
						list != null ? list.size() : 0,
						response.getmTotalCount());
				isProcess = true;
			}
        }
        
        return isProcess;
    }

    public void setmExecutorParams(String cursor) {
    	mCursor = cursor;
    }
    
    public void setmExecutorParamsByRace(
    		 boolean isLimit
    		,String check_uid 
    		,String group_id 
    		,String cursor) {
    	
    	// Example: isLimit true sends publish_type "4" and false sends "12"; check_uid, group_id
    	// and cursor are stored unchanged.
    	if(isLimit){
    		mPublishType = "4";
    	}else{
    		mPublishType = "12";
    	}
    	mCheckId = check_uid;
    	mGroupId = group_id;
    	mCursor = cursor;
    	
    }
}
