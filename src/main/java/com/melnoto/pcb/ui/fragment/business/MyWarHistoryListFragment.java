/*
 * Shows a pull-to-refresh list of the user's past team and personal match invitations and lets the
 * user act on a tapped row through selector and confirm dialogs. A row tap stores the row in
 * TempDataUtil and records its adapter index in pos. Depending on the row type, the owner flag and
 * the login id, the tap either opens a detail screen or shows a menu. Menu actions send
 * accept/reject, cancel/reject or delete requests through AppLogicManagerPortal. The matching
 * delegate then updates or removes the row at pos. Accepting or rejecting a challenge first
 * fetches the race member list to pick a chat recipient, then sends the decision and pushes a chat
 * message through EMChatManager.
 */
package com.melnoto.pcb.ui.fragment.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceMemberListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDeleteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceMemberListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TiaozhanOperationProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.WarOperationProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.MyWarHistoryListAdapter;
import com.melnoto.pcb.ui.fragment.base.BasePullListFragment;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.MsgDialogUtil;

import java.util.List;

/**
 * 我的约战历史列表页面
 */
public class MyWarHistoryListFragment extends BasePullListFragment {
	/**
	 * Set by init to the login id, or to null for the team-war type; getListAdapter and the
	 * member-list executor both read it, so init must run before either is created.
	 */
	protected String mUserId = null;
	private String mTeamOwnerId = null;
	protected String mTeamId = null;
	protected String mTeamName = null;
	protected String mTeamLogo = null;
	/**
	 * Compared with "2" (show the challenge menu to the challenged user) and "100" (show the
	 * management menus to the row owner); any other value only opens detail screens.
	 */
	protected String mIsOwner = null;
	protected String mType = null;
	/**
	 * Menu labels; a menu click is matched by comparing the tapped row's TextView text against
	 * these strings, so each label must match the displayed text exactly.
	 */
	private String[] mSelectPersonalValues = { "查看详情", "取消约战", "删除约战" };
	private String[] mSelectValues = { "查看详情", "录入结果", "取消约战", "删除约战",
			"拒绝对方" };
	private String[] mSelectValues2 = { "查看详情", "录入结果", "取消约战", "删除约战" };
	/**
	 * Index order matters: sendVisitMsg picks the message heading as mTiaoZhanValues[status - 1],
	 * so status "2" gives entry 1 and "3" gives entry 2.
	 */
	private String[] mTiaoZhanValues = { "查看详情", "接受挑战", "拒绝挑战" };

	/**
	 * All four executors are built in onActivityCreated and reused across requests; each click
	 * overwrites their parameters before the request is sent.
	 */
	private ArticleDeleteProtocolExecutor mDeleteExecutor = null;
	private TiaozhanOperationProtocolExecutor mOpertionExecutor = null;
	private WarOperationProtocolExecutor mWarOpertionExecutor = null;
	private RaceMemberListProtocolExecutor mMemberProtocolExecutor = null;
	/**
	 * Adapter index of the last tapped row; the delegates read it when a response arrives to
	 * refresh or delete that row.
	 */
	private int pos = 0;

	/**
	 * Last challenge decision, "2" for accept and "3" for reject; it is sent to the server,
	 * written back into the row, and used to index the message heading.
	 */
	private String status = "2";
	/**
	 * Last war operation, "1" for reject-opponent and "2" for cancel; mWarOperationDelegate uses
	 * it to update the row and pick the success text.
	 */
	private String war_status = "1";
	private String groupId = "";

