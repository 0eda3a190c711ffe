/*
 * Opens the app's screens: each public method builds an explicit Intent for one activity class,
 * attaches the extras that screen reads under fixed string keys, and launches it through the
 * private helpers at the bottom. Plain launches go through context.startActivity. Launches that
 * wait for a reply go through startActivityForResult on the context cast to Activity, or on a
 * BaseFragment passed in. The clean-top variants add NEW_TASK and CLEAR_TOP. Most launchers then
 * call startSlideLeft, which also casts the context, so those callers must pass an Activity. Keys
 * such as info_id, info_type and info_msg carry different value types per target, so each receiver
 * must read them with the matching getter.
 */
package com.melnoto.pcb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.CommentListActivity;
import com.melnoto.pcb.ui.activity.CommentPublishActivity;
import com.melnoto.pcb.ui.activity.FeedBackListActivity;
import com.melnoto.pcb.ui.activity.FeedBackPublishActivity;
import com.melnoto.pcb.ui.activity.LoginActivity;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.NoteBookActivity;
import com.melnoto.pcb.ui.activity.WebViewActivity;
import com.melnoto.pcb.ui.activity.base.BaseFragment;
import com.melnoto.pcb.ui.activity.business.AlbumListActivity;
import com.melnoto.pcb.ui.activity.business.AlbumPublishActivity;
import com.melnoto.pcb.ui.activity.business.ChatAddActivity;
import com.melnoto.pcb.ui.activity.business.CityWarListActivity;
import com.melnoto.pcb.ui.activity.business.ContactBaseDataActivity;
import com.melnoto.pcb.ui.activity.business.ContactDetailActivity;
import com.melnoto.pcb.ui.activity.business.ContactListChooseActivity;
import com.melnoto.pcb.ui.activity.business.ContactListNearbyActivity;
import com.melnoto.pcb.ui.activity.business.ContactListNewInviteActivity;
import com.melnoto.pcb.ui.activity.business.FieldDetailActivity;
import com.melnoto.pcb.ui.activity.business.FieldHuodongListActivity;
import com.melnoto.pcb.ui.activity.business.FieldPublishActivity;
import com.melnoto.pcb.ui.activity.business.FieldsListActivity;
import com.melnoto.pcb.ui.activity.business.FieldsListNearbyActivity;
import com.melnoto.pcb.ui.activity.business.FindPasswordActivity;
import com.melnoto.pcb.ui.activity.business.JobRecruitListActivity;
import com.melnoto.pcb.ui.activity.business.JobRecruitPublishActivity;
import com.melnoto.pcb.ui.activity.business.LocalSearchListActivity;
import com.melnoto.pcb.ui.activity.business.MyBaseDataActivity;
import com.melnoto.pcb.ui.activity.business.MyOrderListActivity;
import com.melnoto.pcb.ui.activity.business.MyRaceHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.MyTeamCityPointsHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.MyTeamRaceHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.MyTeamWarHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.MyWarHistoryListActivity;
import com.melnoto.pcb.ui.activity.business.NewsDetailActivity;
import com.melnoto.pcb.ui.activity.business.PointsRaceLimitedActivity;
import com.melnoto.pcb.ui.activity.business.PointsRaceListActivity;
import com.melnoto.pcb.ui.activity.business.RaceCollegeListActivity;
import com.melnoto.pcb.ui.activity.business.RaceDetailActivity;
import com.melnoto.pcb.ui.activity.business.RaceLimitListActivity;
import com.melnoto.pcb.ui.activity.business.RaceListActivity;
import com.melnoto.pcb.ui.activity.business.RaceListCollegeActivity;
import com.melnoto.pcb.ui.activity.business.RaceNewsListActivity;
import com.melnoto.pcb.ui.activity.business.RacePointsTeletextListActivity;
import com.melnoto.pcb.ui.activity.business.RacePublishActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleCreateActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleListActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleManagementActivity;
import com.melnoto.pcb.ui.activity.business.RaceScheduleUpdateActivity;
import com.melnoto.pcb.ui.activity.business.RaceTeamListActivity;
import com.melnoto.pcb.ui.activity.business.RaceTeamPointsListActivity;
import com.melnoto.pcb.ui.activity.business.RaceTeletextListActivity;
import com.melnoto.pcb.ui.activity.business.RefereeDetailActivity;
import com.melnoto.pcb.ui.activity.business.RefereeListActivity;
import com.melnoto.pcb.ui.activity.business.RefereeModifyActivity;
import com.melnoto.pcb.ui.activity.business.RefereePublishActivity;
import com.melnoto.pcb.ui.activity.business.ResetPasswordActivity;
import com.melnoto.pcb.ui.activity.business.SchoolListActivity;
import com.melnoto.pcb.ui.activity.business.SearchContactListActivity;
import com.melnoto.pcb.ui.activity.business.SearchContactMessageActivity;
import com.melnoto.pcb.ui.activity.business.SearchGroupListActivity;
import com.melnoto.pcb.ui.activity.business.SearchGroupMessageActivity;
import com.melnoto.pcb.ui.activity.business.SponsorListActivity;
import com.melnoto.pcb.ui.activity.business.TeamBaseDataActivity;
import com.melnoto.pcb.ui.activity.business.TeamBaseDataEditActivity;
import com.melnoto.pcb.ui.activity.business.TeamClubListActivity;
import com.melnoto.pcb.ui.activity.business.TeamClubRecruitListActivity;
import com.melnoto.pcb.ui.activity.business.TeamCreateActivity;
import com.melnoto.pcb.ui.activity.business.TeamDetailActivity;
import com.melnoto.pcb.ui.activity.business.TeamLeaderChooseListActivity;
import com.melnoto.pcb.ui.activity.business.TeamListNewInviteActivity;
import com.melnoto.pcb.ui.activity.business.TeamMemberListActivity;
import com.melnoto.pcb.ui.activity.business.TeamRecruitListActivity;
import com.melnoto.pcb.ui.activity.business.TeamRecruitPublishActivity;
import com.melnoto.pcb.ui.activity.business.TeamUpgradeActivity;
import com.melnoto.pcb.ui.activity.business.TrainingOrgListActivity;
import com.melnoto.pcb.ui.activity.business.TrainingOrgPublishActivity;
import com.melnoto.pcb.ui.activity.business.WarContactMemberListActivity;
import com.melnoto.pcb.ui.activity.business.WarDetailPersonalActivity;
import com.melnoto.pcb.ui.activity.business.WarDetailTeamActivity;
import com.melnoto.pcb.ui.activity.business.WarPublishActivity;
import com.melnoto.pcb.ui.activity.chat.ChatActivity;
import com.melnoto.pcb.ui.activity.map.BDLocationNavActivity;
import com.melnoto.pcb.ui.activity.map.BDLocationSelectActivity;
import com.melnoto.pcb.ui.activity.region.AreaListActivity;
import com.melnoto.pcb.ui.activity.region.CityListActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListSelectActivity;
import com.melnoto.pcb.ui.activity.setting.SettingActivity;
import com.melnoto.pcb.ui.activity.setting.SettingMessageActivity;

