/*
 * Holds one race member record, loaded by ORMLite from pcb_race_member or built from a JSON
 * object. The JSON constructor reads no id key. Instead it derives mId from group_id when that is
 * not empty, and otherwise from uid. modulePK exposes that derived key and daoManagerClass names
 * RaceMemberDaoManagerImpl.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.mibelix.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.RaceMemberDaoManagerImpl;

import org.json.JSONObject;

@DatabaseTable(tableName = "pcb_race_member")
public class RaceMemberInfo extends BaseAppDBModule
{
	private static final long serialVersionUID = 1L;
	/**
	 * Never read from JSON directly. Only the constructor's group-or-user choice, setmId, or
	 * ORMLite loading a row sets it.
	 */
	@DatabaseField(columnName = "id")
	protected String mId = null;
	@DatabaseField(columnName = "publish_id")
	protected String mPublishId = null;
	/**
	 * Filled from the JSON key uid and stored in column user_id.
	 */
	@DatabaseField(columnName = "user_id")
	protected String mUserId = null;
	@DatabaseField(columnName = "user_name")
	protected String mUserName = null;
	@DatabaseField(columnName = "user_logo")
	protected String mUserLogo = null;
	@DatabaseField(columnName = "user_signature")
	protected String mUserSignature = null;
	@DatabaseField(columnName = "group_id")
	protected String mGroupId = null;
	@DatabaseField(columnName = "group_name")
	protected String mGroupName = null;
	@DatabaseField(columnName = "group_logo")
	protected String mGroupLogo = null;
	@DatabaseField(columnName = "group_signature")
	protected String mGroupSignature = null;
	@DatabaseField(columnName = "is_owner")
	protected String mIsOwner = null;
	@DatabaseField(columnName = "type")
	protected String mType = null;
	@DatabaseField(columnName = "addtime")
	protected String mAddTime = null;

	/**
	 * ORMLite needs this constructor to create instances before it sets the annotated fields from
	 * a row.
	 */
	public RaceMemberInfo(){
		super();
	}
	
	public RaceMemberInfo(JSONObject jb){
		super();
		if(jb!=null){
			this.mPublishId = JsonUtil.getString(jb, "publish_id");
			this.mUserId = JsonUtil.getString(jb, "uid");
			this.mUserName = JsonUtil.getString(jb, "user_name");
			this.mUserLogo = JsonUtil.getString(jb, "user_logo");
			this.mUserSignature = JsonUtil.getString(jb,"user_signature");
			this.mGroupId = JsonUtil.getString(jb, "group_id");
			this.mGroupName = JsonUtil.getString(jb, "group_name");
			this.mGroupLogo = JsonUtil.getString(jb, "group_logo");
			this.mGroupSignature = JsonUtil.getString(jb,"group_signature");
			this.mIsOwner = JsonUtil.getString(jb, "is_owner");
			this.mType = JsonUtil.getString(jb, "type");
			this.mAddTime = JsonUtil.getString(jb, "addtime");
			// 有队伍时以队伍id为主键，否则用用户id
			if(StringUtil.isEmptyOrNull(this.mGroupId)){
				this.mId = this.mUserId;
			}else{
				this.mId = this.mGroupId;
			}
		}
	}
	/**
	 * Returns the derived mId, which is null when the JSON argument was null.
	 */
	@Override
	public String modulePK() {
		return mId;
	}

	@Override
	public Class<?> daoManagerClass() {
		return RaceMemberDaoManagerImpl.class;
	}
	
	
	public String getmId() {
		return mId;
	}

	/**
	 * Overrides the derived key. Nothing recomputes mId from mGroupId or mUserId afterwards, and
	 * setmGroupId and setmUserId leave mId unchanged.
	 */
	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmPublishId() {
		return mPublishId;
	}

	public void setmPublishId(String mPublishId) {
		this.mPublishId = mPublishId;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUserLogo() {
		return mUserLogo;
	}

	public void setmUserLogo(String mUserLogo) {
		this.mUserLogo = mUserLogo;
	}

	public String getmGroupId() {
		return mGroupId;
	}

	public void setmGroupId(String mGroupId) {
		this.mGroupId = mGroupId;
	}

	public String getmGroupName() {
		return mGroupName;
	}

	public void setmGroupName(String mGroupName) {
		this.mGroupName = mGroupName;
	}

	public String getmGroupLogo() {
		return mGroupLogo;
	}

	public void setmGroupLogo(String mGroupLogo) {
		this.mGroupLogo = mGroupLogo;
	}

	public String getmUserSignature() {
		return mUserSignature;
	}

	public void setmUserSignature(String mUserSignature) {
		this.mUserSignature = mUserSignature;
	}

	public String getmGroupSignature() {
		return mGroupSignature;
	}

	public void setmGroupSignature(String mGroupSignature) {
		this.mGroupSignature = mGroupSignature;
	}

	public String getmIsOwner() {
		return mIsOwner;
	}

	public void setmIsOwner(String mIsOwner) {
		this.mIsOwner = mIsOwner;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmAddTime() {
		return mAddTime;
	}

	public void setmAddTime(String mAddTime) {
		this.mAddTime = mAddTime;
	}

	
}