	/**
	 * Second step of accepting or rejecting a challenge: receives the race members, fills the chat
	 * recipient fields, then fires the challenge operation whose parameters the click handler
	 * already set.
	 */
	IRaceMemberListLogicManagerDelegate mMemberDelegate = new IRaceMemberListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(getActivity());
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestListFinish(List<RaceMemberInfo> list,
				String loadMoreTag, int allCount, int count) {
			// Every member whose owner flag is not "100" overwrites the recipient fields, so the
			// last such member in list order becomes the chat recipient.
			if (list != null && list.size() >= 1) {
				for (RaceMemberInfo info : list) {
					if (!"100".equals(info.getmIsOwner())) {
						toUserId = info.getmUserId();
						toUserName = info.getmUserName();
						toUserLogo = info.getmUserLogo();
						myGroupName = info.getmGroupName();
					}
				}
				// The group id comes from the first member whose owner flag is "100"; the challenge
				// operation is requested exactly once.
				for (RaceMemberInfo info : list) {
					if ("100".equals(info.getmIsOwner())) {
						groupId = info.getmGroupId();
						break;
					}
				}

				// mOpertionExecutor already holds the race id and status from the confirm click,
				// so no parameters are set here.
				AppLogicManagerPortal
						.businessLogicManager()
						.requestTiaoZhanOpertion(mOpertionExecutor,
								mOperationDelegate);
			} else {
				// With a null or empty member list the flow stops here, after hiding the spinner,
				// and no challenge operation is sent.
				LoadingView.hideWaiting(getActivity());
			}
		}
	};
	/**
	 * Chat recipient details filled by mMemberDelegate and consumed by setCustomizedMessage; they
	 * keep the values from the previous request until overwritten.
	 */
	private String toUserId = "";
	private String toUserName = "";
	private String toUserLogo = "";
	private String myGroupName = "";

	/**
	 * Handles the accept/reject challenge result; on failure it shows the server message, or a
	 * default text when the error is null.
	 */
	IUpdateResultLogicManagerDelegate mOperationDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(getActivity());
			String errorMsg = (error != null) ? error.getmErrorMsg() : "操作失败";
			ToastUtil.showText(getActivity(), errorMsg);

		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess(String reason) {
			LoadingView.hideWaiting(getActivity());
		}

		@Override
		public void onRequestSuccess() {
			// sendVisitMsg also hides the spinner and shows the success dialog, so this branch
			// does not hide it itself.
			sendVisitMsg();

			// Writes the new challenge status into the row at pos; null leaves the war status
			// untouched.
			if (mListAdapter instanceof MyWarHistoryListAdapter) {
				((MyWarHistoryListAdapter) mListAdapter).refreshRowData(pos,
						status, null);
			}
		}
	};

	/**
	 * Handles the cancel and reject-opponent results; both arrive here, and war_status tells them
	 * apart.
	 */
	IUpdateResultLogicManagerDelegate mWarOperationDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(getActivity());
			String errorMsg = (error != null) ? error.getmErrorMsg() : "操作失败";
			ToastUtil.showText(getActivity(), errorMsg);
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess(String reason) {
			LoadingView.hideWaiting(getActivity());
		}

		@Override
		public void onRequestSuccess() {

			LoadingView.hideWaiting(getActivity());
			// Only the war-status column of the row is refreshed; null leaves the challenge status
			// as it was.
			if (mListAdapter instanceof MyWarHistoryListAdapter) {
				((MyWarHistoryListAdapter) mListAdapter).refreshRowData(pos,
						null, war_status);
			}
			// war_status still holds the value set by the confirm click, so "1" reports a
			// rejection and "2" a cancellation; any other value shows no dialog.
			if ("1".equals(war_status)) {
				MsgDialogUtil.showMsg(getActivity(), "恭喜,拒绝对方成功!");
			}
			if ("2".equals(war_status)) {
				MsgDialogUtil.showMsg(getActivity(), "恭喜,取消成功!");

			}
		}
	};

	/**
	 * Handles deletion; on success the row at pos is removed from the adapter instead of reloading
	 * the list.
	 */
	IUpdateResultLogicManagerDelegate mDeleteDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(getActivity());
			String errorMsg = (error != null) ? error.getmErrorMsg() : "删除失败";
			ToastUtil.showText(getActivity(), errorMsg);

		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess(String reason) {
			// Both success forms end in the same row removal, and the reason text is ignored.
			onRequestSuccess();
		}

		@Override
		public void onRequestSuccess() {

			if (mListAdapter instanceof MyWarHistoryListAdapter) {
				((MyWarHistoryListAdapter) mListAdapter).deleteRowData(pos);
			}
			LoadingView.hideWaiting(getActivity());
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Executors are created on a fresh start, or when the saved state lacks a true
		// "isConflict" flag; with that flag set they stay null.
		if ((savedInstanceState == null)
				|| (savedInstanceState != null && !savedInstanceState
						.getBoolean("isConflict", false))) {

			mDeleteExecutor = new ArticleDeleteProtocolExecutor();
			mOpertionExecutor = new TiaozhanOperationProtocolExecutor(
					PropertyPersistanceUtil.getLoginId());
			mWarOpertionExecutor = new WarOperationProtocolExecutor(
					PropertyPersistanceUtil.getLoginId());
			// Captures mUserId at this moment, so a later init call does not change the user this
			// executor queries.
			mMemberProtocolExecutor = new RaceMemberListProtocolExecutor(
					mUserId);
		}
	}

	@Override
	protected void initParams() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Must be called before the fragment creates its adapter and executors, because both copy
	 * these fields when they are built.
	 */
	public void init(String teamOwnerId, String teamId, String teamName,
			String teamLogo, String isOwner, String type) {
		mUserId = PropertyPersistanceUtil.getLoginId();
		mTeamId = teamId;
		mTeamName = teamName;
		mTeamLogo = teamLogo;
		mIsOwner = isOwner;
		mType = type;
		// For the team-war type the user id is cleared, so the adapter and member executor receive
		// null instead of the login id.
		if ("球队约战".equals(mType)) {
			mUserId = null;
		}
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// List positions are one ahead of adapter indexes, so a tap at position 3 reads adapter
		// item 2 and stores pos = 2.
		final ArticleInfo info = (ArticleInfo) mListAdapter
				.getItem(position - 1);
		pos = position - 1;
		// Rows without an id are ignored entirely, with no navigation and no menu.
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			// 记录当前点击的item数据
			TempDataUtil.getInstance().setmWarRowTempInfo(info);

			// Team rows are handled here; every other type falls to the personal branch, which
			// opens the personal detail screen instead.
			if (info.getmType().startsWith("球队")) {
				if ("2".equals(mIsOwner)) {
					// Only the user named as the challenged party gets the accept/reject menu;
					// other users of a "2" row go straight to team details.
					if (PropertyPersistanceUtil.getLoginId().equals(
							info.getmTiaoZhanId())) {
						// Saved for the tap that follows: sendVisitMsg uses mTeamOwnerId as the
						// chat target.
						mTeamOwnerId = info.getmOwnerId();
						groupId = info.getmGroupId();
						final ListSelectorDialog dialogOrg = new ListSelectorDialog(
								getActivity(), "请选择", mTiaoZhanValues);
						dialogOrg
								.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> adapterview,
											View view, int position, long id) {
										dialogOrg.dismiss();
										String value = ((TextView) view)
												.getText().toString();
										// Menu item 0 opens team details and sends no request.
										if (mTiaoZhanValues[0].equals(value)) {
											TempDataUtil.getInstance()
													.setmWarRowTempInfo(info);
											ActivityUtil
													.startActivityWarDetailTeam(
															getActivity(),
															info.getmSubject(),
															info.getmId(),
															false);
										} else if (mTiaoZhanValues[1]
												.equals(value)) {

											// Confirmation is required because an accepted
											// challenge cannot later be rejected.
											final MessageDialog dialog1 = new MessageDialog(
													getActivity());
											TextView dialogTitleText = (TextView) ((MessageDialog) dialog1)
													.getTitleText();
											TextView dialogEditText = (TextView) ((MessageDialog) dialog1)
													.getEditText();
											TextView dialogPositiveTextView = (TextView) ((MessageDialog) dialog1)
													.getPositiveButton();
											TextView dialogNegativeTextView = (TextView) ((MessageDialog) dialog1)
													.getNegativeButton();
											dialogTitleText.setText("提示");
											dialogEditText
													.setText("接受挑战后，将不可以重新选择拒绝\n确定要接受吗？");
											dialogPositiveTextView
													.setText("确定");
											dialogNegativeTextView
													.setText("取消");
											dialog1.setOnPositiveListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													TempDataUtil.getInstance()
															.setmWarRowTempInfo(
																	info);
													dialog1.dismiss();

													// Set before the request so that the delegate, the
													// row refresh and the message heading all see the
													// same decision.
													status = "2";

													mOpertionExecutor
															.setmExecutorParams(
																	info.getmId(),
																	status);
													// The member list is requested first; the challenge
													// operation itself is sent only from mMemberDelegate
													// once that list arrives.
													mMemberProtocolExecutor
															.setmExecutorParamsRaceId(info
																	.getmId());
													AppLogicManagerPortal
															.businessLogicManager()
															.requestRaceMemberList(
																	mMemberProtocolExecutor,
																	mMemberDelegate);
													// The spinner is hidden by whichever delegate
													// callback ends the chain, whether by failure, an
													// empty member list, or sendVisitMsg.
													LoadingView.showWaiting(true,
															getActivity());
												}
											});
											dialog1.setOnNegativeListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog1.dismiss();
												}
											});
											dialog1.show();

										} else if (mTiaoZhanValues[2]
												.equals(value)) {

											final MessageDialog dialog1 = new MessageDialog(
													getActivity());
											TextView dialogTitleText = (TextView) ((MessageDialog) dialog1)
													.getTitleText();
											TextView dialogEditText = (TextView) ((MessageDialog) dialog1)
													.getEditText();
											TextView dialogPositiveTextView = (TextView) ((MessageDialog) dialog1)
													.getPositiveButton();
											TextView dialogNegativeTextView = (TextView) ((MessageDialog) dialog1)
													.getNegativeButton();
											dialogTitleText.setText("提示");
											dialogEditText
													.setText("拒绝挑战后，将不可以重新选择接受\n确定要拒绝吗？");
											dialogPositiveTextView
													.setText("确定");
											dialogNegativeTextView
													.setText("取消");
											dialog1.setOnPositiveListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													TempDataUtil.getInstance()
															.setmWarRowTempInfo(
																	info);
													dialog1.dismiss();

													// Same two-step flow as accepting, but with status
													// "3"; the message heading then reads entry 2 of
													// mTiaoZhanValues.
													status = "3";

													mOpertionExecutor
															.setmExecutorParams(
																	info.getmId(),
																	status);
													mMemberProtocolExecutor
															.setmExecutorParamsRaceId(info
																	.getmId());
													AppLogicManagerPortal
															.businessLogicManager()
															.requestRaceMemberList(
																	mMemberProtocolExecutor,
																	mMemberDelegate);
													LoadingView.showWaiting(
															true, getActivity());
												}
											});
											dialog1.setOnNegativeListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog1.dismiss();
												}
											});
											dialog1.show();

										}
									}
								});
						dialogOrg.setOnNegativeListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogOrg.dismiss();
							}
						});
						dialogOrg.show();

					} else {
						TempDataUtil.getInstance().setmWarRowTempInfo(info);
						ActivityUtil.startActivityWarDetailTeam(getActivity(),
								info.getmSubject(), info.getmId(), false);
					}
				} else if ("100".equals(mIsOwner)) {
					// Only the row owner gets the management menu; other viewers open team
					// details.
					if (PropertyPersistanceUtil.getLoginId().equals(
							info.getmOwnerId())) {
						// Rows whose war type is not "1" get the five-item menu including
						// reject-opponent; type "1" rows get the four-item menu without it.
						if (!"1".equals(info.getmWarType())) {

							final ListSelectorDialog dialogOrg = new ListSelectorDialog(
									getActivity(), "请选择", mSelectValues);
							dialogOrg
									.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> adapterview,
												View view, int position,
												long id) {
											dialogOrg.dismiss();
											String value = ((TextView) view)
													.getText().toString();
											// One confirm dialog is prepared for every menu
											// choice, but it is shown only by the cancel, delete
											// and reject branches, each of which sets its own text
											// and positive action.
											final MessageDialog dialog = new MessageDialog(
													getActivity());
											TextView dialogTitleText = (TextView) ((MessageDialog) dialog)
													.getTitleText();
											TextView dialogEditText = (TextView) ((MessageDialog) dialog)
													.getEditText();
											TextView dialogPositiveTextView = (TextView) ((MessageDialog) dialog)
													.getPositiveButton();
											TextView dialogNegativeTextView = (TextView) ((MessageDialog) dialog)
													.getNegativeButton();
											dialogTitleText.setText("提示");
											dialogPositiveTextView.setText("确定");
											dialogNegativeTextView.setText("取消");
											dialog.setOnNegativeListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
												}
											});

											// Independent if checks; only one can match, because
											// the labels are distinct.
											if (mSelectValues[0].equals(value)) {

												TempDataUtil.getInstance()
														.setmWarRowTempInfo(
																info);
												ActivityUtil
														.startActivityWarDetailTeam(
																getActivity(),
																info.getmSubject(),
																info.getmId(),
																false);
											}
											if (mSelectValues[1].equals(value)) {

												TempDataUtil.getInstance()
														.setmWarRowTempInfo(
																info);
												// Opens the result entry screen; the war id is
												// passed in both id arguments together with the
												// current type.
												ActivityUtil
														.startActivityRaceScheduleUpdate(
																getActivity(),
																1010,
																info.getmId(),
																info.getmId(),
																mType, true);
											}
											if (mSelectValues[2].equals(value)) {

												dialogEditText
														.setText("取消后，将不可以重新操作\n确定要取消吗？");

												dialog.setOnPositiveListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();

														// war_status is set before the request because
														// mWarOperationDelegate reads it when the response
														// returns.
														war_status = "2";

														mWarOpertionExecutor
																.setmExecutorParams(
																		info.getmId(),
																		war_status);
														AppLogicManagerPortal
																.businessLogicManager()
																.requestWarOpertion(
																		mWarOpertionExecutor,
																		mWarOperationDelegate);

														LoadingView
																.showWaiting(
																		true,
																		getActivity());
													}
												});
												dialog.show();

											}
											if (mSelectValues[3].equals(value)) {

												dialogEditText
														.setText("删除后，将不再显示\n确定要删除吗？");
												dialog.setOnPositiveListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
														// Deletion sends only the row id; the row at pos is
														// removed once mDeleteDelegate reports success.
														mDeleteExecutor
																.setmExecutorParams(info
																		.getmId());
														AppLogicManagerPortal
																.businessLogicManager()
																.requestArticleDelete(
																		mDeleteExecutor,
																		mDeleteDelegate);

														LoadingView
																.showWaiting(
																		true,
																		getActivity());
													}
												});
												dialog.show();

											}
											if (mSelectValues[4].equals(value)) {

												dialogEditText
														.setText("拒绝对方后，将不可以重新操作\n确定要拒绝吗？");

												dialog.setOnPositiveListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
														// "1" marks reject-opponent; the delegate then shows
														// the rejection success text.
														war_status = "1";

														mWarOpertionExecutor
																.setmExecutorParams(
																		info.getmId(),
																		war_status);
														AppLogicManagerPortal
																.businessLogicManager()
																.requestWarOpertion(
																		mWarOpertionExecutor,
																		mWarOperationDelegate);

														LoadingView
																.showWaiting(
																		true,
																		getActivity());
													}
												});
												dialog.show();

											}
										}
									});
							dialogOrg.setOnNegativeListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogOrg.dismiss();
								}
							});
							dialogOrg.show();

						} else {

							// Four-item menu for war type "1"; it has no reject-opponent entry.
							final ListSelectorDialog dialogOrg = new ListSelectorDialog(
									getActivity(), "请选择", mSelectValues2);
							dialogOrg
									.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> adapterview,
												View view, int position,
												long id) {
											dialogOrg.dismiss();
											String value = ((TextView) view)
													.getText().toString();
											final MessageDialog dialog = new MessageDialog(
													getActivity());
											TextView dialogTitleText = (TextView) ((MessageDialog) dialog)
													.getTitleText();
											TextView dialogEditText = (TextView) ((MessageDialog) dialog)
													.getEditText();
											TextView dialogPositiveTextView = (TextView) ((MessageDialog) dialog)
													.getPositiveButton();
											TextView dialogNegativeTextView = (TextView) ((MessageDialog) dialog)
													.getNegativeButton();
											dialogTitleText.setText("提示");
											dialogPositiveTextView.setText("确定");
											dialogNegativeTextView.setText("取消");
											dialog.setOnNegativeListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
												}
											});

											// The comparisons use mSelectValues, whose first four
											// labels equal mSelectValues2, so indexes 0 to 3 still
											// match the labels shown in this menu.
											if (mSelectValues[0].equals(value)) {

												TempDataUtil.getInstance()
														.setmWarRowTempInfo(
																info);
												ActivityUtil
														.startActivityWarDetailTeam(
																getActivity(),
																info.getmSubject(),
																info.getmId(),
																false);
											}
											if (mSelectValues[1].equals(value)) {

												TempDataUtil.getInstance()
														.setmWarRowTempInfo(
																info);
												ActivityUtil
														.startActivityRaceScheduleUpdate(
																getActivity(),
																1010,
																info.getmId(),
																info.getmId(),
																mType, true);
											}
											if (mSelectValues[2].equals(value)) {

												dialogEditText
														.setText("取消后，将不可以重新操作\n确定要取消吗？");

												dialog.setOnPositiveListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
														war_status = "2";

														mWarOpertionExecutor
																.setmExecutorParams(
																		info.getmId(),
																		war_status);
														AppLogicManagerPortal
																.businessLogicManager()
																.requestWarOpertion(
																		mWarOpertionExecutor,
																		mWarOperationDelegate);

														LoadingView
																.showWaiting(
																		true,
																		getActivity());
													}
												});
												dialog.show();

											}
											if (mSelectValues[3].equals(value)) {

												dialogEditText
														.setText("删除后，将不再显示\n确定要删除吗？");
												dialog.setOnPositiveListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
														mDeleteExecutor
																.setmExecutorParams(info
																		.getmId());
														AppLogicManagerPortal
																.businessLogicManager()
																.requestArticleDelete(
																		mDeleteExecutor,
																		mDeleteDelegate);

														LoadingView
																.showWaiting(
																		true,
																		getActivity());
													}
												});
												dialog.show();

											}

										}
									});
							dialogOrg.setOnNegativeListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogOrg.dismiss();
								}
							});
							dialogOrg.show();

						}
					} else {
						TempDataUtil.getInstance().setmWarRowTempInfo(info);
						ActivityUtil.startActivityWarDetailTeam(getActivity(),
								info.getmSubject(), info.getmId(), false);
					}
				} else {
					TempDataUtil.getInstance().setmWarRowTempInfo(info);
					ActivityUtil.startActivityWarDetailTeam(getActivity(),
							info.getmSubject(), info.getmId(), false);
				}
			} else {
				// Personal rows: only the owner flag "100" together with the login id matching the
				// row owner unlocks the three-item menu.
				if ("100".equals(mIsOwner)) {
					if (PropertyPersistanceUtil.getLoginId().equals(
							info.getmOwnerId())) {
						// Offers view details, cancel and delete; no result entry or
						// reject-opponent applies to personal rows.
						final ListSelectorDialog dialogOrg = new ListSelectorDialog(
								getActivity(), "请选择", mSelectPersonalValues);
						dialogOrg
								.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> adapterview,
											View view, int position, long id) {
										dialogOrg.dismiss();
										String value = ((TextView) view)
												.getText().toString();
										final MessageDialog dialog = new MessageDialog(
												getActivity());
										TextView dialogTitleText = (TextView) ((MessageDialog) dialog)
												.getTitleText();
										TextView dialogEditText = (TextView) ((MessageDialog) dialog)
												.getEditText();
										TextView dialogPositiveTextView = (TextView) ((MessageDialog) dialog)
												.getPositiveButton();
										TextView dialogNegativeTextView = (TextView) ((MessageDialog) dialog)
												.getNegativeButton();
										dialogTitleText.setText("提示");
										dialogPositiveTextView.setText("确定");
										dialogNegativeTextView.setText("取消");
										dialog.setOnNegativeListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										if (mSelectPersonalValues[0]
												.equals(value)) {

											TempDataUtil.getInstance()
													.setmWarRowTempInfo(info);
											ActivityUtil
													.startActivityWarDetailPersonal(
															getActivity(),
															info.getmSubject(),
															info.getmId(),
															false);
										}

										if (mSelectPersonalValues[1]
												.equals(value)) {

											dialogEditText
													.setText("取消后，将不可以重新操作\n确定要取消吗？");

											dialog.setOnPositiveListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
													war_status = "2";

													mWarOpertionExecutor
															.setmExecutorParams(
																	info.getmId(),
																	war_status);
													AppLogicManagerPortal
															.businessLogicManager()
															.requestWarOpertion(
																	mWarOpertionExecutor,
																	mWarOperationDelegate);

													LoadingView.showWaiting(
															true, getActivity());
												}
											});
											dialog.show();

										}
										if (mSelectPersonalValues[2]
												.equals(value)) {

											dialogEditText
													.setText("删除后，将不再显示\n确定要删除吗？");
											dialog.setOnPositiveListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
													mDeleteExecutor
															.setmExecutorParams(info
																	.getmId());
													AppLogicManagerPortal
															.businessLogicManager()
															.requestArticleDelete(
																	mDeleteExecutor,
																	mDeleteDelegate);

													LoadingView.showWaiting(
															true, getActivity());
												}
											});
											dialog.show();

										}

									}
								});
						dialogOrg.setOnNegativeListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogOrg.dismiss();
							}
						});
						dialogOrg.show();
					} else {
						// Viewers who are not the owner see only personal details.
						TempDataUtil.getInstance().setmWarRowTempInfo(info);
						ActivityUtil.startActivityWarDetailPersonal(
								getActivity(), info.getmSubject(),
								info.getmId(), false);
					}
				} else {
					TempDataUtil.getInstance().setmWarRowTempInfo(info);
					ActivityUtil.startActivityWarDetailPersonal(getActivity(),
							info.getmSubject(), info.getmId(), false);

				}
			}
		}
	}

	/**
	 * Builds the challenge notification from the row stored at click time and sends it as a text
	 * chat message to mTeamOwnerId.
	 */
	private void sendVisitMsg() {
		ArticleInfo info = TempDataUtil.getInstance().getmWarRowTempInfo();
		final StringBuilder builder = new StringBuilder();
		// status "2" gives the heading from mTiaoZhanValues[1] and "3" gives mTiaoZhanValues[2]; a
		// non-numeric status would make parseInt throw here.
		builder.append("《" + mTiaoZhanValues[(Integer.parseInt(status) - 1)]
				+ "》\r");
		builder.append("赛事主题:").append(info.getmSubject()).append("\r");
		builder.append("开始时间:").append(info.getmStartTime2()).append("\r");
		builder.append("赛事地点:").append(info.getmAddress()).append("\r\r");
		builder.append("【点击查看详情】");

		String msg = builder.toString();

		// The recipient passed here is the team owner id recorded at the tap, not the toUserId
		// filled from the member list.
		EMMessage message = EMMessage.createTxtSendMessage(msg, mTeamOwnerId);

		// toUserId, toUserName and toUserLogo come from mMemberDelegate, so this method relies on
		// that delegate having run first in the same flow.
		setCustomizedMessage(message, info.getmId(), toUserId, toUserName,
				toUserLogo);

		// 发送消息
		EMChatManager.getInstance().sendMessage(message, null);

		// The spinner is cleared and success is reported as soon as sendMessage returns, since no
		// send callback is passed.
		LoadingView.hideWaiting(getActivity());
		MsgDialogUtil.showMsg(getActivity(), "处理成功");

	}

	/**
	 * Adds the sender's login profile, the recipient's details and the race id as message
	 * attributes; a null message is skipped without error.
	 */
	private void setCustomizedMessage(EMMessage message, String id,
			String userId, String userName, String userLogo) {
		if (message != null) {
			message.setAttribute("logo",
					PropertyPersistanceUtil.getLoginPictureUrl());
			message.setAttribute("name",
					PropertyPersistanceUtil.getLoginNickName());
			message.setAttribute("talk_id",
					PropertyPersistanceUtil.getLoginId());
			// The "0" flag marks the message as one-to-one rather than group chat.
			message.setAttribute("is_group", "0");

			message.setAttribute("towho_logo", userLogo);
			message.setAttribute("towho_name", userName);
			message.setAttribute("towho_talk_id", userId);

			message.setAttribute("publish_id", id);
			message.setAttribute("publish_type", "球队挑战");
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		// Built from the fields set by init, so init must run before the base fragment asks for
		// the adapter.
		return new MyWarHistoryListAdapter(getActivity(), this, mUserId,
				mTeamId, mIsOwner, mType);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_common_pulllist_nonav;
	}

	@Override
	protected NavigationBarTitleFactory.ENavigationBarTitleType getNavigationBarTitleType() {
		// NONE means this fragment shows no navigation bar title of its own.
		return NavigationBarTitleFactory.ENavigationBarTitleType.NONE;
	}

	@Override
	protected String getFragmentTitle() {
		return null;
	}
}
