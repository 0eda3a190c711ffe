/*
 * Declares what a business logic manager must offer on top of IBaseAppLogicManager: one void
 * request method per operation. Each method takes a protocol executor, whose type selects the
 * operation, and a delegate typed for the kind of result that operation yields. Delegate types are
 * grouped by result shape rather than by operation, so several reads share one list or detail
 * delegate, and the largest group of methods shares IUpdateResultLogicManagerDelegate. No method
 * returns a value, so any outcome must reach the caller through the arguments it passed. Two
 * executors, for news lists and race schedule management, come from the system protocol package
 * instead of the business one.
 */
package com.melnoto.pcb.logic.business.logicmanager;

import com.melnoto.pcb.logic.base.logicmanager.IBaseAppLogicManager;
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
 * 
 * 业务管理器接口
 * 
 */
public interface IBusinessLogicManager extends IBaseAppLogicManager {
	
	/**
	 * Shares IContactDetailLogicManagerDelegate with requestUserDetailUpdate, so one delegate
	 * implementation can serve both the contact detail fetch and the user detail update.
	 */
	public void requestContactDetail(ContactDetailProtocolExecutor contactDetailProtocolExecutor,
			IContactDetailLogicManagerDelegate  contactDetailLogicManagerDelegate);
	
	/**
	 * Shares IGroupDetailLogicManagerDelegate with requestTeamDetailModify, so a team screen can
	 * pass the same delegate for loading the detail and for modifying it.
	 */
	public void requestTeamDetail(TeamDetailProtocolExecutor teamDetailProtocolExecutor,
			IGroupDetailLogicManagerDelegate  groupDetailLogicManagerDelegate);
	
	/**
	 * Uses the contact detail delegate, not IUpdateResultLogicManagerDelegate, so implementers of
	 * that delegate must be ready for this call as well as for requestContactDetail.
	 */
	public void requestUserDetailUpdate(UpdateUserDetailProtocolExecutor updateProtocolExecutor, 
			IContactDetailLogicManagerDelegate delegate);
	
	/**
	 * Follows the same pattern as requestUserDetailUpdate: the modify call is typed against the
	 * group detail delegate shared with requestTeamDetail.
	 */
	public void requestTeamDetailModify(TeamDetailModifyProtocolExecutor updateProtocolExecutor, 
			IGroupDetailLogicManagerDelegate delegate);
	
	/**
	 * The parameter is named after the group detail delegate, but its type is
	 * IUpdateResultLogicManagerDelegate, so team creation uses the generic update-result contract.
	 */
	public void requestTeamCreate(TeamCreateProtocolExecutor teamCreateProtocolExecutor,
			IUpdateResultLogicManagerDelegate  groupDetailLogicManagerDelegate);
	
	/**
	 * The plain, club, created and search team lists all take IGroupListLogicManagerDelegate and
	 * differ only in executor type. A caller can therefore switch list source by swapping the
	 * executor while keeping one delegate.
	 */
	public void requestTeamList(TeamListProtocolExecutor teamListProtocolExecutor,
			IGroupListLogicManagerDelegate  groupListLogicManagerDelegate);
	
	public void requestTeamClubList(TeamClubListProtocolExecutor teamClubListProtocolExecutor,
			IGroupListLogicManagerDelegate  groupListLogicManagerDelegate);
	
	public void requestTeamCreateList(TeamCreateListProtocolExecutor teamCreateListProtocolExecutor,
			IGroupListLogicManagerDelegate  groupListLogicManagerDelegate);
	
	/**
	 * The search executor here is GroupListSearchProtocolExecutor, while the delegate is the same
	 * group list type as the three team list methods above.
	 */
	public void requestTeamListSearch(GroupListSearchProtocolExecutor groupListSearchProtocolExecutor,
			IGroupListLogicManagerDelegate  groupListLogicManagerDelegate);
	
	/**
	 * Five methods share IContactListLogicManagerDelegate: this one, insert info, nearby, search
	 * and team member list. Only the executor type tells them apart at this interface.
	 */
	public void requestContactList(ContactListProtocolExecutor contactListProtocolExecutor,
			IContactListLogicManagerDelegate  contactListLogicManagerDelegate);
	
	public void requestContactListInsertInfo(ContactListInsertInfoProtocolExecutor insertInfoProtocolExecutor,
			IContactListLogicManagerDelegate delegate);
	
