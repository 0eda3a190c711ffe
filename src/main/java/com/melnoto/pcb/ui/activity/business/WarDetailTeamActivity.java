/*
 * Shows the detail screen of a match between two teams. Above the inherited comment list sits a
 * header with the organiser, the match fields, both teams and their scores, and a bottom bar lets
 * the user comment, invite, enroll or navigate. The article first comes from the shared temp
 * holder and is then fetched again. The callbacks run as a chain: article detail, then the race
 * member list to fill the two team slots, then the schedule list for the scores. One waiting
 * indicator covers the chain, and each end or failure point hides it. A successful enrollment
 * restarts the chain from the member list.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceMemberListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceScheduleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceMemberListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.CommentListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.ArticleInviteUtil;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.CommentListAdapter;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Acts as the single click listener for the bottom bar buttons and the organiser block in the
 * header. Each network callback is a delegate field that passes control to the next request.
 */
public class WarDetailTeamActivity extends CommentListActivity implements OnClickListener {

	/**
	 * Organiser block in the header; tapping it opens the organiser's contact detail.
	 */
	private RelativeLayout mLogoLayoutView = null;

	private ImageView mLogoView = null;
	private TextView mNickNameTextView;
	private TextView mSignatureTextView;
	private TextView mSubjectView = null;
	private TextView mTimeView = null;
	private TextView mAddressView = null;
	private TextView mPayTypeView = null;
	private TextView mOrgTypeView = null;
	private TextView mPlayTypeView = null;

	private TextView mContentView = null;

	private ImageView mTeamLogoView1 = null;
	private TextView mTeamNameView1 = null;
	private TextView mTeamScoreView1 = null;

	private ImageView mTeamLogoView2 = null;
	private TextView mTeamNameView2 = null;
	private TextView mTeamScoreView2 = null;

	private TextView mTeamStartView = null;

	private Button mBottomButton1 = null;
	private Button mBottomButton2 = null;
	private Button mBottomButton3 = null;
	private Button mBottomButton4 = null;

	/**
	 * Article being shown. It is seeded from the temp holder in initParams and replaced when the
	 * detail request succeeds. It may be null before then, so every handler that reads it checks
	 * for null first.
	 */
	private ArticleInfo mInfo = null;
	/**
	 * Decides where the member request starts. When true, onCreate requests the article detail and
	 * the member list follows from that callback. When false, reloadData requests the member list
	 * directly.
	 */
	private boolean mIsRequestData = false;

