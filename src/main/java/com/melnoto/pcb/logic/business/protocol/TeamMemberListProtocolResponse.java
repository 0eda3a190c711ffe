/*
 * Parses a team-member list reply: reads the total count and the paging cursor, takes the creator
 * from the "owner" array and the members from the "member" array, and wraps each entry in a
 * ContactInfo tagged with its role. parseDataCommon sets mDataObject from the raw response JSON,
 * which parseDataBusiness then reads. The getters expose the parsed values to the caller.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMemberListProtocolResponse extends BaseAppProtocolJsonResponse {

	
	private static final long serialVersionUID = 1L;
	protected String mCursor = null;

	private int mTotalCount = 0;
	private ContactInfo mCreator = null;
	private List<ContactInfo> mUserList = new ArrayList<ContactInfo>();

	@Override
	protected void parseDataBusiness() {
		// The list and count are reset on every parse, so a reused response never keeps entries
		// from an earlier reply, even when the reply is empty.
		mUserList = new ArrayList<ContactInfo>();
		mTotalCount = 0;
		if (!mIsEmpty) {
			mTotalCount = JsonUtil.getInt(mDataObject, "count");
			this.mCursor = JsonUtil.getString(mDataObject, "cursor");
			// 将json数组转换为对象list
			JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "owner");
			int len = dataArray.length();
			for(int i=0;i<len;i++){
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
				ContactInfo user = new ContactInfo(jsonObject);
				user.setmTeamRole("创建者");
				// Each "owner" element replaces the one before, so when the array holds several
				// entries the last one becomes the creator.
				mCreator= user;
			}
			// The same local is reused for the member array; these entries go into mUserList with
			// the member role label.
			dataArray = JsonUtil.getJsonArray(mDataObject, "member");
			len = dataArray.length();
			for(int i=0;i<len;i++){
				JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
				ContactInfo user = new ContactInfo(jsonObject);
				user.setmTeamRole("成员");
				mUserList.add(user);
			}
		}
	}
	
	@Override
	protected void parseDataCommon(){
		//解析Response响应 公用
		if(!mIsEmpty){
			// A non-empty reply with no JSON body is turned into a failure with error code 1 and
			// the message "request failed".
			if(mResponseJson == null){
				mDataObject = null;
				mErrorCode = 1;
				mMsg = "请求失败";
				mError = new BaseError();
				mError.setmErrorCode(mErrorCode);
				mError.setmErrorMsg(mMsg);
			}else{
				mDataObject = mResponseJson;
			}
		}else{
			mDataObject = mResponseJson;
		}
	}

	public int getmTotalCount() {
		return mTotalCount;
	}

	public String getmCursor() {
		return mCursor;
	}

	public ContactInfo getmCreator() {
		return mCreator;
	}

	public List<ContactInfo> getmUserList() {
		return mUserList;
	}

	

}