	public void requestContactListNearby(ContactListNearbyProtocolExecutor contactListNearbyProtocolExecutor, 
			IContactListLogicManagerDelegate delegate);

	
	public void requestContactListSearch(ContactListSearchProtocolExecutor searchProtocolExecutor, 
			IContactListLogicManagerDelegate delegate);
	
	/**
	 * Team members use the contact list delegate rather than the group list delegate. A member
	 * list screen can therefore reuse whatever handles other contact lists.
	 */
	public void requestTeamMemberList(TeamMemberListProtocolExecutor teamMemberListProtocolExecutor, 
			IContactListLogicManagerDelegate delegate);

	/**
	 * IRaceListLogicManagerDelegate is taken by the race list, point race list, both race history
	 * lists and requestHotNewsList. That delegate type is therefore reached by five different
	 * requests.
	 */
	public void requestRaceList(RaceListProtocolExecutor raceListProtocolExecutor, 
			IRaceListLogicManagerDelegate delegate);

	public void requestPointRaceList(PointRaceListProtocolExecutor raceListProtocolExecutor, 
			IRaceListLogicManagerDelegate delegate);

	/**
	 * This is the only method typed against IRaceDetailLogicManagerDelegate.
	 */
	public void requestRaceDetail(RaceDetailProtocolExecutor raceDetailProtocolExecutor, 
			IRaceDetailLogicManagerDelegate delegate);
	
	/**
	 * Order handling spans three delegate types. This call uses the update-result delegate,
	 * requestOrder uses IOrderLogicManagerDelegate and requestMyOrderList uses
	 * IOrderListLogicManagerDelegate.
	 */
	public void requestOrderUse(OrderUseProtocolExecutor orderUseProtocolExecutor, 
			IUpdateResultLogicManagerDelegate delegate);
	
	public void requestMyRaceHistoryList(MyRaceHistoryListProtocolExecutor myHistoryListProtocolExecutor, 
			IRaceListLogicManagerDelegate delegate);
	
	public void requestMyTeamRaceHistoryList(MyTeamRaceHistoryListProtocolExecutor myHistoryListProtocolExecutor, 
			IRaceListLogicManagerDelegate delegate);

	/**
	 * The war history list uses IArticleListLogicManagerDelegate, not the race list delegate used
	 * by the two other history methods just above.
	 */
	public void requestMyWarHistoryList(MyWarHistoryListProtocolExecutor protocolExecutor, 
			IArticleListLogicManagerDelegate delegate);

	public void requestOrder(OrderProtocolExecutor orderProtocolExecutor,
							 IOrderLogicManagerDelegate delegate);

	public void requestMyOrderList(OrderListProtocolExecutor orderListProtocolExecutor,
								   IOrderListLogicManagerDelegate delegate);

	/**
	 * Race news shares IArticleListLogicManagerDelegate with article lists, nearby articles, war
	 * history, race teletext and the field huodong list, while requestNewsList has its own
	 * delegate type.
	 */
	public void requestRaceNewsList(RaceNewsListProtocolExecutor newsListProtocolExecutor,
									IArticleListLogicManagerDelegate delegate);
	
	/**
	 * This is the only method typed against ITeamExistLogicManagerDelegate.
	 */
	public void requestTeamExist(TeamExistProtocolExecutor teamExistProtocolExecutor,
			 ITeamExistLogicManagerDelegate delegate);

	/**
	 * The executor type is AriticleListBaseProtocolExecutor, spelled as it stands. Nearby articles
	 * have their own method and executor type, but both use the same delegate.
	 */
	public void requestArticleList(AriticleListBaseProtocolExecutor ariticleListBaseProtocolExecutor,
			 IArticleListLogicManagerDelegate delegate);
	
	public void requestArticleListNearby(ArticleListNearbyProtocolExecutor articleListNearbyProtocolExecutor,
			 IArticleListLogicManagerDelegate delegate);
	
	/**
	 * The article detail delegate is used only here, while publishing, deleting and inviting on
	 * articles use the update-result delegate.
	 */
	public void requestArticleDetail(ArticleDetailProtocolExecutor articleDetailProtocolExecutor, 
			IArticleDetailLogicManagerDelegate delegate);
	