	protected boolean mIsMapNavigation = false;
	// 请求对外事务处理器
	protected ArticleDetailProtocolExecutor mDetailProtocolExecutor = null;
	/**
	 * Both executors are built once in initParams and reused for every member and schedule
	 * request, including the one that follows an enrollment.
	 */
	protected RaceMemberListProtocolExecutor mMemberProtocolExecutor = null;
	protected RaceScheduleListProtocolExecutor mScheduleProtocolExecutor = null;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_ptrlist_menubar_news;
	}

	@Override
	protected String getActivityTitle() {
		return "同城相约打球详情";
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.NONE;
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		// The adapter receives the logged-in id and the article id, so it must be created after
		// mPublishId is set.
		return new CommentListAdapter(this, this, PropertyPersistanceUtil.getLoginId(), mPublishId, true, true, false,
				true);
	}

	/**
	 * The header is filled from the cached article before the request is sent, so the screen shows
	 * data while the fresh copy loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		reloadData();

		if (mIsRequestData) {
			// 请求数据
			mDetailProtocolExecutor = new ArticleDetailProtocolExecutor(mUserId, mPublishId);
			AppLogicManagerPortal.businessLogicManager().requestArticleDetail(mDetailProtocolExecutor, mDetailDelegate);
			// 等待
			LoadingView.showWaiting(true, this);
		}
	}

	@Override
	protected void initParams() {
		super.initParams();
		// The intent value is overwritten on the next line, so once initParams has run the detail
		// request in onCreate always happens and reloadData skips its own member request.
		mIsRequestData = getIntentBool("info_request", false);
		mIsRequestData = true;

		// This can be null if the holder is empty. The header views then stay blank until the
		// detail callback arrives.
		mInfo = TempDataUtil.getInstance().getmWarRowTempInfo();
		mMemberProtocolExecutor = new RaceMemberListProtocolExecutor(mUserId, mPublishId);
		mScheduleProtocolExecutor = new RaceScheduleListProtocolExecutor(mUserId, mPublishId);
	}

	@Override
	public void onClick(View v) {
		// Bottom bar buttons and the header block share this handler and are told apart by view
		// id.
		switch (v.getId()) {
		// 评论某篇文章
		case R.id.id_menubar_comment: {
			ActivityUtil.startActivityCommentPublish(this, 1001, mPublishId,
					null, null, null, null);
			break;
		}
		// 邀请
		case R.id.id_menubar_invite: {
			// Inviting needs the subject, start time and address from the article, so nothing
			// happens while the article is null.
			if (mInfo != null) {
				ActivityUtil.startActivityContactListChoose(this, mPublishId, "球队约战",
						mInfo.getmSubject(), mInfo.getmStartTime2(), mInfo.getmAddress());
			}
			break;
		}
		// 报名
		case R.id.id_menubar_enroll: {
			// The enroll call's result comes back to mEnrollDelegate, which shows the outcome and
			// refreshes the team slots.
			ArticleInviteUtil.getInstance().init(mPublishId, "球队约战")
					.enroll(this, mEnrollDelegate, "报名参加球队约战？",
							PropertyPersistanceUtil.getLoginId());
			break;
		}
		// 导航
		case R.id.id_menubar_navigation: {
			// The flag is set even when there is no article to navigate to.
			mIsMapNavigation = true;
			if (mInfo != null) {
				ActivityUtil.startActivityBDLocationNav(this, mInfo.getmLatitude(), mInfo.getmLongitude(),
						mInfo.getmAddress());
			}
			break;
		}
		case R.id.id_common_layout1: {
			if (mInfo != null) {
				// Builds a contact from the article's owner fields and stores it in the temp
				// holder before opening the contact detail by the owner's id.
				ContactInfo contact = new ContactInfo();
				contact.setmId(mInfo.getmOwnerId());
				contact.setmNickName(mInfo.getmAuthor());
				contact.setmLogo(mInfo.getmLogo());
				contact.setmSignature(mInfo.getmSignature());

				TempDataUtil.getInstance().setmContactRowTempInfo(contact);
				ActivityUtil.startActivityContactDetail(this, contact.getmId(), true);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void initHeaderView() {
		// Inflated with no parent, so the list view supplies the layout params when the header is
		// added. The header then scrolls with the comment rows.
		View convertView = LayoutInflater.from(this).inflate(R.layout.view_war_detail_team, null);

		mLogoLayoutView = (RelativeLayout) convertView.findViewById(R.id.id_common_layout1);
		mLogoLayoutView.setOnClickListener(this);

		mLogoView = (ImageView) convertView.findViewById(R.id.id_common_imageview_logo);

		mNickNameTextView = (TextView) convertView.findViewById(R.id.id_common_text);
		mSignatureTextView = (TextView) convertView.findViewById(R.id.id_common_text1);

		mSubjectView = (TextView) convertView.findViewById(R.id.id_common_edittext);
		mTimeView = (TextView) convertView.findViewById(R.id.id_common_edittext1);
		mAddressView = (TextView) convertView.findViewById(R.id.id_common_edittext2);
		mPayTypeView = (TextView) convertView.findViewById(R.id.id_common_edittext3);
		mOrgTypeView = (TextView) convertView.findViewById(R.id.id_common_edittext4);
		mPlayTypeView = (TextView) convertView.findViewById(R.id.id_common_edittext5);

		mContentView = (TextView) convertView.findViewById(R.id.id_common_text22);

		mTeamLogoView1 = (ImageView) convertView.findViewById(R.id.id_common_imageview31);
		mTeamNameView1 = (TextView) convertView.findViewById(R.id.id_common_text32);
		mTeamScoreView1 = (TextView) convertView.findViewById(R.id.id_common_text51);
		mTeamLogoView2 = (ImageView) convertView.findViewById(R.id.id_common_imageview41);
		mTeamNameView2 = (TextView) convertView.findViewById(R.id.id_common_text42);
		mTeamScoreView2 = (TextView) convertView.findViewById(R.id.id_common_text52);
		mTeamStartView = (TextView) convertView.findViewById(R.id.id_common_text53);

		// 顶部View
		mListView.addHeaderView(convertView);
	}

	/**
	 * Looks up the bottom bar buttons in the activity's own content view, so it must run after
	 * that view is in place, as onCreate orders it.
	 */
	protected void initViews() {

		// 设置左边的导航栏占的位置
		LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mNavigationBar.getmLeftArea().getLayoutParams();
		// Both side areas of the navigation bar get the same weight, so any spare width is split
		// equally between them.
		leftLayoutParams.weight = 500;
		mNavigationBar.getmLeftArea().setLayoutParams(leftLayoutParams);

		// 设置右边的导航栏占的位置
		LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) mNavigationBar.getmRightArea().getLayoutParams();
		rightLayoutParams.weight = 500;
		mNavigationBar.getmRightArea().setLayoutParams(rightLayoutParams);

		// 初始化Bottombar部分
		mBottomButton1 = (Button) this.findViewById(R.id.id_menubar_comment);
		mBottomButton2 = (Button) this.findViewById(R.id.id_menubar_invite);
		mBottomButton3 = (Button) this.findViewById(R.id.id_menubar_enroll);
		mBottomButton4 = (Button) this.findViewById(R.id.id_menubar_navigation);

		mBottomButton1.setOnClickListener(this);
		mBottomButton2.setOnClickListener(this);
		mBottomButton3.setOnClickListener(this);
		mBottomButton4.setOnClickListener(this);
	}

	/**
	 * Called from onCreate with the cached article and again from the detail callback with the
	 * fresh one. With a null article the views keep their previous text.
	 */
	public void reloadData() {
		if (mInfo != null) {

			// The image URL is the configured API base joined directly to the logo path. fit()
			// sizes the image to the view and the transform draws it round.
			Picasso.with(this)
					.load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmLogo())
					.fit()
					.transform(new RoundTransformation())
					.into(mLogoView);

			mNickNameTextView.setText(mInfo.getmAuthor());
			mSignatureTextView.setText(mInfo.getmSignature());

			mSubjectView.setText(mInfo.getmSubject());

			mAddressView.setText(mInfo.getmAddress());

			mTimeView.setText(mInfo.getmStartTime2());
			mAddressView.setText(mInfo.getmAddress());
			mPayTypeView.setText(mInfo.getmMoney());
			mOrgTypeView.setText(mInfo.getmType());
			mPlayTypeView.setText(mInfo.getmMode());
			mContentView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmContent()));
			// The status is shown in square brackets, so a status of "open" displays as "[open]".
			mTeamStartView.setText("[" + mInfo.getmStatus() + "]");
		}
		// With mIsRequestData true this branch is skipped, because the member list is then
		// requested from the detail callback instead.
		if (!mIsRequestData) {
			// 请求球队信息
			AppLogicManagerPortal.businessLogicManager()
					.requestRaceMemberList(mMemberProtocolExecutor, mMemberDelegate);
			// 等待
			LoadingView.showWaiting(true, this);
		}
	}

	/**
	 * Error paths hide the waiting indicator. Success leaves it showing because the member and
	 * schedule requests still follow.
	 */
	IArticleDetailLogicManagerDelegate mDetailDelegate = new IArticleDetailLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(WarDetailTeamActivity.this);
		}

		@Override
		public void onRequestSuccess(ArticleInfo info) {

			// 保存
			TempDataUtil.getInstance().setmWarRowTempInfo(info);
			mInfo = info;
			// 显示约战内容
			reloadData();

			// 请求球队信息
			AppLogicManagerPortal.businessLogicManager()
					.requestRaceMemberList(mMemberProtocolExecutor, mMemberDelegate);

		}

		@Override
		public void onRequestFail(BaseError error) {
			this.onLogicManagerCommonError(error);
		}
	};

	/**
	 * Fills the two team slots from the member list. When the list is non-empty, it then starts
	 * the schedule request that loads the scores.
	 */
	IRaceMemberListLogicManagerDelegate mMemberDelegate = new IRaceMemberListLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(WarDetailTeamActivity.this);
		}

		@Override
		public void onRequestListFinish(List<RaceMemberInfo> list, String lastOrderId, int selfIndex, int totalUnreadCount) {
			// Each member is written to one slot. With several members going to the same slot, the
			// last one wins. Example: a list of A with flag "100" and B with another flag puts A
			// in slot one and B in slot two.
			if (list != null && list.size() >= 1) {
				for (final RaceMemberInfo info : list) {
					// Calling equals on the literal means a null owner flag falls to the else
					// branch instead of throwing.
					if ("100".equals(info.getmIsOwner())) {
						Picasso.with(WarDetailTeamActivity.this)
								.load(DefaultConfigUtil.getConfigApiUrl() + info.getmGroupLogo())
								.fit()
								.transform(new RoundTransformation())
								.into(mTeamLogoView1);

						mTeamNameView1.setText(info.getmGroupName());

						// Each listener captures its own GroupInfo and stores it in the temp
						// holder before opening that team's detail. A later list replaces both the
						// listener and the captured group.
						final GroupInfo group = new GroupInfo();
						group.setmId(info.getmGroupId());
						group.setmName(info.getmGroupName());
						group.setmLogo(info.getmGroupLogo());
						group.setmSignature(info.getmGroupSignature());

						mTeamLogoView1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								TempDataUtil.getInstance().setmTeamRowTempInfo(group);
								// 显示球队详情
								ActivityUtil.startActivityTeamDetail(WarDetailTeamActivity.this, group.getmId(), true);
							}
						});
					}
					else {
						Picasso.with(WarDetailTeamActivity.this)
								.load(DefaultConfigUtil.getConfigApiUrl() + info.getmGroupLogo())
								.fit()
								.transform(new RoundTransformation())
								.into(mTeamLogoView2);
						mTeamNameView2.setText(info.getmGroupName());

						final GroupInfo group = new GroupInfo();
						group.setmId(info.getmGroupId());
						group.setmName(info.getmGroupName());
						group.setmLogo(info.getmGroupLogo());
						group.setmSignature(info.getmGroupSignature());

						mTeamLogoView2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								TempDataUtil.getInstance().setmTeamRowTempInfo(group);
								// 显示球队详情
								ActivityUtil.startActivityTeamDetail(WarDetailTeamActivity.this, group.getmId(), true);
							}
						});
					}
				}

				// 请求比分
				AppLogicManagerPortal.businessLogicManager()
						.requestRaceScheduleList(mScheduleProtocolExecutor, mScheduleDelegate);
			}
			else {
				// An empty or null list ends the chain here: the waiting indicator is hidden, both
				// slots are reset to the default icon with no name and no click action, and the
				// scores are not requested.
				LoadingView.hideWaiting(WarDetailTeamActivity.this);
				mTeamLogoView1.setImageResource(R.drawable.icon_header);
				mTeamLogoView1.setOnClickListener(null);
				mTeamNameView1.setText("");
				mTeamLogoView2.setImageResource(R.drawable.icon_header);
				mTeamNameView2.setText("");
				mTeamLogoView2.setOnClickListener(null);
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			this.onLogicManagerCommonError(error);
		}
	};

	IRaceScheduleListLogicManagerDelegate mScheduleDelegate = new IRaceScheduleListLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(WarDetailTeamActivity.this);
		}

		@Override
		public void onRequestListFinish(List<RaceScheduleInfo> list, String lastOrderId, int selfIndex, int totalUnreadCount) {
			// This is the last step of the chain, so the waiting indicator is hidden before any
			// result is applied.
			LoadingView.hideWaiting(WarDetailTeamActivity.this);
			if (list != null && list.size() >= 1) {
				// Only the first schedule entry is used. Its two scores map to slot one and slot
				// two.
				RaceScheduleInfo info = list.get(0);
				mTeamScoreView1.setText(info.getmScore1());
				mTeamScoreView2.setText(info.getmScore2());
			}
			else {
				// With no schedule data both scores show "0".
				mTeamScoreView1.setText("0");
				mTeamScoreView2.setText("0");
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			this.onLogicManagerCommonError(error);
		}
	};

	/**
	 * Reports the enrollment result. On success it refreshes the team slots, since enrolling can
	 * change the member list.
	 */
	IUpdateResultLogicManagerDelegate mEnrollDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(WarDetailTeamActivity.this);
			// The default message is used only when no error object is passed. Otherwise the
			// error's own message is shown.
			String msg = "报名失败";
			if (error != null) {
				msg = error.getmErrorMsg();

			}

			ToastUtil.showText(WarDetailTeamActivity.this, msg);
		}

		@Override
		public void onRequestSuccess() {
			// The dialog shows first, then the member request starts and the waiting indicator is
			// shown again. The member and schedule callbacks hide it later.
			LoadingView.hideWaiting(WarDetailTeamActivity.this);

			MsgDialogUtil.showMsg(WarDetailTeamActivity.this, "恭喜，报名成功！");
			// 重新请求
			// 请求球队信息
			AppLogicManagerPortal.businessLogicManager()
					.requestRaceMemberList(mMemberProtocolExecutor, mMemberDelegate);
			// 等待
			LoadingView.showWaiting(true, WarDetailTeamActivity.this);

		}

		@Override
		public void onRequestSuccess(String lastOrderId) {
			// The variant that carries an order id does the same work as the plain success.
			this.onRequestSuccess();
		}

		@Override
		public void onRequestFail(BaseError error) {
			this.onLogicManagerCommonError(error);
		}
	};
}
