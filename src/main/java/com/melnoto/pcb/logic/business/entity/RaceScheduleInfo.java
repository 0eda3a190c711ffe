/*
 * Holds one scheduled match of a race: two sides, their scores, the venue, start time, status and
 * referee. ORMLite loads it from pcb_race_schedule, or the constructor parses it from JSON. JSON
 * keys, field names and column names often differ from one another, and the constructor is the one
 * place where they are matched. According to its field comment, mPublishId links a match to its
 * race, and modulePK returns mId, which comes from the JSON key score_id.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.RaceScheduleDaoManagerImpl;

import org.json.JSONObject;

@DatabaseTable(tableName = "pcb_race_schedule")
public class RaceScheduleInfo extends BaseAppDBModule
{
	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName = "id")
	protected String mId = null;
	@DatabaseField(columnName = "publish_id")
	protected String mPublishId = null;//比赛id
	/**
	 * mTeamId1 uses team_id1 for both the column and the JSON key. Side 1's name and logo,
	 * however, are stored in user_name1 and user_logo1. Side 2's id, name and logo are stored in
	 * group_id2, group_name2 and group_logo2, yet all of them are read from team_ keys. For
	 * example, mTeamName2 reads team_name2 but is stored in group_name2.
	 */
	@DatabaseField(columnName = "team_id1")
	protected String mTeamId1 = null;//队伍1id
	@DatabaseField(columnName = "user_name1")
	protected String mTeamName1 = null;//队伍1名称
	@DatabaseField(columnName = "user_logo1")
	protected String mTeamLogo1 = null;//队伍1LOGO
	@DatabaseField(columnName = "group_id2")
	protected String mTeamId2 = null;//队伍2ID
	@DatabaseField(columnName = "group_name2")
	protected String mTeamName2 = null;//队伍2名称
	@DatabaseField(columnName = "group_logo2")
	protected String mTeamLogo2 = null;//队伍2LOGO
	/**
	 * Scores are text, and comparing them as strings puts "10" before "9", so parse them to
	 * numbers before comparing or summing.
	 */
	@DatabaseField(columnName = "score1")
	protected String mScore1 = null;//队伍1得分
	@DatabaseField(columnName = "score2")
	protected String mScore2 = null;//队伍2得分
	@DatabaseField(columnName = "address")
	protected String mAddress = null;//比赛地点
	@DatabaseField(columnName = "province")
	protected String mProvince = null;//省份
	@DatabaseField(columnName = "city")
	protected String mCity = null;//市
	@DatabaseField(columnName = "latitude")
	protected String mLatitude = null;//纬度
	@DatabaseField(columnName = "longitude")
	protected String mLongitude = null;//经度
	@DatabaseField(columnName = "start_time")
	protected String mStartTime = null;//比赛开始时间
	/**
	 * Both the column and the JSON key are spelled start_time_fromal, and that spelling must be
	 * kept to match stored rows and incoming data.
	 */
	@DatabaseField(columnName = "start_time_fromal")
	protected String mStartTimeFormat = null;//格式化比赛开始时间
	/**
	 * Filled from the JSON key saishi_status, not status.
	 */
	@DatabaseField(columnName = "status")
	protected String mStatus = null;
	@DatabaseField(columnName = "addtime")
	protected String mAddTime = null;
	/**
	 * The field name keeps an underscore, unlike the others, and this carries into getmGive_up and
	 * setmGive_up.
	 */
	@DatabaseField(columnName = "give_up")
	protected String mGive_up = null;
	/**
	 * The column and the JSON key both use caipan_id, and likewise both use caipan_name for the
	 * name below.
	 */
	@DatabaseField(columnName = "caipan_id")
	protected String mRefereeId = null;//裁判ID
	@DatabaseField(columnName = "caipan_name")
	protected String mRefereeName = null;//裁判姓名

	/**
	 * ORMLite needs this no-argument constructor to create an instance for each row it reads.
	 */
	public RaceScheduleInfo(){
		super();
	}
	
	/**
	 * Reads each field under its JSON key, and a null argument leaves every field null. Because
	 * mId comes from score_id, a JSON object without that key gives a modulePK equal to whatever
	 * JsonUtil.getString returns for an absent key.
	 */
	public RaceScheduleInfo(JSONObject jb){
		super();
		if(jb!=null){
			this.mId = JsonUtil.getString(jb, "score_id");
			this.mPublishId = JsonUtil.getString(jb, "publish_id");
			this.mTeamId1 = JsonUtil.getString(jb, "team_id1");
			this.mTeamName1 = JsonUtil.getString(jb, "team_name1");
			this.mTeamLogo1 = JsonUtil.getString(jb, "team_logo1");
			this.mTeamId2 = JsonUtil.getString(jb, "team_id2");
			this.mTeamName2 = JsonUtil.getString(jb, "team_name2");
			this.mTeamLogo2 = JsonUtil.getString(jb, "team_logo2");
			this.mScore1 = JsonUtil.getString(jb, "score1");
			this.mScore2 = JsonUtil.getString(jb, "score2");
			this.mAddress = JsonUtil.getString(jb, "address");
			this.mLatitude = JsonUtil.getString(jb, "latitude");
			this.mLongitude = JsonUtil.getString(jb, "longitude");
			this.mProvince = JsonUtil.getString(jb,"province");
			this.mCity = JsonUtil.getString(jb, "city");
			this.mStartTime = JsonUtil.getString(jb, "start_time");
			this.mStartTimeFormat = JsonUtil.getString(jb, "start_time_fromal");
			this.mStatus = JsonUtil.getString(jb, "saishi_status");
			this.mAddTime = JsonUtil.getString(jb, "addtime");
			this.mGive_up = JsonUtil.getString(jb, "give_up");
			this.mRefereeId = JsonUtil.getString(jb, "caipan_id");
			this.mRefereeName = JsonUtil.getString(jb, "caipan_name");
		}
	}
	/**
	 * Returns mId, which holds the score_id value when the instance was built from JSON.
	 */
	@Override
	public String modulePK() {
		return mId;
	}

	@Override
	public Class<?> daoManagerClass() {
		return RaceScheduleDaoManagerImpl.class;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmPublishId() {
		return mPublishId;
	}

	public void setmPublishId(String mPublishId) {
		this.mPublishId = mPublishId;
	}

	public String getmTeamId1() {
		return mTeamId1;
	}

	public void setmTeamId1(String mTeamId1) {
		this.mTeamId1 = mTeamId1;
	}

	public String getmTeamName1() {
		return mTeamName1;
	}

	public void setmTeamName1(String mTeamName1) {
		this.mTeamName1 = mTeamName1;
	}

	public String getmTeamLogo1() {
		return mTeamLogo1;
	}

	public void setmTeamLogo1(String mTeamLogo1) {
		this.mTeamLogo1 = mTeamLogo1;
	}

	public String getmTeamId2() {
		return mTeamId2;
	}

	public void setmTeamId2(String mTeamId2) {
		this.mTeamId2 = mTeamId2;
	}

	public String getmTeamName2() {
		return mTeamName2;
	}

	public void setmTeamName2(String mTeamName2) {
		this.mTeamName2 = mTeamName2;
	}

	public String getmTeamLogo2() {
		return mTeamLogo2;
	}

	public void setmTeamLogo2(String mTeamLogo2) {
		this.mTeamLogo2 = mTeamLogo2;
	}

	public String getmRefereeId() {
		return mRefereeId;
	}

	public void setmRefereeId(String mRefereeId) {
		this.mRefereeId = mRefereeId;
	}

	public String getmRefereeName() {
		return mRefereeName;
	}

	public void setmRefereeName(String mRefereeName) {
		this.mRefereeName = mRefereeName;
	}

	public String getmScore1() {
		return mScore1;
	}

	public void setmScore1(String mScore1) {
		this.mScore1 = mScore1;
	}

	public String getmScore2() {
		return mScore2;
	}

	public void setmScore2(String mScore2) {
		this.mScore2 = mScore2;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getmProvince() {
		return mProvince;
	}

	public void setmProvince(String mProvince) {
		this.mProvince = mProvince;
	}

	public String getmCity() {
		return mCity;
	}

	public void setmCity(String mCity) {
		this.mCity = mCity;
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

	public String getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public String getmStartTimeFormat() {
		return mStartTimeFormat;
	}

	public void setmStartTimeFormat(String mStartTimeFormat) {
		this.mStartTimeFormat = mStartTimeFormat;
	}

	public String getmGive_up() {
		return mGive_up;
	}

	public void setmGive_up(String mGive_up) {
		this.mGive_up = mGive_up;
	}

	public String getmAddTime() {
		return mAddTime;
	}

	public void setmAddTime(String mAddTime) {
		this.mAddTime = mAddTime;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	
}
