/*
 * Sends each business request from caller code through the inherited send path. Every public
 * method takes a protocol executor and a matching delegate. It reads the prepared request from the
 * executor, then passes request, delegate and executor together to sendRequest from
 * BaseAppLogicManagerImpl. No method here builds, inspects or changes a request, so what goes out
 * depends only on how the caller set up the executor before the call. The class keeps no fields of
 * its own, so calls share no state here and need no particular order; any queueing or ordering
 * belongs to the inherited sendRequest. Several delegate interfaces serve more than one request
 * kind, so one handler type can receive replies from different endpoints.
 */
package com.melnoto.pcb.logic.business.logicmanager.impl;

import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.logicmanager.impl.BaseAppLogicManagerImpl;
import com.melnoto.pcb.logic.business.logicmanager.IBusinessLogicManager;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleOperationCountLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ICommentListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IInfomationListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.INewsListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IOrderListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IOrderLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceMemberListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceScheduleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ISchoolListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamExistLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamOneLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamPointsListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ApplyPublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.AriticleListBaseProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleDeleteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleInviteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleListNearbyProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleOperationCountProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleOperationUpdateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticlePublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleViewCountUpdateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.CommentDeleteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.CommentListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.CommentPublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ContactDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ContactListInsertInfoProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ContactListNearbyProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ContactListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ContactListSearchProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.FeedBackListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.FeedBackPublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.FieldHuodongListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.FindPasswordProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.GroupListSearchProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.HotNewsListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageAvatorUpdateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageMultiUploadProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageUploadProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.InfomationListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.MyRaceHistoryListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.MyTeamRaceHistoryListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.MyWarHistoryListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.OrderListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.OrderProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.OrderUseProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.PointRaceListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceMemberListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceNewsListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RacePointsTeletextListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleCreateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleUpdateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceTeletextListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.SchoolListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamClubListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamCreateListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamCreateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamExistProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamMemberListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamOneProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamPointsListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TiaozhanOperationProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.UpdateUserDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.WarOperationProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.NewsListProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.RaceScheduleManagementProtocolExecutor;

/**
 * Implements IBusinessLogicManager with the same two-step body in every method. To add a request
 * type, declare it on the interface and repeat that body, choosing the delegate interface that the
 * reply handler implements.
 */
