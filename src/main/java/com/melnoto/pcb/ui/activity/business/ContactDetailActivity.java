/*
 * Shows one contact's profile and the actions that depend on whether they are a friend. The screen
 * first renders a ContactInfo cached by TempDataUtil, then requests fresh detail; a successful
 * reply replaces mInfo and re-renders through reloadData. For friends, the navigation menu offers
 * deleting the contact or inviting them to a team. The invite is a chain of requests: the login
 * user's created teams, then the first team's detail for this contact, then for level "3" teams a
 * team-exist check, and finally a CMD message to the contact. myGroupId, myGroupName and
 * myGroupLevel carry state between the team-detail and team-exist callbacks.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.melnoto.pcb.DemoHelper;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.dao.chat.UserDao;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamExistLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ContactDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamCreateListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamExistProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullScrollActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory.ENavigationBarItemType;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料界面
 */
public class ContactDetailActivity extends BasePullScrollActivity implements OnClickListener {

	private ImageView mBgView;

	private ImageView mLogoView;

	private TextView mTitleView;

	private TextView mContentView;

	private TextView mSignatureView;

	private ImageView mImageView1;

	private ImageView mImageView2;

	private ImageView mImageView3;

	private ImageView mImageView4;

	private TextView mButton;

	private RelativeLayout mAlbumLayout;

	/**
	 * Built in initParams with the login id and the viewed user's id; reused by every
	 * requestRefresh.
	 */
	private ContactDetailProtocolExecutor mProtocolExecutor = null;

	protected TeamCreateListProtocolExecutor mTeamCreateListProtocolExecutor = null;

	private TeamDetailProtocolExecutor mTeamDetailProtocolExecutor = null;

	/**
	 * Starts as the cached row from TempDataUtil and may be null; replaced only by a successful
	 * detail reply that has an id.
	 */
	private ContactInfo mInfo;

	private String mInfoId;

	/**
	 * Fallback toast text used when an error callback receives a null BaseError.
	 */
	private String mRequestErrorMsg = "获取用户信息失败";

	private boolean mIsRequestData = false;

	/**
	 * Set only by reloadData from the "是" flag; gates the navigation menu action.
	 */
	private boolean mIsFriend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before reloadData, because reloadData writes into the views it looks
		// up; the cached info is drawn at once and the request then overwrites it.
		super.onCreate(savedInstanceState);
		initViews();

		reloadData();