	public void requestArticlePublish(ArticlePublishProtocolExecutor articlePublishProtocolExecutor,
			IUpdateResultLogicManagerDelegate delegate);
	
	/**
	 * Comment and feedback lists share ICommentListLogicManagerDelegate. Comment publish, feedback
	 * publish and comment delete share IUpdateCommentLogicManagerDelegate, so comment and feedback
	 * screens can reuse the same two delegate implementations.
	 */
	public void requestCommentList(CommentListProtocolExecutor commentListProtocolExecutor, 
			ICommentListLogicManagerDelegate delegate);

	public void requestFeedBackList(FeedBackListProtocolExecutor commentListProtocolExecutor,
									ICommentListLogicManagerDelegate delegate);


	public void requestCommentPublish(CommentPublishProtocolExecutor commentPublish,
			IUpdateCommentLogicManagerDelegate delegate);

	public void requestFeedBackPublish(FeedBackPublishProtocolExecutor commentPublish,
									   IUpdateCommentLogicManagerDelegate delegate);

	/**
	 * Deleting a comment uses IUpdateCommentLogicManagerDelegate, the same type as publishing,
	 * rather than the update-result delegate used by requestArticleDelete.
	 */
	public void requestCommentDelete(CommentDeleteProtocolExecutor commentDelete,
			IUpdateCommentLogicManagerDelegate delegate);

	/**
	 * This is the only method typed against ISchoolListLogicManagerDelegate.
	 */
	public void requestSchoolList(SchoolListProtocolExecutor achooleListProtocolExecutor,
				ISchoolListLogicManagerDelegate delegate);

	/**
	 * Password recovery reports through the generic update-result delegate, like most
	 * single-outcome operations here.
	 */
	public void requestFindPassword(FindPasswordProtocolExecutor findPasswordProtocolExecutor, 
			IUpdateResultLogicManagerDelegate delegate);
	
	/**
	 * Single upload, avatar update and multi-upload all take IImageUploadLogicManagerDelegate and
	 * differ only in executor type.
	 */
	public void requestImageUpload(ImageUploadProtocolExecutor uploadProtocolExecutor, 
			IImageUploadLogicManagerDelegate delegate);
	
	/**
	 * 首页推荐
	 * @param hotNewsListProtocolExecutor
	 * @param delegate
	 */
	public void requestHotNewsList(HotNewsListProtocolExecutor hotNewsListProtocolExecutor, 
			IRaceListLogicManagerDelegate delegate);
	
	public void requestImageAvatorUpdate(ImageAvatorUpdateProtocolExecutor avatorProtocolExecutor, 
			IImageUploadLogicManagerDelegate delegate);

	public void requestImageMultiUpload(ImageMultiUploadProtocolExecutor uploadProtocolExecutor, 
			IImageUploadLogicManagerDelegate delegate);

	/**
	 * The view count update is typed against the update-result delegate. Callers that have no use
	 * for the outcome still have to supply one.
	 */
	public void requestArticleViewCountUpdate(ArticleViewCountUpdateProtocolExecutor updateProtocolExecutor, 
			IUpdateResultLogicManagerDelegate delegate);
	
	/**
	 * Race teletext goes to the article list delegate, while requestRacePointsTeletextList goes to
	 * IInfomationListLogicManagerDelegate, so the two teletext lists need different delegate
	 * types.
	 */
	public void requestRaceTeletextList(RaceTeletextListProtocolExecutor teletextListProtocolExecutor,
			IArticleListLogicManagerDelegate delegate);
	
		
	/**
	 * 五方对抗建立团队
	 * @param executor
	 * @param delegate
	 */
	public void requestTeamOne(TeamOneProtocolExecutor executor,ITeamOneLogicManagerDelegate delegate);
	
	/**
	 * 五方对抗记录
	 * @param executor
	 * @param delegate
	 */
	public void requestTeamPointsList(TeamPointsListProtocolExecutor executor,ITeamPointsListLogicManagerDelegate delegate);
	
	/**
	 * Applying to publish uses IUpdateResultLogicManagerDelegate, the same type as the article
	 * publish call.
	 */
	public void requestApplyPublish(ApplyPublishProtocolExecutor statusProtocolExecutor,
									IUpdateResultLogicManagerDelegate delegate);
	