public class BusinessLogicManagerImpl extends BaseAppLogicManagerImpl
		implements IBusinessLogicManager {
	
	/**
	 * The body is empty because the class declares no fields. Java runs the
	 * BaseAppLogicManagerImpl constructor implicitly before this body, so any setup happens there.
	 */
	public BusinessLogicManagerImpl() {
	}

	/**
	 * Advertisement list request. Its delegate interface is used by no other method in this class.
	 */
	@Override
	public void requestAdvertisementList(
			AdvertisementListProtocolExecutor executor,
			IAdvertisementListLogicManagerDelegate delegate) {
		// Typed with a wildcard, so this manager needs no knowledge of the payload class. A null
		// executor throws NullPointerException here, before sendRequest is reached.
		BaseProtocolRequest<?> request = executor.getRequest();
		// The executor is passed along with the request it produced, so the inherited sendRequest
		// receives the prepared request, the reply listener and the producing executor. Every
		// method below uses this same argument order.
		sendRequest(request, delegate, executor);
	}
	/**
	 * School list request, with a delegate interface that only this method uses.
	 */
	@Override
	public void requestSchoolList(SchoolListProtocolExecutor executor,
			ISchoolListLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Team points list request. Its delegate interface is not shared with any other method here.
	 */
	@Override
	public void requestTeamPointsList(TeamPointsListProtocolExecutor executor,
			ITeamPointsListLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Single-team request, sent through the same path with its own delegate interface.
	 */
	@Override
	public void requestTeamOne(TeamOneProtocolExecutor executor,
			ITeamOneLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Team existence request. The executor decides which team is checked, because this method adds
	 * no parameters of its own.
	 */
	@Override
	public void requestTeamExist(TeamExistProtocolExecutor executor,
			ITeamExistLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Article list request. IArticleListLogicManagerDelegate is shared by six methods here: this
	 * one, the nearby list, the FieldHuodong list, the MyWarHistory list, the race news list and
	 * the race teletext list. A handler of that type may therefore receive replies from any of
	 * those six.
	 */
	@Override
	public void requestArticleList(AriticleListBaseProtocolExecutor executor,
			IArticleListLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Article detail request. Which article is fetched is fixed inside the executor before this
	 * call.
	 */
	@Override
	public void requestArticleDetail(ArticleDetailProtocolExecutor executor,
			IArticleDetailLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Nearby variant of the article list. It reuses the article list delegate, so the reply
	 * reaches the same handler type as requestArticleList.
	 */
	@Override
	public void requestArticleListNearby(ArticleListNearbyProtocolExecutor executor,
			IArticleListLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * IUpdateResultLogicManagerDelegate handles fourteen write-style requests in this class,
	 * starting with this publish application. A single handler of that type must therefore tell
	 * the operations apart by some means other than its interface.
	 */
	@Override
	public void requestApplyPublish(ApplyPublishProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * FieldHuodong list request, answered through the shared article list delegate.
	 */
	@Override
	public void requestFieldHuodongList(FieldHuodongListProtocolExecutor executor,
			IArticleListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * MyWarHistory list, also answered through the article list delegate rather than a
	 * history-specific one.
	 */
	@Override
	public void requestMyWarHistoryList(MyWarHistoryListProtocolExecutor executor,
			IArticleListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	
	/**
	 * TiaoZhan operation request, answered through the shared update-result delegate.
	 */
	@Override
	public void requestTiaoZhanOpertion(TiaozhanOperationProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	
	/**
	 * War operation request, also answered through the update-result delegate.
	 */
	@Override
	public void requestWarOpertion(WarOperationProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	
	/**
	 * IRaceListLogicManagerDelegate serves five requests here: this one, the team race history,
	 * the race list, the point race list and the hot news list.
	 */
	@Override
	public void requestMyRaceHistoryList(MyRaceHistoryListProtocolExecutor executor,
			IRaceListLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}

	/**
	 * Team race history request. Apart from the executor type, it is the same as
	 * requestMyRaceHistoryList.
	 */
	@Override
	public void requestMyTeamRaceHistoryList(
			MyTeamRaceHistoryListProtocolExecutor executor,
			IRaceListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
		
	}
	
	/**
	 * Order request, with a delegate interface used only here.
	 */
	@Override
	public void requestOrder(OrderProtocolExecutor executor,
			IOrderLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	
	/**
	 * Order use request. Unlike requestOrder, its reply goes to the generic update-result
	 * delegate.
	 */
	@Override
	public void requestOrderUse(OrderUseProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
		
	}
	
	/**
	 * Order list request. The method name says "My", but the executor type does not, so which
	 * orders are listed is set by the executor.
	 */
	@Override
	public void requestMyOrderList(OrderListProtocolExecutor executor,
			IOrderListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
		
	}
	/**
	 * Race news list request, answered through the article list delegate.
	 */
	@Override
	public void requestRaceNewsList(RaceNewsListProtocolExecutor executor,
			IArticleListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Race teletext list request, also answered through the article list delegate.
	 */
	@Override
	public void requestRaceTeletextList(RaceTeletextListProtocolExecutor executor,
			IArticleListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Points teletext list request. It goes to the information list delegate, which
	 * requestInfomationList also uses, and not to the article list delegate used by
	 * requestRaceTeletextList.
	 */
	@Override
	public void requestRacePointsTeletextList(
			RacePointsTeletextListProtocolExecutor executor,
			IInfomationListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Race list request, answered through the shared race list delegate.
	 */
	@Override
	public void requestRaceList(RaceListProtocolExecutor executor,
			IRaceListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Race detail request, with its own delegate interface.
	 */
	@Override
	public void requestRaceDetail(RaceDetailProtocolExecutor executor,
			IRaceDetailLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Race member list request. Replies use a member-specific delegate and not the contact list
	 * delegate that requestTeamMemberList uses.
	 */
	@Override
	public void requestRaceMemberList(RaceMemberListProtocolExecutor executor,
			IRaceMemberListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Race schedule list request. Its delegate interface is used by this method alone.
	 */
	@Override
	public void requestRaceScheduleList(RaceScheduleListProtocolExecutor executor,
			IRaceScheduleListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	/**
	 * Creates a race schedule entry. Like the update and management calls below, only a generic
	 * update result comes back, not the new schedule.
	 */
	@Override
	public void requestRaceScheduleCreate(RaceScheduleCreateProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);		
	}
	/**
	 * Updates a race schedule entry. The reply reaches the same handler type as creation, so a
	 * caller using one handler for both cannot tell them apart by interface.
	 */
	@Override
	public void requestRaceScheduleUpdate(RaceScheduleUpdateProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Race schedule management request. Its executor comes from the system protocol package rather
	 * than the business one, yet it is sent the same way.
	 */
	@Override
	public void requestRaceScheduleManagement(
			RaceScheduleManagementProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Point race list request, answered through the race list delegate.
	 */
	@Override
	public void requestPointRaceList(
			PointRaceListProtocolExecutor executor,
			IRaceListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Article publishing. The reply is a generic update result, not an article detail.
	 */
	@Override
	public void requestArticlePublish(
			ArticlePublishProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Article deletion, answered through the update-result delegate.
	 */
	@Override
	public void requestArticleDelete(
			ArticleDeleteProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Article operation counts are read through their own delegate. The matching update below
	 * reports only through the update-result delegate.
	 */
	@Override
	public void requestArticleOperationCount(
			ArticleOperationCountProtocolExecutor executor,
			IArticleOperationCountLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Article operation update. It is a write, so it uses the update-result delegate.
	 */
	@Override
	public void requestArticleOperationUpdate(
			ArticleOperationUpdateProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Article view count update, a write answered through the update-result delegate.
	 */
	@Override
	public void requestArticleViewCountUpdate(
			ArticleViewCountUpdateProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Article invite request, answered through the update-result delegate.
	 */
	@Override
	public void requestArticleInvite(
			ArticleInviteProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Comment list request. ICommentListLogicManagerDelegate also receives the feedback list.
	 */
	@Override
	public void requestCommentList(
			CommentListProtocolExecutor executor,
			ICommentListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Comment publishing. IUpdateCommentLogicManagerDelegate is shared with comment deletion and
	 * feedback publishing.
	 */
	@Override
	public void requestCommentPublish(
			CommentPublishProtocolExecutor executor,
			IUpdateCommentLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Comment deletion, answered through the same comment update delegate as publishing.
	 */
	@Override
	public void requestCommentDelete(
			CommentDeleteProtocolExecutor executor,
			IUpdateCommentLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Feedback list request. It reuses the comment list delegate, so feedback items arrive through
	 * the comment list callbacks.
	 */
	@Override
	public void requestFeedBackList(
			FeedBackListProtocolExecutor executor,
			ICommentListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Feedback publishing, answered through the comment update delegate.
	 */
	@Override
	public void requestFeedBackPublish(
			FeedBackPublishProtocolExecutor executor,
			IUpdateCommentLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * User detail update. Its reply reaches the contact detail delegate, the same handler type
	 * that requestContactDetail uses.
	 */
	@Override
	public void requestUserDetailUpdate(
			UpdateUserDetailProtocolExecutor executor,
			IContactDetailLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Contact detail request, sharing its delegate interface with the user detail update.
	 */
	@Override
	public void requestContactDetail(
			ContactDetailProtocolExecutor executor,
			IContactDetailLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Password recovery request. Only a generic update result is reported back.
	 */
	@Override
	public void requestFindPassword(
			FindPasswordProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Contact list request. IContactListLogicManagerDelegate is shared by five methods: this one,
	 * the insert-info, search and nearby contact lists, and the team member list.
	 */
	@Override
	public void requestContactList(
			ContactListProtocolExecutor executor,
			IContactListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Contact list insert-info request, answered through the shared contact list delegate.
	 */
	@Override
	public void requestContactListInsertInfo(
			ContactListInsertInfoProtocolExecutor executor,
			IContactListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Contact search request. The executor holds the search terms; this method passes them on
	 * unchanged.
	 */
	@Override
	public void requestContactListSearch(
			ContactListSearchProtocolExecutor executor,
			IContactListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Nearby contact list request, answered through the contact list delegate.
	 */
	@Override
	public void requestContactListNearby(
			ContactListNearbyProtocolExecutor executor,
			IContactListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Team creation list request. IGroupListLogicManagerDelegate also serves the team list, the
	 * club list and the team search.
	 */
	@Override
	public void requestTeamCreateList(
			TeamCreateListProtocolExecutor executor,
			IGroupListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Team list request, answered through the group list delegate.
	 */
	@Override
	public void requestTeamList(
			TeamListProtocolExecutor executor,
			IGroupListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Team club list request, answered through the group list delegate.
	 */
	@Override
	public void requestTeamClubList(
			TeamClubListProtocolExecutor executor,
			IGroupListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Team detail request. It shares IGroupDetailLogicManagerDelegate with
	 * requestTeamDetailModify.
	 */
	@Override
	public void requestTeamDetail(
			TeamDetailProtocolExecutor executor,
			IGroupDetailLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Team detail modification. Unlike most writes here, it reports through the group detail
	 * delegate rather than the update-result delegate.
	 */
	@Override
	public void requestTeamDetailModify(
			TeamDetailModifyProtocolExecutor executor,
			IGroupDetailLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Team creation request. It reports through the update-result delegate, not the group detail
	 * delegate used by modification.
	 */
	@Override
	public void requestTeamCreate(
			TeamCreateProtocolExecutor executor,
			IUpdateResultLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Team search request. The executor is a GroupListSearchProtocolExecutor, and its replies go
	 * to the group list delegate.
	 */
	@Override
	public void requestTeamListSearch(
			GroupListSearchProtocolExecutor executor,
			IGroupListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Team member list request. It is answered through the contact list delegate, not a group
	 * delegate.
	 */
	@Override
	public void requestTeamMemberList(
			TeamMemberListProtocolExecutor executor,
			IContactListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Single image upload. IImageUploadLogicManagerDelegate also handles avatar updates and
	 * multi-image uploads.
	 */
	@Override
	public void requestImageUpload(
			ImageUploadProtocolExecutor executor,
			IImageUploadLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Avatar image update, answered through the image upload delegate.
	 */
	@Override
	public void requestImageAvatorUpdate(
			ImageAvatorUpdateProtocolExecutor executor,
			IImageUploadLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Multi-image upload. It is sent in a single sendRequest call like every other request here.
	 */
	@Override
	public void requestImageMultiUpload(
			ImageMultiUploadProtocolExecutor executor,
			IImageUploadLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	/**
	 * Information list request, answered through the information list delegate shared with the
	 * points teletext list.
	 */
	@Override
	public void requestInfomationList(
			InfomationListProtocolExecutor executor,
			IInfomationListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);	
	}
	

	/**
	 * News list request. Its executor comes from the system protocol package, and its delegate is
	 * used by no other method.
	 */
	@Override
	public void requestNewsList(NewsListProtocolExecutor executor,
			INewsListLogicManagerDelegate delegate) {
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}
	
	/**
	 * Hot news list request. It is answered through the race list delegate, not the news list
	 * delegate used by requestNewsList.
	 */
	@Override
	public void requestHotNewsList(HotNewsListProtocolExecutor executor,
			IRaceListLogicManagerDelegate delegate){
		BaseProtocolRequest<?> request = executor.getRequest();
		sendRequest(request, delegate, executor);
	}	
}