		if (mIsRequestData) {
			requestRefresh();
		}
	}

	@Override
	protected void initParams() {
		String intentKey = "user_id";
		// The "user_id" extra is the target of the detail request, the team-exist check and the
		// team-detail lookup.
		mInfoId = getIntentString(intentKey);

		intentKey = "info_request";
		mIsRequestData = getIntentBool(intentKey, false);
		mIsRequestData = true;

		mProtocolExecutor = new ContactDetailProtocolExecutor();
		mProtocolExecutor.setmExecutorParams(PropertyPersistanceUtil.getLoginId(), mInfoId);
		// Cached row set by the screen that opened this one; if it is null, reloadData draws
		// nothing until the request returns.
		mInfo = TempDataUtil.getInstance().getmContactRowTempInfo();

		mTeamCreateListProtocolExecutor = new TeamCreateListProtocolExecutor(
				PropertyPersistanceUtil.getLoginId());
		mTeamDetailProtocolExecutor = new TeamDetailProtocolExecutor();
		// Bound to the viewed user's id, so the team-exist check always concerns this contact.
		mTeamExistProtocolExecutor = new TeamExistProtocolExecutor(mInfoId);
	}

	public void initViews() {
		mBgView = (ImageView) findViewById(R.id.id_common_imageview11);
		// Shows a plain dark background until reloadData loads the user's own image over it.
		Picasso.with(this).load(R.drawable.bg_74black).resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
				.into(mBgView);
		mLogoView = (ImageView) findViewById(R.id.id_common_imageview2);
		mTitleView = (TextView) findViewById(R.id.id_common_title1);
		mContentView = (TextView) findViewById(R.id.id_common_title2);
		mSignatureView = (TextView) findViewById(R.id.id_common_title3);
		mImageView1 = (ImageView) findViewById(R.id.id_common_imageview3);
		mImageView2 = (ImageView) findViewById(R.id.id_common_imageview4);
		mImageView3 = (ImageView) findViewById(R.id.id_common_imageview5);
		mImageView4 = (ImageView) findViewById(R.id.id_common_imageview6);
		mButton = (TextView) findViewById(R.id.id_common_button);
		// Whenever mInfo is non-null, reloadData replaces this listener with a send-message or
		// add-friend handler.
		mButton.setOnClickListener(this);
		mAlbumLayout = (RelativeLayout) findViewById(R.id.id_common_layout2);
		mAlbumLayout.setOnClickListener(this);
		// Opens the base-data screen through onClick.
		findViewById(R.id.id_common_layout31).setOnClickListener(this);
	}

	public void reloadData() {
		if (mInfo != null) {
			// Any value other than the exact string "是", including null, counts as not a friend;
			// this recomputation also overrides the flag passed to onRequestSuccess.
			mIsFriend = "是".equals(mInfo.getmIs_friend());

			// Image paths are relative and are prefixed with the configured API base URL.
			Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImageOriginal())
					.placeholder(R.drawable.bg_74black).resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
					.into(mBgView);
			Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmLogo()).fit()
					.transform(new RoundTransformation())
					.into(mLogoView);
			mTitleView.setText(mInfo.getmNickName());
			mContentView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmContent()));
			mSignatureView.setText(mInfo.getmSignature());

			// An empty slot is made INVISIBLE so it keeps its layout space, and the gray drawable
			// is reset so a reload does not leave a previous user's image behind.
			if (StringUtil.isEmptyOrNull(mInfo.getmImage1())) {
				mImageView1.setVisibility(View.INVISIBLE);
				mImageView1.setImageResource(R.drawable.bg_gray);
			} else {
				mImageView1.setVisibility(View.VISIBLE);
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage1()).into(mImageView1);
			}

			if (StringUtil.isEmptyOrNull(mInfo.getmImage2())) {
				mImageView2.setVisibility(View.INVISIBLE);
				mImageView2.setImageResource(R.drawable.bg_gray);
			} else {
				mImageView2.setVisibility(View.VISIBLE);
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage2()).into(mImageView2);
			}

			if (StringUtil.isEmptyOrNull(mInfo.getmImage3())) {
				mImageView3.setVisibility(View.INVISIBLE);
				mImageView3.setImageResource(R.drawable.bg_gray);
			} else {
				mImageView3.setVisibility(View.VISIBLE);
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage3()).into(mImageView3);
			}

			// Friends get the right-side menu item wired to onNavigationBarRightAreaClick, and the
			// button opens a chat.
			if (mIsFriend) {

				mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(this,
						ENavigationBarItemType.IMAGE);
				mNavItemRight.setItemImage(R.drawable.nav_menu);
				mNavigationBar.setRightItemView(mNavItemRight);
				mNavigationBar.setmRightAreaDelegate(this);

				mButton.setText("发消息");
				mButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens the single chat with the contact's id, nickname and logo path.
						ActivityUtil.startActivityChatSingle(ContactDetailActivity.this,
								1201, mInfo.getmId(), mInfo.getmNickName(),
								mInfo.getmLogo());
					}
				});

			} else {
				// Strangers get no menu item, so the delete and invite actions are unreachable for
				// them.
				mNavigationBar.setRightItemView(null);
				mNavigationBar.setmRightAreaDelegate(null);
				mButton.setText("加为好友");
				// Captures the current info for the click; a later reload installs a fresh
				// listener with the new object.
				final ContactInfo info = mInfo;
				mButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Compares the login id with the contact id to stop the user adding
						// themselves; other ids go to the add-contact message screen.
						if (PropertyPersistanceUtil.getLoginId().equals(info.getmId())) {
							MsgDialogUtil.showMsg(ContactDetailActivity.this, "不能添加自己!");
						} else {
							ActivityUtil.startActivitySearchContactMessage(ContactDetailActivity.this, info.getmId());
						}
					}
				});
			}
		}
	}

	/**
	 * Sends an invite to the team as a CMD message carrying group id, name and a packed reason. On
	 * success the invitation is recorded through DemoHelper. Both outcomes reach the UI through
	 * runOnUiThread, so the dialog or toast is shown on the main thread.
	 */
	private void notifyAddMembersToGroup(final String groupId, final String groupName, final String newmember) {
		String nickName = PropertyPersistanceUtil.getLoginNickName();
		String pictureUrl = PropertyPersistanceUtil.getLoginPictureUrl();

		// 创建一条透传消息
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		String action = "invite_join_group";
		CmdMessageBody cmdBody = new CmdMessageBody(action);
		// The receipt is the invited user's id, so the message goes only to that contact.
		cmdMsg.setReceipt(newmember);
		cmdMsg.setAttribute("groupid", groupId);
		cmdMsg.setAttribute("groupname", groupName);
		// Fields are joined with "##"; for nickname N and picture P the reason is
		// "##N##P##邀请你加入球队", so any receiver that splits on "##" gets the nickname and the
		// picture.
		cmdMsg.setAttribute("reason", "##" + nickName + "##" + pictureUrl + "##邀请你加入球队");
		cmdMsg.addBody(cmdBody);

		// 发送消息
		EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Stored only after the send succeeds, so a failed send leaves no recorded
				// invitation.
				DemoHelper.getInstance().saveGroupInvitation(groupId, newmember);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						MsgDialogUtil.showMsg(ContactDetailActivity.this, "邀请好友加入球队成功！");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(ContactDetailActivity.this, "邀请好友加入球队失败！", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	/**
	 * Builds the same "##"-separated reason, then makes a blocking group invite on a new thread
	 * while a non-dismissable progress dialog is shown.
	 */
	private void addMembersToGroup(final String groupId, final String groupName, final String newmember) {
		String nickName = PropertyPersistanceUtil.getLoginNickName();
		String pictureUrl = PropertyPersistanceUtil.getLoginPictureUrl();
		StringBuilder StringBuilder = new StringBuilder();
		StringBuilder.append("##").append(nickName).append("##").append(pictureUrl).append("##").append("邀请你加入球队");

		final String reason = StringBuilder.toString();

		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在邀请加入球队..");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Failures arrive as exceptions; the catch dismisses the dialog and toasts the
					// exception message.
					EMGroupManager.getInstance().inviteUser(groupId, new String[] { newmember }, reason);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MsgDialogUtil.showMsg(ContactDetailActivity.this, "邀请好友加入球队成功！");
							pd.dismiss();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), "邀请加入球队失败：" + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Deletes the friend on a worker thread behind a progress dialog; a failure at any step jumps
	 * to the catch, which toasts the localized failure text followed by the exception message.
	 */
	public void deleteContact(final ContactInfo info) {
		String st1 = getResources().getString(R.string.deleting);
		final String st2 = getResources().getString(R.string.Delete_failed);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Removal order: chat server first, then the local UserDao table, the
					// in-memory contact map and the cached contact module list, so a server
					// failure leaves every local copy untouched.
					EMContactManager.getInstance().deleteContact(info.getmId());
					UserDao dao = new UserDao(ContactDetailActivity.this);
					dao.deleteContact(info.getmId());
					DemoHelper.getInstance().getContactList().remove(info.getmId());
					List<BaseDBModule> result = new ArrayList<BaseDBModule>();
					if (info != null) {
						result.add(info);
					}
					// The cached list is keyed by the login id, so only the current user's contact
					// list loses this entry.
					if (result != null && result.size() > 0) {
						BusinessDaoManagerPortal
								.moduleListDaoManager()
								.deleteModuleListModules(result,
										ListKeyUtil.contactListKey(PropertyPersistanceUtil.getLoginId()));
					}
					pd.dismiss();
					finish();
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(ContactDetailActivity.this, st2 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});

				}

			}
		}).start();
	}

	@Override
	protected void requestRefresh() {
		// Asynchronous; mDelegate ends the pull-to-refresh and hides the loading view on every
		// outcome.
		AppLogicManagerPortal.businessLogicManager().requestContactDetail(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, this);
	}

	IContactDetailLogicManagerDelegate mDelegate = new IContactDetailLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			mPullRefreshScrollView.onRefreshComplete();
			LoadingView.hideWaiting(ContactDetailActivity.this);

			// A null error falls back to mRequestErrorMsg.
			String msg = error != null ? error.getmErrorMsg() : mRequestErrorMsg;
			ToastUtil.showText(ContactDetailActivity.this, msg);
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess(ContactInfo info, boolean isFriend) {
			mPullRefreshScrollView.onRefreshComplete();
			// A reply without an id is ignored, so the cached data already on screen stays
			// visible.
			if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
				mIsFriend = isFriend;
				mInfo = info;
				reloadData();
			}
			LoadingView.hideWaiting(ContactDetailActivity.this);

		}

	};

	/**
	 * Receives the login user's created teams; only the first one is used as the team to invite
	 * into.
	 */
	IGroupListLogicManagerDelegate mTeamCreateListDelegate = new IGroupListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(ContactDetailActivity.this);
			String msg = error.getmErrorMsg();
			ToastUtil.showText(ContactDetailActivity.this, msg);
		}

		@Override
		public void onRequestListFinish(List<GroupInfo> moduleList, String firstId, int newRowCount, int haveReadCount) {
			if (moduleList != null && moduleList.size() >= 1) {
				// Asks for the first team's detail as seen for the viewed contact, so the owner
				// field reflects that contact's membership.
				mTeamDetailProtocolExecutor.setmExecutorParams(mInfoId, moduleList.get(0).getmId());
				AppLogicManagerPortal.businessLogicManager().requestTeamDetail(mTeamDetailProtocolExecutor,
						mTeamDetailDelegate);
				LoadingView.showWaiting(true, ContactDetailActivity.this);
			} else {
				// No created team ends the invite chain with a message.
				LoadingView.hideWaiting(ContactDetailActivity.this);
				MsgDialogUtil.showMsg(ContactDetailActivity.this, "您尚未创建球队");
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

	};

	/**
	 * Decides how to invite. A reply with a non-empty id and any mOwner other than the literal
	 * "非成员" means the contact is already a member. Otherwise the team's id, name and level are
	 * saved for the team-exist callback.
	 */
	IGroupDetailLogicManagerDelegate mTeamDetailDelegate = new IGroupDetailLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(ContactDetailActivity.this);

			String msg = error != null ? error.getmErrorMsg() : mRequestErrorMsg;
			ToastUtil.showText(ContactDetailActivity.this, msg);
		}

		@Override
		public void onRequestSuccess(GroupInfo info) {
			LoadingView.hideWaiting(ContactDetailActivity.this);
			if (info != null && !StringUtil.isEmptyOrNull(info.getmId()) && !"非成员".equals(info.getmOwner())) {
				MsgDialogUtil.showMsg(ContactDetailActivity.this, "该好友已是您的球队成员!");
			} else if (info != null) {
				myGroupId = info.getmId();
				myGroupName = info.getmName();
				myGroupLevel = info.getmLevel();
				// Level "3" teams need the team-exist check first, and only its status "2" leads
				// to the invite; any other level invites straight away.
				if (!StringUtil.isEmptyOrNull(myGroupLevel) && "3".equals(myGroupLevel)) {
					AppLogicManagerPortal.businessLogicManager().requestTeamExist(mTeamExistProtocolExecutor,
							mTeamExistLogicManagerDelegate);
				} else {
					notifyAddMembersToGroup(myGroupId, myGroupName, mInfo.getmId());
				}
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		// Needs a friend with a known id; otherwise the tap does nothing.
		if (mIsFriend && mInfo != null && !StringUtil.isEmptyOrNull(mInfo.getmId())) {

			hideKeyboard();
			final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);

			TextView titleText = (TextView) dialog.getTitleText();
			TextView type1TextView = (TextView) dialog.getType1Button();
			TextView type2TextView = (TextView) dialog.getType2Button();
			TextView negativeTextView = (TextView) dialog.getNegativeButton();

			titleText.setText("请选择");
			type1TextView.setText("邀请加入球队");
			type2TextView.setText("删除好友");
			negativeTextView.setText("取消");

			dialog.setOnType1Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Starts the invite chain: team list, then team detail, then possibly the
					// team-exist check.
					AppLogicManagerPortal.businessLogicManager().requestTeamCreateList(
							mTeamCreateListProtocolExecutor, mTeamCreateListDelegate);

					LoadingView.showWaiting(true, ContactDetailActivity.this);
				}
			});

			dialog.setOnType2Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Passes the current mInfo, which the guard above has shown to be non-null.
					deleteContact(mInfo);
				}
			});

			dialog.setOnNegativeListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();

		}
	}

	@Override
	public void onClick(View v) {
		// The send or add button has no case here, so it falls to default.
		switch (v.getId()) {
		case R.id.id_common_layout2:
			if (mInfo != null) {
				// Opens the contact's album list.
				ActivityUtil.startActivityAlbumList(this, 1112, mInfo.getmId(), null, true, false);
			}
			break;
		case R.id.id_common_layout31:
			if (mInfo != null) {
				// Hands mInfo to the next screen through the same TempDataUtil slot that
				// initParams reads.
				TempDataUtil.getInstance().setmContactRowTempInfo(mInfo);
				ActivityUtil.startActivityContactBaseData(this, mInfo.getmId(), false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_contact_detail;
	}

	@Override
	protected String getActivityTitle() {
		return "个人详情";
	}

	/**
	 * Filled by mTeamDetailDelegate just before requestTeamExist, and read by
	 * mTeamExistLogicManagerDelegate when the reply arrives.
	 */
	private String myGroupId;

	private String myGroupName;

	private String myGroupLevel;

	private ProgressDialog progressDialog;

	/**
	 * Final step for level "3" teams: status code "2" sends the invitation, and any other code
	 * shows the server's message.
	 */
	ITeamExistLogicManagerDelegate mTeamExistLogicManagerDelegate = new ITeamExistLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(ContactDetailActivity.this);
			String msg = error.getmErrorMsg();
			ToastUtil.showText(ContactDetailActivity.this, msg);
		}

		@Override
		public void onRequestSuccess(String message, String statusCode) {
			LoadingView.hideWaiting(ContactDetailActivity.this);
			if ("2".equals(statusCode))
			{
				// Uses the team id and name stored by the team-detail callback.
				notifyAddMembersToGroup(myGroupId, myGroupName, mInfo.getmId());
			} else {
				MsgDialogUtil.showMsg(ContactDetailActivity.this, message);
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

	};

	/**
	 * Assigned in initParams, although it is declared here at the end of the class.
	 */
	private TeamExistProtocolExecutor mTeamExistProtocolExecutor;

}