	/**
	 * Shares IInfomationListLogicManagerDelegate with requestInfomationList.
	 */
	public void requestRacePointsTeletextList(RacePointsTeletextListProtocolExecutor teletextListProtocolExecutor,
									 IInfomationListLogicManagerDelegate delegate);
	
	/**
	 * This is the only method typed against IAdvertisementListLogicManagerDelegate.
	 */
	public void requestAdvertisementList(AdvertisementListProtocolExecutor advertisementListProtocolExecutor,
			 IAdvertisementListLogicManagerDelegate delegate);
	
	//获取资讯列表
	public void requestInfomationList(InfomationListProtocolExecutor infomationListProtocolExecutor,
									  IInfomationListLogicManagerDelegate delegate);

	/**
	 * The field huodong list is typed as an article list and shares
	 * IArticleListLogicManagerDelegate with the other article-shaped lists.
	 */
	public void requestFieldHuodongList(FieldHuodongListProtocolExecutor fieldHuodongListProtocolExecutor,
										IArticleListLogicManagerDelegate delegate);

	/**
	 * Deleting an article and inviting on an article both report through the update-result
	 * delegate.
	 */
	public void requestArticleDelete(ArticleDeleteProtocolExecutor articleDeleteProtocolExecutor,
									 IUpdateResultLogicManagerDelegate delegate);

	public void requestArticleInvite(ArticleInviteProtocolExecutor executor,
									 IUpdateResultLogicManagerDelegate delegate);

	//获取赛程列表
	public void requestRaceScheduleList(RaceScheduleListProtocolExecutor raceScheduleListProtocolExecutor,
									   IRaceScheduleListLogicManagerDelegate delegate);

	//更新比赛成绩
	public void requestRaceScheduleUpdate(RaceScheduleUpdateProtocolExecutor raceScheduleUpdateProtocolExecutor,
										IUpdateResultLogicManagerDelegate delegate);
	/**
	 * IArticleOperationCountLogicManagerDelegate is used only here. The matching
	 * requestArticleOperationUpdate reports through the update-result delegate instead.
	 */
	public void requestArticleOperationCount(ArticleOperationCountProtocolExecutor articleOperationCountProtocolExecutor,
								 IArticleOperationCountLogicManagerDelegate delegate);

	public void requestArticleOperationUpdate(ArticleOperationUpdateProtocolExecutor articleOperationUpdateProtocolExecutor,
											IUpdateResultLogicManagerDelegate delegate);

	/**
	 * The war and tiaozhan operations both use IUpdateResultLogicManagerDelegate and differ only
	 * in executor type. The method names are spelled Opertion as they stand, so implementers must
	 * match that spelling.
	 */
	public void requestWarOpertion(WarOperationProtocolExecutor warProtocolExecutor,
			IUpdateResultLogicManagerDelegate delegate);
	
	public void requestTiaoZhanOpertion(TiaozhanOperationProtocolExecutor tiaozhanProtocolExecutor,
												   IUpdateResultLogicManagerDelegate delegate);


	/**
	 * The executor comes from the system protocol package, yet the delegate is the same
	 * update-result type used by the business-package schedule create and update methods.
	 */
	public void requestRaceScheduleManagement(RaceScheduleManagementProtocolExecutor raceScheduleManagementProtocolExecutor, IUpdateResultLogicManagerDelegate delegate);
	/**
	 * This is the only method typed against IRaceMemberListLogicManagerDelegate. Its parameter
	 * name follows the race list executor, but the type is RaceMemberListProtocolExecutor.
	 */
	public void requestRaceMemberList(RaceMemberListProtocolExecutor raceListProtocolExecutor, 
			IRaceMemberListLogicManagerDelegate delegate);
	/**
	 * The executor is the system-package NewsListProtocolExecutor, and
	 * INewsListLogicManagerDelegate is used only here, unlike requestRaceNewsList, which uses the
	 * article list delegate.
	 */
	public void requestNewsList(NewsListProtocolExecutor searchProtocolExecutor,
								INewsListLogicManagerDelegate delegate);

	/**
	 * Creating, updating and managing race schedules all report through
	 * IUpdateResultLogicManagerDelegate, while reading the schedule uses
	 * IRaceScheduleListLogicManagerDelegate.
	 */
	public void requestRaceScheduleCreate(RaceScheduleCreateProtocolExecutor protocolExecutor, IUpdateResultLogicManagerDelegate delegate);

}