/**
 * Has only static methods and no fields, so no state is shared between calls; every launch depends
 * only on its arguments and DefaultConfigUtil's base URL.
 */
public final class ActivityUtil {

	/**
	 * Constant order is part of the contract: startActivityUserXieYi sends ordinal()+1 as the
	 * xieyi query value, so the first of the twelve constants sends 1 and the last sends 12.
	 * Inserting, removing or reordering constants shifts the number sent for every constant after
	 * the change. Callers name a constant by its exact string, because the lookup is done with
	 * valueOf.
	 */
	public static enum XieYiType {
		软件协议,
		发布约战协议,
		球队入驻协议,
		发布限高赛事协议,
		发布大学赛事协议,
		篮球培训机构协议,
		注册裁判协议,
		升级二星球队说明,
		中国大众限高篮球同城积分赛协议,
		大众篮球省级积分赛协议,
		APP赞助商招募,
		升级三星球队说明
	}

	/**
	 * Sets only FLAG_ACTIVITY_CLEAR_TOP. If a LoginActivity is already in the current task, the
	 * activities above it are finished and that instance comes forward. No slide animation is
	 * applied and the context is never cast to Activity here.
	 */
	public static void startActivityLogin(Context context){
		Intent intent = new Intent(context,LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(context,intent);
	}

	/**
	 * Same flag handling as startActivityLogin. Unlike startActivityMainCleanTop it does not add
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void startActivityMain(Context context){
		Intent intent = new Intent(context,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(context, intent);
	}

	/**
	 * Goes through startActivityCleanTop, which sets NEW_TASK together with CLEAR_TOP. That is
	 * what lets a context that is not an Activity start MainActivity. No slide animation follows.
	 */
	public static void startActivityMainCleanTop(Context context){
		startActivityCleanTop(context, getIntent(context, MainActivity.class));
	}

	/**
	 * The chosen location comes back to the calling Activity's onActivityResult under
	 * request_code. The context must be an Activity, because both the result launch and the slide
	 * cast it.
	 */
	public static void startActivityBDLocationSelect(Context context,int request_code){
		Intent intent = getIntent(context, BDLocationSelectActivity.class);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * The coordinates are passed through as strings, unconverted, together with the address. The
	 * navigation screen reads them under the three location_ keys.
	 */
	public static void startActivityBDLocationNav(Context context,String latitude,String longitude,String address){
		Intent intent = getIntent(context, BDLocationNavActivity.class);
		intent.putExtra("location_latitude", latitude);
		intent.putExtra("location_longitude", longitude);
		intent.putExtra("location_address", address);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. startActivity itself needs no Activity, but startSlideLeft afterwards casts
	 * the context.
	 */
	public static void startActivityCityWarList(Context context){
		startActivity(context,getIntent(context, CityWarListActivity.class));
		startSlideLeft(context);
	}

	/**
	 * type is a String under info_type. The picked referee is returned to the caller under
	 * request_code.
	 */
	public static void startActivityRefereeList(Context context,int request_code,String type){
		Intent intent = getIntent(context, RefereeListActivity.class);
		intent.putExtra("info_type", type);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Builds the Intent with new Intent directly, which is equivalent to getIntent. Both forms
	 * appear throughout the class.
	 */
	public static void startActivityRefereeDetail(Context context,String id){
		Intent intent = new Intent(context,RefereeDetailActivity.class);
		intent.putExtra("info_id", id);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Launched for a result with no extras, so the publish screen reports back only through
	 * request_code and its result Intent.
	 */
	public static void startActivityRefereePublish(Context context,int request_code){
		Intent intent = new Intent(context,RefereePublishActivity.class);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Also started for a result with no extras. The modify screen must find out which referee to
	 * edit by itself.
	 */
	public static void startActivityRefereeModify(Context context,int request_code){
		Intent intent = new Intent(context, RefereeModifyActivity.class);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards means the context must be an Activity.
	 */
	public static void startActivityContactListNearby(Context context) {
		startActivity(context, getIntent(context, ContactListNearbyActivity.class));
		startSlideLeft(context);
	}

	/**
	 * info_request is the same boolean flag that startActivityTeamDetail, startActivityRaceDetail
	 * and the war detail launchers send. The id goes under user_id here, not info_id.
	 */
	public static void startActivityContactDetail(Context context,String id,boolean isRequestData) {
		Intent intent = new Intent(context, ContactDetailActivity.class);
		intent.putExtra("user_id", id);
		intent.putExtra("info_request", isRequestData);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * No extras and no result are expected. The slide animation still requires an Activity
	 * context.
	 */
	public static void startActivityContactListNewInvite(Context context) {
		Intent intent=getIntent(context, ContactListNewInviteActivity.class);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * No slide is applied, so this launch never casts the context and uses the default transition.
	 */
	public static void startActivityContactListSearch(Context context, String id) {
		Intent intent=getIntent(context, SearchContactListActivity.class);
		intent.putExtra("user_id", id);
		startActivity(context, intent);
	}

	/**
	 * The argument names do not match the keys. date is stored under message_remark and address
	 * under message_content, so the receiver must read them by those keys.
	 */
	public static void startActivityContactListChoose(Context context,String id,String type,String title,String date,String address) {
		Intent intent=getIntent(context, ContactListChooseActivity.class);
		intent.putExtra("info_id", id);
		intent.putExtra("info_type", type);
		intent.putExtra("message_title", title);
		intent.putExtra("message_remark", date);
		intent.putExtra("message_content", address);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Passes only the contact id under user_id. The slide afterwards requires an Activity context.
	 */
	public static void startActivitySearchContactMessage(Context context, String id) {
		Intent intent=getIntent(context, SearchContactMessageActivity.class);
		intent.putExtra("user_id", id);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the uid under user_id for ChatAddActivity, a different key spelling from the userId
	 * that ChatActivity reads.
	 */
	public static void startActivityChatAdd(Context context,String uid) {
		Intent intent=getIntent(context, ChatAddActivity.class);
		intent.putExtra("user_id", uid);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * chatType is not set here, so ChatActivity gets whatever default it uses for a missing key.
	 * startActivityChatGroup sets it to 2.
	 */
	public static void startActivityChatSingle(Context context, int request_code, String uid, String nickName, String logo) {
		Intent intent = getIntent(context, ChatActivity.class);
		intent.putExtra("userId", uid);
		intent.putExtra("nickName", nickName);
		intent.putExtra("logo", logo);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * The group id is sent twice, under userId and under groupId, alongside chatType 2.
	 * ChatActivity can therefore read the conversation id from the same userId key in both modes.
	 */
	public static void startActivityChatGroup(Context context,int request_code,String groupId,String groupName,String logo) {
		Intent intent = getIntent(context, ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("userId", groupId);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("logo", logo);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Opens the same activity as startActivityFieldsSelectList, with boolean info_type false and
	 * no result expected. The two launchers differ only in that flag and in how they are started.
	 */
	public static void startActivityFieldsList(Context context) {
		Intent intent = new Intent(context, FieldsListActivity.class);
		intent.putExtra("info_type", false);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the field id under info_id. The slide afterwards requires an Activity context.
	 */
	public static void startActivityFieldHuodongList(Context context,String id) {
		Intent intent = new Intent(context, FieldHuodongListActivity.class);
		intent.putExtra("info_id", id);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * info_type true switches FieldsListActivity into selection mode. The selected field is
	 * returned under request_code.
	 */
	public static void startActivityFieldsSelectList(Context context,int request_code) {
		Intent intent = getIntent(context, FieldsListActivity.class);
		intent.putExtra("info_type", true);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * isSelect is forwarded as the boolean info_type. The screen is started for a result whichever
	 * value is passed.
	 */
	public static void startActivityFieldsListNearby(Context context,int request_code, boolean isSelect) {
		Intent intent = getIntent(context, FieldsListNearbyActivity.class);
		intent.putExtra("info_type", isSelect);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * subject becomes the nav_title shown by the detail screen. id is sent under info_id.
	 */
	public static void startActivityFieldDetail(Context context,String subject,String id) {
		Intent intent = new Intent(context, FieldDetailActivity.class);
		intent.putExtra("nav_title", subject);
		intent.putExtra("info_id", id);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Opens FieldPublishActivity, not a list, with isFieldEnter as the boolean info_type.
	 */
	public static void startActivityFieldFind(Context context,boolean isFieldEnter) {
		Intent intent = new Intent(context, FieldPublishActivity.class);
		intent.putExtra("info_type", isFieldEnter);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivitySponsorList(Context context){
		startActivity(context, getIntent(context, SponsorListActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivityPointsRaceLimited(Context context) {
		startActivity(context, getIntent(context, PointsRaceLimitedActivity.class));
		startSlideLeft(context);
	}

	/**
	 * info_type is an int here. A receiver reading it with getStringExtra would get null, so
	 * getIntExtra is needed.
	 */
	public static void startActivityPointsRaceList(Context context,int type) {
		Intent intent = new Intent(context, PointsRaceListActivity.class);
		intent.putExtra("info_type", type);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivityTrainingOrgList(Context context) {
		startActivity(context, getIntent(context, TrainingOrgListActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Started without a result, so the publish screen does not report back to this caller.
	 */
	public static void startActivityTrainingOrgPublish(Context context) {
		startActivity(context, getIntent(context, TrainingOrgPublishActivity.class));
		startSlideLeft(context);
	}

	/**
	 * info_type is a String here, unlike the boolean info_type used by the fields launchers.
	 */
	public static void startActivityRaceList(Context context,String type) {
		Intent intent = new Intent(context, RaceListActivity.class);
		intent.putExtra("info_type", type);
		startActivity(context,intent);
		startSlideLeft(context);
		startSlideLeft(context);
	}

	/**
	 * Same String info_type contract as startActivityRaceList, but it targets
	 * RaceListCollegeActivity.
	 */
	public static void startActivityRaceListCollege(Context context,String type) {
		Intent intent = new Intent(context, RaceListCollegeActivity.class);
		intent.putExtra("info_type", type);
		startActivity(context,intent);
		startSlideLeft(context);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivityRaceLimitList(Context context) {
		startActivity(context, getIntent(context, RaceLimitListActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivityRaceCollegeList(Context context) {
		startActivity(context, getIntent(context, RaceCollegeListActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Sends four extras: the title as nav_title, the id, the String type, and the boolean
	 * info_request that the other detail launchers also send.
	 */
	public static void startActivityRaceDetail(Context context,String type,String subject,String id,boolean isRequestData) {
		Intent intent = new Intent(context, RaceDetailActivity.class);
		intent.putExtra("nav_title", subject);
		intent.putExtra("info_id", id);
		intent.putExtra("info_type", type);
		intent.putExtra("info_request", isRequestData);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * infoId and type travel as Strings. The created schedule's outcome returns to the caller
	 * under request_code.
	 */
	public static void startActivityRaceScheduleCreate(Context context, int request_code,String infoId, String type) {
		Intent intent = new Intent(context, RaceScheduleCreateActivity.class);
		intent.putExtra("info_id", infoId);
		intent.putExtra("info_type", type);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * raceId is stored under category_id and scoreId under info_id. The boolean isSchedule goes
	 * under message_content, a key that other launchers fill with Strings, so this receiver must
	 * use getBooleanExtra.
	 */
	public static void startActivityRaceScheduleUpdate(Context context, int request_code,String raceId, String scoreId, String type,boolean isSchedule) {
		Intent intent = new Intent(context, RaceScheduleUpdateActivity.class);
		intent.putExtra("category_id", raceId);
		intent.putExtra("info_id", scoreId);
		intent.putExtra("info_type", type);
		intent.putExtra("message_content", isSchedule);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Passes the race id under info_id and expects no result.
	 */
	public static void startActivityRaceScheduleManagement(Context context, String infoId) {
		Intent intent = new Intent(context, RaceScheduleManagementActivity.class);
		intent.putExtra("info_id", infoId);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the user id and the race id under user_id and info_id.
	 */
	public static void startActivityRaceNewsList(Context context,String userId,String infoId){
		Intent intent = new Intent(context, RaceNewsListActivity.class);
		intent.putExtra("user_id",userId);
		intent.putExtra("info_id", infoId);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * The boolean isOwner is carried under info_type, the same mapping used by
	 * startActivityRacePointsTeletextList and startActivityTeamRecruitList.
	 */
	public static void startActivityRaceTeletextList(Context context,String userId,String infoId,boolean isOwner){
		Intent intent = new Intent(context, RaceTeletextListActivity.class);
		intent.putExtra("user_id",userId);
		intent.putExtra("info_id",infoId);
		intent.putExtra("info_type",isOwner);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Same three extras and types as startActivityRaceTeletextList, but it targets the points
	 * variant of the screen.
	 */
	public static void startActivityRacePointsTeletextList(Context context, String userId, String infoId, boolean isOwner){
		Intent intent = new Intent(context, RacePointsTeletextListActivity.class);
		intent.putExtra("user_id",userId);
		intent.putExtra("info_id",infoId);
		intent.putExtra("info_type", isOwner);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the race id under info_id and expects no result.
	 */
	public static void startActivityRaceTeamPointsList(Context context,String infoId) {
		Intent intent = new Intent(context, RaceTeamPointsListActivity.class);
		intent.putExtra("info_id",infoId);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the war id under info_id and expects no result.
	 */
	public static void startActivityWarContactMemberList(Context context,String infoId) {
		Intent intent = new Intent(context, WarContactMemberListActivity.class);
		intent.putExtra("info_id", infoId);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Passes type as a String under info_type.
	 */
	public static void startActivityTeamClubList(Context context,String type) {
		Intent intent = new Intent(context, TeamClubListActivity.class);
		intent.putExtra("info_type", type);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Opens TeamClubRecruitListActivity with no extras.
	 */
	public static void startActivityTeamList(Context context) {
		startActivity(context, getIntent(context, TeamClubRecruitListActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivityTeamListNewInvite(Context context) {
		startActivity(context, getIntent(context,TeamListNewInviteActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Sends userId, infoId and isOwner, with isOwner as the boolean info_type.
	 */
	public static void startActivityTeamRecruitList(Context context,String userId,String infoId,boolean isOwner) {
		Intent intent = new Intent(context, TeamRecruitListActivity.class);
		intent.putExtra("user_id",userId);
		intent.putExtra("info_id",infoId);
		intent.putExtra("info_type",isOwner);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the team id under info_id. The publish outcome returns under request_code.
	 */
	public static void startActivityTeamRecruitPublish(Context context,int request_code,String infoId) {
		Intent intent = new Intent(context, TeamRecruitPublishActivity.class);
		intent.putExtra("info_id",infoId);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Opens SearchGroupListActivity with the id under user_id. No slide is applied, so the context
	 * is not cast.
	 */
	public static void startActivityTeamListSearch(Context context,String id) {
		Intent intent=getIntent(context,SearchGroupListActivity.class);
		intent.putExtra("user_id", id);
		startActivity(context, intent);
	}

	/**
	 * isOwner goes under info_type. Started for a result so the caller can react to membership
	 * changes reported under request_code.
	 */
	public static void startActivityTeamMemberList(Context context,int request_code,String infoId, boolean isOwner) {
		Intent intent = new Intent(context, TeamMemberListActivity.class);
		intent.putExtra("info_id", infoId);
		intent.putExtra("info_type", isOwner);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * The chosen leader returns to the caller under request_code. The team id is sent under
	 * info_id.
	 */
	public static void startActivityTeamLeaderChooseList(Context context,int request_code,String infoId) {
		Intent intent = new Intent(context, TeamLeaderChooseListActivity.class);
		intent.putExtra("info_id", infoId);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * url travels under web_url, the same key WebViewActivity reads. Team id, name and type are
	 * added alongside, and the result returns under request_code.
	 */
	public static void startActivityTeamUpgrade(Context context,int request_code, String title,String url,String id,String name,String type) {
		Intent intent = new Intent(context, TeamUpgradeActivity.class);
		intent.putExtra("nav_title", title);
		intent.putExtra("web_url", url);
		intent.putExtra("info_id", id);
		intent.putExtra("info_name", name);
		intent.putExtra("info_type", type);
		startActivityForResult(context, intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * The group id is sent under info_id, whereas startActivityTeamListSearch uses user_id. No
	 * slide is applied, so no cast takes place.
	 */
	public static void startActivitySearchTeamMessage(Context context,String groupId) {
		Intent intent=getIntent(context,SearchGroupMessageActivity.class);
		intent.putExtra("info_id", groupId);
		startActivity(context, intent);
	}

	public static void startActivityJobRecruitList(Context context) {
		startActivity(context, getIntent(context, JobRecruitListActivity.class));
		startSlideLeft(context);
	}

	public static void startActivityJobRecruitPublishActivity(Context context) {
		startActivity(context, getIntent(context, JobRecruitPublishActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Passes the team id and the boolean info_request flag, in the same form as the other detail
	 * launchers.
	 */
	public static void startActivityTeamDetail(Context context,String id,boolean isRequestData) {
		Intent intent = new Intent(context, TeamDetailActivity.class);
		intent.putExtra("info_id", id);
		intent.putExtra("info_request", isRequestData);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the team id under info_id and expects no result.
	 */
	public static void startActivityTeamBaseData(Context context,String id) {
		Intent intent = new Intent(context, TeamBaseDataActivity.class);
		intent.putExtra("info_id", id);
		startActivity(context, intent);
		startSlideLeft(context);
	}
	
	/**
	 * Passes the team id under info_id. The edit outcome returns under request_code.
	 */
	public static void startActivityTeamBaseDataEdit(Context context,int request_code,String id) {
		Intent intent = new Intent(context, TeamBaseDataEditActivity.class);
		intent.putExtra("info_id", id);
		startActivityForResult(context, intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The new team's outcome returns under request_code.
	 */
	public static void startActivityTeamCreate(Context context,int request_code) {
		Intent intent = new Intent(context, TeamCreateActivity.class);
		startActivityForResult(context, intent, request_code);
		startSlideLeft(context);
	}

	/**
	 * groupId is sent under info_id, the boolean isContact under info_msg and the boolean isOwner
	 * under info_type. The result goes to the calling Activity.
	 */
	public static void startActivityAlbumList(Context context,int request_code,String userId,String groupId,boolean isContact,boolean isOwner){
		Intent intent = new Intent(context, AlbumListActivity.class);
		intent.putExtra("user_id",userId);
		intent.putExtra("info_id",groupId);
		intent.putExtra("info_msg", isContact);
		intent.putExtra("info_type",isOwner);
		startActivityForResult(context, intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Identical extras to the Activity overload, but the result is delivered to the fragment's
	 * onActivityResult. context is still cast to Activity by the slide, so it must be the
	 * fragment's host Activity.
	 */
	public static void startActivityAlbumList(Context context,BaseFragment fragment,int request_code,String userId,String groupId,boolean isContact,boolean isOwner){
		Intent intent = new Intent(context, AlbumListActivity.class);
		intent.putExtra("user_id",userId);
		intent.putExtra("info_id",groupId);
		intent.putExtra("info_msg", isContact);
		intent.putExtra("info_type",isOwner);
		fragment.startActivityForResult(intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * raceId is stored under info_msg as a String, while the album list puts a boolean under the
	 * same key.
	 */
	public static void startActivityAlbumPublishActivity(Context context,int request_code,String groupId,String raceId){
		Intent intent = new Intent(context, AlbumPublishActivity.class);
		intent.putExtra("info_id",groupId);
		intent.putExtra("info_msg", raceId);
		startActivityForResult(context, intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * The fragment receives the result. context is still used for the slide and must be an
	 * Activity.
	 */
	public static void startActivityAlbumPublishActivity(Context context, BaseFragment fragment,int request_code, String groupId, String raceId){
		Intent intent = new Intent(context, AlbumPublishActivity.class);
		intent.putExtra("info_id",groupId);
		intent.putExtra("info_msg", raceId);
		fragment.startActivityForResult(intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * position is an int under info_position and isUpdateViewCount a boolean under info_msg. Both
	 * come along with the id so the list screen can carry them through its own logic.
	 */
	public static void startActivityCommentList(Context context, int request_code, int position, String id , boolean isUpdateViewCount) {
		Intent intent = new Intent(context, CommentListActivity.class);
		intent.putExtra("info_id", id);
		intent.putExtra("info_position", position);
		intent.putExtra("info_msg", isUpdateViewCount);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Reply fields are mapped as follows: reply_comment_id to scheme_id, reply_user_id to
	 * account_id, reply_user_name to message_title and reply_content to message_remark. A null
	 * value for any of them is stored as a null extra.
	 */
	public static void startActivityCommentPublish(Context context, int request_code,String publishid,String reply_comment_id, String reply_user_id,String reply_user_name,String reply_content) {
		Intent intent = new Intent(context, CommentPublishActivity.class);
		intent.putExtra("info_id", publishid);
		intent.putExtra("scheme_id", reply_comment_id);
		intent.putExtra("account_id", reply_user_id);
		intent.putExtra("message_title",reply_user_name);
		intent.putExtra("message_remark",reply_content);
		startActivityForResult(context, intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivityFeedBackList(Context context) {
		startActivity(context, getIntent(context, FeedBackListActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Uses the same keys as startActivityCommentPublish except account_id, which is not sent.
	 */
	public static void startActivityFeedBackPublish(Context context, int request_code,String publishid,String reply_comment_id,String reply_user_name,String reply_content) {
		Intent intent = new Intent(context, FeedBackPublishActivity.class);
		intent.putExtra("info_id", publishid);
		intent.putExtra("scheme_id", reply_comment_id);
		intent.putExtra("message_title",reply_user_name);
		intent.putExtra("message_remark",reply_content);
		startActivityForResult(context, intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * The boolean isSystemUser is carried under info_type.
	 */
	public static void startActivityContactBaseData(Context context, String id, boolean isSystemUser) {
		Intent intent = new Intent(context, ContactBaseDataActivity.class);
		intent.putExtra("info_id", id);
		intent.putExtra("info_type", isSystemUser);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Opens MyBaseDataActivity rather than ContactBaseDataActivity, with the same two extras as
	 * startActivityContactBaseData.
	 */
	public static void startActivitySystemUserBaseData(Context context, String id, boolean isSystemUser) {
		Intent intent = new Intent(context, MyBaseDataActivity.class);
		intent.putExtra("info_id", id);
		intent.putExtra("info_type", isSystemUser);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivityMyOrderList(Context context){
		Intent intent = new Intent(context, MyOrderListActivity.class);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * The title, id and info_request flag use the same keys as startActivityWarDetailTeam.
	 */
	public static void startActivityWarDetailPersonal(Context context, String subject, String id, boolean isRequestData) {
		Intent intent = new Intent(context, WarDetailPersonalActivity.class);
		intent.putExtra("nav_title", subject);
		intent.putExtra("info_id", id);
		intent.putExtra("info_request", isRequestData);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * publishType goes under info_type and type under info_msg. The region comes as province and
	 * city under the location_ keys.
	 */
	public static void startActivityLocalSearchList(Context context ,String publishType, String type, String province, String city ){
		Intent intent = new Intent(context,LocalSearchListActivity.class);
		intent.putExtra("info_type",publishType);
		intent.putExtra("info_msg",type);
		intent.putExtra("location_province",province);
		intent.putExtra("location_city",city);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * The first three arguments describe the other team's owner under user_id, user_name and
	 * user_logo. The team's logo goes under info_msg and its level under category_id. The caller's
	 * own team is carried in the four keys ending in 2.
	 */
	public static void startActivityWarPublish(Context context,String teamOwnerId,String teamOwnerName,String teamOwnerLogo,String id,String name,String logo,String level,String type,String myTeamId,String myTeamName,String myTeamLogo,String myTeamLevel){
		Intent intent = new Intent(context, WarPublishActivity.class);
		intent.putExtra("user_id",teamOwnerId);
		intent.putExtra("user_name",teamOwnerName);
		intent.putExtra("user_logo",teamOwnerLogo);
		intent.putExtra("info_id",id);
		intent.putExtra("info_name",name);
		intent.putExtra("info_msg",logo);
		intent.putExtra("category_id",level);
		intent.putExtra("info_type",type);
		intent.putExtra("user_id2",myTeamId);
		intent.putExtra("user_name2",myTeamName);
		intent.putExtra("user_logo2",myTeamLogo);
		intent.putExtra("user_level2", myTeamLevel);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Same key layout as startActivityWarDetailPersonal, but it opens the team war screen.
	 */
	public static void startActivityWarDetailTeam(Context context,String subject,String id, boolean isRequestData) {
		Intent intent = new Intent(context, WarDetailTeamActivity.class);
		intent.putExtra("nav_title", subject);
		intent.putExtra("info_id", id);
		intent.putExtra("info_request", isRequestData);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * The boolean isReturnData rides under info_msg. The screen is started for a result whichever
	 * value is passed.
	 */
	public static void startActivityRaceTeamList(Context context,int request_code,String raceId,String type,boolean isReturnData){
		Intent intent = new Intent(context, RaceTeamListActivity.class);
		intent.putExtra("info_id",raceId);
		intent.putExtra("info_type",type);
		intent.putExtra("info_msg",isReturnData);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * type is a String under info_type. The screen is started without a result.
	 */
	public static void startActivityRacePublish(Context context,String type) {
		Intent intent = new Intent(context, RacePublishActivity.class);
		intent.putExtra("info_type", type);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * The argument order differs from the key order: isEditScore is stored under info_msg and
	 * isSchedule under message_content, both as booleans.
	 */
	public static void startActivityRaceScheduleList(Context context,String id,String type,boolean isSchedule,boolean isEditScore) {
		Intent intent = new Intent(context, RaceScheduleListActivity.class);
		intent.putExtra("info_id", id);
		intent.putExtra("info_type", type);
		intent.putExtra("info_msg", isEditScore);
		intent.putExtra("message_content", isSchedule);
		startActivity(context,intent);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivityMyWarHistoryList(Context context){
		Intent intent = new Intent(context, MyWarHistoryListActivity.class);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * The team logo is stored under info_msg and the owner id under user_id.
	 */
	public static void startActivityMyTeamWarHistoryList(Context context,String teamOwnerId,String teamId,String teamName,String teamLlogo,String type){
		Intent intent = new Intent(context, MyTeamWarHistoryListActivity.class);
		intent.putExtra("user_id", teamOwnerId);
		intent.putExtra("info_id", teamId);
		intent.putExtra("info_name", teamName);
		intent.putExtra("info_msg", teamLlogo);
		intent.putExtra("info_type", type);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * school is a String under info_msg.
	 */
	public static void startActivityMyRaceHistoryList(Context context,String school){
		Intent intent = new Intent(context, MyRaceHistoryListActivity.class);
		intent.putExtra("info_msg", school);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * schoolType is a String under info_msg.
	 */
	public static void startActivityMyTeamRaceHistoryList(Context context,String teamId,String schoolType){
		Intent intent = new Intent(context, MyTeamRaceHistoryListActivity.class);
		intent.putExtra("info_id", teamId);
		intent.putExtra("info_msg", schoolType);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the id under info_id and expects no result.
	 */
	public static void startActivityMyTeamCityPointsHistoryList(Context context,String id){
		Intent intent = new Intent(context, MyTeamCityPointsHistoryListActivity.class);
		intent.putExtra("info_id", id);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Forwards to the full overload with isComment set to true.
	 */
	public static void startActivityNewsDetail(Context context,String newsId,String subject,String shareTitle,String shareImageUrl,String shareContent) {
		startActivityNewsDetail(context,true,newsId,subject,shareTitle,shareImageUrl,shareContent);
	}

	/**
	 * isComment is sent as the boolean info_type, and the share fields go under their share_ keys.
	 */
	public static void startActivityNewsDetail(Context context,boolean isComment,String newsId,String subject,String shareTitle,String shareImageUrl,String shareContent) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("info_id", newsId);
		intent.putExtra("info_type", isComment);
		intent.putExtra("share_title", shareTitle);
		intent.putExtra("share_image", shareImageUrl);
		intent.putExtra("share_content", shareContent);
		// The page URL is the configured base plus a relative path. With newsId "42" it becomes
		// base + "app_web/news.php?publish_id=42", so the base must end with a slash. A null
		// newsId is appended as the text null.
		intent.putExtra("web_url", DefaultConfigUtil.getConfigWebUrl() + "app_web/news.php?publish_id=" + newsId);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	public static void startActivityUserXieYi(Context context,String type,String subject) {
		// valueOf needs an exact constant name. An unknown string throws IllegalArgumentException
		// and null throws NullPointerException, both before any screen opens.
		int ordinal = XieYiType.valueOf(type).ordinal();
		// Example: a type equal to the second constant gives ordinal 1, so the URL ends with
		// xieyi.php?xieyi=2.
		String web_url = DefaultConfigUtil.getConfigWebUrl() + "app_web/xieyi.php?xieyi=" + (ordinal + 1);
		startActivityWebView(context, subject, web_url);
	}

	/**
	 * Uses the news_web.php page with an id parameter, not news.php with publish_id as in
	 * startActivityNewsDetail.
	 */
	public static void startActivityNews(Context context,String subject,String newsId) {
		String web_url = DefaultConfigUtil.getConfigWebUrl() + "app_web/news_web.php?id=" + newsId;
		startActivityWebView(context, subject, web_url);
	}

	/**
	 * Same URL as startActivityNews, but it is launched with NEW_TASK and CLEAR_TOP and without a
	 * slide, so a context that is not an Activity works.
	 */
	public static void startActivityNewsCleanTop(Context context,String subject,String newsId) {
		String web_url = DefaultConfigUtil.getConfigWebUrl() + "app_web/news_web.php?id=" + newsId;
		startActivityWebViewCleanTop(context, subject, web_url);
	}

	/**
	 * The settings outcome returns to the calling Activity under request_code.
	 */
	public static void startActivitySetting(Context context,int request_code) {
		Intent intent=getIntent(context, SettingActivity.class);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Takes no extras. The slide afterwards requires an Activity context.
	 */
	public static void startActivitySettingMessage(Context context) {
		startActivity(context, getIntent(context, SettingMessageActivity.class));
		startSlideLeft(context);
	}

	/**
	 * Passes the user id under user_id and expects no result.
	 */
	public static void startActivityFindPassword(Context context,String userId) {
		Intent intent=getIntent(context, FindPasswordActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Passes the user id under user_id and expects no result.
	 */
	public static void startActivityResetPassword(Context context,String userId) {
		Intent intent = getIntent(context, ResetPasswordActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Generic page opener used by startActivityUserXieYi and startActivityNews. It sets nav_title
	 * and web_url and then slides, so it needs an Activity context.
	 */
	public static void startActivityWebView(Context context,String title,String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("nav_title", title);
		intent.putExtra("web_url", url);
		startActivity(context, intent);
		startSlideLeft(context);
	}

	/**
	 * Builds the same extras as startActivityWebView, but the clean-top path sets NEW_TASK and
	 * applies no slide, so no cast takes place.
	 */
	public static void startActivityWebViewCleanTop(Context context,String title,String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("nav_title", title);
		intent.putExtra("web_url", url);
		startActivityCleanTop(context, intent);
	}

	/**
	 * Sends userId, title and content to the notebook screen. The edited note comes back to the
	 * caller under request_code.
	 */
	public static void startActivityNoteBook(Context context,int request_code,String userId,String title,String content) {
		Intent intent=getIntent(context, NoteBookActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("nav_title", title);
		intent.putExtra("message_title", request_code);
		intent.putExtra("message_content", content);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * This overload opens ProvinceListSelectActivity with no extras, not SchoolListActivity. The
	 * three-argument overload is the one that opens the school list for a province.
	 */
	public static void startActivitySchoolList(Context context,int request_code) {
		Intent intent = getIntent(context, ProvinceListSelectActivity.class);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * The province is sent under location_province. The chosen school returns under request_code.
	 */
	public static void startActivitySchoolList(Context context,int request_code,String province) {
		Intent intent = getIntent(context, SchoolListActivity.class);
		intent.putExtra("location_province", province);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * regionType is an int under location_region_type. The overloads below add info_type and
	 * info_msg, so when they are omitted the receiver falls back to its own defaults.
	 */
	public static void startActivityProvinceList(Context context,int request_code,int regionType) {
		Intent intent = getIntent(context, ProvinceListActivity.class);
		intent.putExtra("location_region_type", regionType);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Adds the boolean isShowSearchBar under info_type on top of the region type.
	 */
	public static void startActivityProvinceList(Context context,int request_code,int regionType,boolean isShowSearchBar) {
		Intent intent = getIntent(context, ProvinceListActivity.class);
		intent.putExtra("location_region_type", regionType);
		intent.putExtra("info_type", isShowSearchBar);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Adds searchHint as a String under info_msg in addition to the search-bar flag.
	 */
	public static void startActivityProvinceList(Context context,int request_code,int regionType,boolean isShowSearchBar,String searchHint) {
		Intent intent = getIntent(context, ProvinceListActivity.class);
		intent.putExtra("location_region_type", regionType);
		intent.putExtra("info_type", isShowSearchBar);
		intent.putExtra("info_msg", searchHint);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * The result goes to the fragment, but the context is still cast to Activity for the slide.
	 */
	public static void startActivityProvinceList(Context context,BaseFragment fragment,int request_code,int regionType) {
		Intent intent = getIntent(context, ProvinceListActivity.class);
		intent.putExtra("location_region_type", regionType);
		fragment.startActivityForResult(intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Fragment variant that also sends the search-bar flag under info_type.
	 */
	public static void startActivityProvinceList(Context context,BaseFragment fragment,int request_code,int regionType,boolean isShowSearchBar) {
		Intent intent = getIntent(context, ProvinceListActivity.class);
		intent.putExtra("location_region_type", regionType);
		intent.putExtra("info_type", isShowSearchBar);
		fragment.startActivityForResult(intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Sends the province name and the same int region type key that the province list uses.
	 */
	public static void startActivityCityList(Context context,int request_code,int regionType,String province) {
		Intent intent = getIntent(context, CityListActivity.class);
		intent.putExtra("location_province", province);
		intent.putExtra("location_region_type", regionType);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Sends province and city under the location_ keys. The chosen area returns under
	 * request_code.
	 */
	public static void startActivityAreaList(Context context,int request_code,String province,String city) {
		Intent intent = getIntent(context, AreaListActivity.class);
		intent.putExtra("location_province", province);
		intent.putExtra("location_city", city);
		startActivityForResult(context,intent,request_code);
		startSlideLeft(context);
	}

	/**
	 * Equivalent to calling new Intent(context, targetClass). Launchers use both forms
	 * interchangeably.
	 */
	private static Intent getIntent(Context context,Class<?> targetClass){
		return new Intent(context,targetClass);
	}

	/**
	 * Adds no flags. On a context that is not an Activity, Android refuses a launch without
	 * FLAG_ACTIVITY_NEW_TASK, and only startActivityCleanTop adds that flag.
	 */
	private static void startActivity(Context context, Intent intent){
		context.startActivity(intent);
	}

	/**
	 * setFlags replaces every flag already on the intent, so flags set earlier by a caller are
	 * dropped rather than combined.
	 */
	private static void startActivityCleanTop(Context context, Intent intent){
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Casts unconditionally, so a context that is not an Activity throws ClassCastException before
	 * anything is launched.
	 */
	private static void startActivityForResult(Context context,Intent intent,int requestCode){
		((Activity)context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Must run right after the launch call so the slide_left animations apply to that transition.
	 * It casts the context to Activity, which fails for any other Context.
	 */
	private static void startSlideLeft(Context context){
		((Activity)context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

}
