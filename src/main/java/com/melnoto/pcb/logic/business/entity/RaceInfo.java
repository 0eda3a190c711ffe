/*
 * Holds one race record. ORMLite fills it from rows of table pcb_race, or the second constructor
 * fills it from a JSON object, and callers then read and change it through plain getters and
 * setters. Every column is a String, including counts, coordinates, the fee and all times, so
 * callers must parse values themselves. The class overrides two hooks of BaseAppDBModule: modulePK
 * supplies the key and daoManagerClass names RaceDaoManagerImpl. Many JSON keys differ from the
 * column names, and in this class the JSON constructor is where the two naming schemes are matched
 * up.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.RaceDaoManagerImpl;

import org.json.JSONObject;

@DatabaseTable(tableName = "pcb_race")
public class RaceInfo extends BaseAppDBModule
{
	private static final long serialVersionUID = 1L;
	/**
	 * Filled from the JSON key publish_id rather than id. RaceMemberInfo and RaceScheduleInfo read
	 * that same key into their mPublishId fields.
	 */
	@DatabaseField(columnName = "id")
	protected String mId = null;
	/**
	 * Read from the JSON key owner but stored in column owner_id.
	 */
	@DatabaseField(columnName = "owner_id")
	protected String mOwnerId = null;//用户id
	@DatabaseField(columnName = "author")
	protected String mAuthor = null;//用户昵称
	@DatabaseField(columnName = "logo")
	protected String mLogo = null;//比赛logo
	/**
	 * Read from the JSON key images (plural) while the column is image. mImageOriginal, mImage2
	 * and mImageOriginal2 follow the same pattern with images_original, images2 and
	 * images_original2.
	 */
	@DatabaseField(columnName = "image")
	protected String mImage = null;//比赛活动中央图片
	@DatabaseField(columnName = "image_original")
	protected String mImageOriginal = null;//比赛活动中央原图
	@DatabaseField(columnName = "image2")
	protected String mImage2 = null;//奖品介绍图
	@DatabaseField(columnName = "image_original2")
	protected String mImageOriginal2 = null;//奖品介绍原图
	@DatabaseField(columnName = "subject")
	protected String mSubject = null;//比赛标题
	@DatabaseField(columnName = "content")
	protected String mContent = null;//比赛内容
	/**
	 * Kept as text like every other numeric field here, so a count such as "12" must be parsed
	 * before any arithmetic.
	 */
	@DatabaseField(columnName = "view_count")
	protected String mViewCount = null;//浏览次数
	@DatabaseField(columnName = "phone")
	protected String mPhone = null;//联系电话
	@DatabaseField(columnName = "addtime")
	protected String mAddtime = null;//添加时间
	@DatabaseField(columnName = "company")
	protected String mCompany = null;//场馆名称
	@DatabaseField(columnName = "latitude")
	protected String mLatitude = null;//纬度
	@DatabaseField(columnName = "longitude")
	protected String mLongitude = null;//经度
	@DatabaseField(columnName = "address")
	protected String mAddress = null;//地址
	@DatabaseField(columnName = "company_main")
	protected String mCompanyMain = null;//场馆主图
	@DatabaseField(columnName = "contact_name")
	protected String mContactName = null;//联系人
	@DatabaseField(columnName = "type")
	protected String mType = null;//类型
	@DatabaseField(columnName = "publish_type")
	protected String mPublishType = null;//发布类型
	/**
	 * Filled from the JSON key mosi, not mode.
	 */
	@DatabaseField(columnName = "mode")
	protected String mMode = null;//模式
	@DatabaseField(columnName = "money")
	protected String mMoney = null;//报名费
	/**
	 * There are two separate sets of times. The unsuffixed start, end and stop fields and the ones
	 * ending in 2 have their own columns and their own JSON keys, so updating one set never
	 * touches the other.
	 */
	@DatabaseField(columnName = "start_time")
	protected String mStartTime = null;//活动开始时间
	@DatabaseField(columnName = "end_time")
	protected String mEndTime = null;//活动结束时间
	@DatabaseField(columnName = "stop_time")
	protected String mStopTime = null;//截止报名时间
	@DatabaseField(columnName = "start_time2")
	protected String mStartTime2 = null;//比赛开始时间
	@DatabaseField(columnName = "end_time2")
	protected String mEndTime2 = null;//比赛结束时间
	@DatabaseField(columnName = "stop_time2")
	protected String mStopTime2 = null;//比赛报名截至时间
	/**
	 * Filled from the JSON key yingye_time.
	 */
	@DatabaseField(columnName = "business_hours")
	protected String mBusinessHours = null;//营业时间
	@DatabaseField(columnName = "join_number")
	protected String mJoinNumber = null;//参与人数
	/**
	 * Filled from the JSON key bisai_status rather than status.
	 */
	@DatabaseField(columnName = "status")
	protected String mStatus = null;//状态
	
	

	/**
	 * ORMLite creates instances through this no-argument constructor when it reads rows and then
	 * sets the annotated fields directly, so this constructor has to remain.
	 */
	public RaceInfo(){
		super();
	}
	
	/**
	 * Copies each field from the JSON object under its JSON key. With a null argument every field
	 * stays null, just as with the no-argument constructor. What lands in a field when a key is
	 * absent depends on what JsonUtil.getString returns.
	 */
	public RaceInfo(JSONObject jb){
		super();
		if(jb!=null){
			this.mId = JsonUtil.getString(jb, "publish_id");
			this.mOwnerId = JsonUtil.getString(jb, "owner");
			this.mAuthor = JsonUtil.getString(jb, "author");
			this.mLogo =  JsonUtil.getString(jb, "logo");
			this.mImage =  JsonUtil.getString(jb, "images");
			this.mImageOriginal = JsonUtil.getString(jb, "images_original");
			this.mImage2 =  JsonUtil.getString(jb, "images2");
			this.mImageOriginal2 = JsonUtil.getString(jb, "images_original2");
			this.mSubject = JsonUtil.getString(jb, "subject");
			this.mContent = JsonUtil.getString(jb, "content");
			this.mViewCount = JsonUtil.getString(jb, "view_count");
			this.mPhone = JsonUtil.getString(jb, "phone");
			this.mAddtime = JsonUtil.getString(jb, "addtime");
			this.mCompany = JsonUtil.getString(jb, "company");
			this.mCompanyMain = JsonUtil.getString(jb, "company_main");
			this.mLatitude = JsonUtil.getString(jb, "latitude");
			this.mLongitude = JsonUtil.getString(jb, "longitude");
			this.mAddress = JsonUtil.getString(jb, "address");
			this.mContactName = JsonUtil.getString(jb, "contact_name");
			this.mType = JsonUtil.getString(jb, "type");
			this.mMode = JsonUtil.getString(jb, "mosi");
			this.mMoney = JsonUtil.getString(jb, "money");
			this.mStartTime = JsonUtil.getString(jb, "start_time");
			this.mEndTime = JsonUtil.getString(jb, "end_time");
			this.mStopTime = JsonUtil.getString(jb, "stop_time");
			this.mStartTime2 = JsonUtil.getString(jb, "start_time2");
			this.mEndTime2 = JsonUtil.getString(jb, "end_time2");
			this.mStopTime2 = JsonUtil.getString(jb, "stop_time2");
			this.mBusinessHours = JsonUtil.getString(jb, "yingye_time");
			this.mJoinNumber = JsonUtil.getString(jb, "join_number");
			this.mStatus = JsonUtil.getString(jb, "bisai_status");
			// mPublishType is read last, but the order of these assignments does not matter
			// because each reads its own key into its own field.
			this.mPublishType = JsonUtil.getString(jb, "publish_type");
		}
	}
	/**
	 * Returns mId. This is null for an instance built from a null JSON object, or built with the
	 * no-argument constructor, until setmId or ORMLite fills it.
	 */
	@Override
	public String modulePK() {
		return mId;
	}

	/**
	 * Returns the class object of the DAO manager paired with this entity; no manager instance is
	 * created here.
	 */
	@Override
	public Class<?> daoManagerClass() {
		return RaceDaoManagerImpl.class;
	}
	
	/**
	 * Accessor names keep the field's m prefix, as in getmId. The matching setmId sits further
	 * down, after the status accessors.
	 */
	public String getmId() {
		return mId;
	}

	public String getmOwnerId() {
		return mOwnerId;
	}

	public void setmOwnerId(String mOwnerId) {
		this.mOwnerId = mOwnerId;
	}

	public String getmAuthor() {
		return mAuthor;
	}

	public void setmAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}

	public String getmPublishType() {
		return mPublishType;
	}

	public void setmPublishType(String mPublishType) {
		this.mPublishType = mPublishType;
	}

	public String getmLogo() {
		return mLogo;
	}

	public void setmLogo(String mLogo) {
		this.mLogo = mLogo;
	}

	public String getmImage() {
		return mImage;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}

	public String getmImageOriginal() {
		return mImageOriginal;
	}

	public void setmImageOriginal(String mImageOriginal) {
		this.mImageOriginal = mImageOriginal;
	}

	public String getmSubject() {
		return mSubject;
	}

	public void setmSubject(String mSubject) {
		this.mSubject = mSubject;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmViewCount() {
		return mViewCount;
	}

	public void setmViewCount(String mViewCount) {
		this.mViewCount = mViewCount;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getmAddtime() {
		return mAddtime;
	}

	public void setmAddtime(String mAddtime) {
		this.mAddtime = mAddtime;
	}

	public String getmCompany() {
		return mCompany;
	}

	public void setmCompany(String mCompany) {
		this.mCompany = mCompany;
	}

	public String getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}

	public String getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getmContactName() {
		return mContactName;
	}

	public void setmContactName(String mContactName) {
		this.mContactName = mContactName;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmMode() {
		return mMode;
	}

	public void setmMode(String mMode) {
		this.mMode = mMode;
	}

	public String getmMoney() {
		return mMoney;
	}

	public void setmMoney(String mMoney) {
		this.mMoney = mMoney;
	}

	public String getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public String getmEndTime() {
		return mEndTime;
	}

	public void setmEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}

	public String getmStopTime() {
		return mStopTime;
	}

	public void setmStopTime(String mStopTime) {
		this.mStopTime = mStopTime;
	}

	public String getmBusinessHours() {
		return mBusinessHours;
	}

	public void setmBusinessHours(String mBusinessHours) {
		this.mBusinessHours = mBusinessHours;
	}

	public String getmJoinNumber() {
		return mJoinNumber;
	}

	public void setmJoinNumber(String mJoinNumber) {
		this.mJoinNumber = mJoinNumber;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	/**
	 * Changing mId also changes what modulePK returns, since both use the same field.
	 */
	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmCompanyMain() {
		return mCompanyMain;
	}

	public void setmCompanyMain(String mCompanyMain) {
		this.mCompanyMain = mCompanyMain;
	}

	public String getmImage2() {
		return mImage2;
	}

	public void setmImage2(String mImage2) {
		this.mImage2 = mImage2;
	}

	public String getmImageOriginal2() {
		return mImageOriginal2;
	}

	public void setmImageOriginal2(String mImageOriginal2) {
		this.mImageOriginal2 = mImageOriginal2;
	}

	public String getmStartTime2() {
		return mStartTime2;
	}

	public void setmStartTime2(String mStartTime2) {
		this.mStartTime2 = mStartTime2;
	}

	public String getmEndTime2() {
		return mEndTime2;
	}

	public void setmEndTime2(String mEndTime2) {
		this.mEndTime2 = mEndTime2;
	}

	public String getmStopTime2() {
		return mStopTime2;
	}

	public void setmStopTime2(String mStopTime2) {
		this.mStopTime2 = mStopTime2;
	}
	

}
