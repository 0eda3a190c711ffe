/*
 * Shows one race's details as a list header above its comment list. On creation it fills the
 * header from the RaceInfo stored in TempDataUtil by the previous list screen. It then always
 * requests fresh details through RaceDetailProtocolExecutor. On success the fresh info is stored
 * back and the header is filled again. A publish-type code on the info is mapped to a type label,
 * and that label decides whether the fourth bottom-bar slot is shown, which base URL the image
 * uses and which web page the image opens. Header tabs and bottom buttons open related screens.
 * Enrolment runs through ArticleInviteUtil, and mDelegate reports the result as a toast or a
 * dialog.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.RaceDetailProtocolExecutor;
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
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

public class RaceDetailActivity extends CommentListActivity implements
		View.OnClickListener {
	private RelativeLayout mImageFloatView = null;
	private ImageView mLogoView = null;
	private TextView mSubjectView = null;
	private TextView mAddressView = null;
	private TextView mStartTimeView = null;
	private TextView mEndTimeView = null;
	private TextView mEndorseView = null;
	private TextView mOrganizerView = null;
	private TextView mContactView = null;
	private TextView mTelView = null;
	private TextView mContentView = null;
	private TextView mFeeView = null;

	private TextView mTab1 = null;
	private TextView mTab2 = null;
	private TextView mTab3 = null;
	private TextView mTab4 = null;
	private TextView mTab5 = null;

	private Button mBottomButton1 = null;
	private Button mBottomButton2 = null;
	private Button mBottomButton3 = null;
	private Button mBottomButton4 = null;
	private RelativeLayout mBottomLayout4 = null;

	/**
	 * Type label. initParams overwrites it with the intent string, which may be null, and
	 * reloadData may then replace it based on the info's publish-type code.
	 */
	private String mPublishType = "限高篮球赛事";
	private boolean mIsRequestData = false;

	/**
	 * Race shown in the header. It starts as the stored TempDataUtil row and is replaced by each
	 * successful detail response.
	 */
	private RaceInfo mInfo = null;
	/**
	 * Base URL placed in front of the image path. It is the web URL for city points races and the
	 * API URL for other races.
	 */
	private String mPicUrl = null;

	protected RaceDetailProtocolExecutor mDetailProtocolExecutor = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run before reloadData, because reloadData changes mBottomLayout4, which
		// initViews looks up.
		initViews();
		reloadData();

		// check if request data
		if (mIsRequestData) {
			// mUserId and mPublishId identify the request. The waiting indicator stays up until
			// one of mDetailDelegate's callbacks hides it.
			mDetailProtocolExecutor = new RaceDetailProtocolExecutor(mUserId,
					mPublishId);
			AppLogicManagerPortal.businessLogicManager().requestRaceDetail(
					mDetailProtocolExecutor, mDetailDelegate);
			LoadingView.showWaiting(true, this);
		}
	}

	@Override
	protected void initParams() {
		super.initParams();
		// May be null; the header then stays empty until the detail request succeeds.
		mInfo = TempDataUtil.getInstance().getmRaceRowTempInfo();
		String intentKey = "info_type";
		mPublishType = getIntentString(intentKey);
		intentKey = "info_request";
		mIsRequestData = getIntentBool(intentKey, false);
		// Whatever the intent says, the flag ends up true, so onCreate always sends the detail
		// request.
		mIsRequestData = true;// forced true
	}

	// 加载头布局
	public void initHeaderView() {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.view_race_detail, null);
		mImageFloatView = (RelativeLayout) convertView
				.findViewById(R.id.id_common_image_float);
		mTab1 = (TextView) convertView.findViewById(R.id.id_common_button1);
		mTab2 = (TextView) convertView.findViewById(R.id.id_common_button2);
		mTab3 = (TextView) convertView.findViewById(R.id.id_common_button3);
		mTab4 = (TextView) convertView.findViewById(R.id.id_common_button4);
		mTab5 = (TextView) convertView.findViewById(R.id.id_common_button5);
		// All five tabs share this activity's onClick, which tells them apart by view id.
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);
		mTab4.setOnClickListener(this);
		mTab5.setOnClickListener(this);

		mLogoView = (ImageView) convertView
				.findViewById(R.id.id_common_imageview_logo);
		mSubjectView = (TextView) convertView
				.findViewById(R.id.id_common_text);
		mStartTimeView = (TextView) convertView
				.findViewById(R.id.id_common_edittext1);
		mEndTimeView = (TextView) convertView
				.findViewById(R.id.id_common_edittext2);
		mAddressView = (TextView) convertView
				.findViewById(R.id.id_common_edittext3);
		mEndorseView = (TextView) convertView
				.findViewById(R.id.id_common_edittext7);
		mOrganizerView = (TextView) convertView
				.findViewById(R.id.id_common_edittext4);
		mContactView = (TextView) convertView
				.findViewById(R.id.id_common_edittext5);
		mTelView = (TextView) convertView
				.findViewById(R.id.id_common_edittext6);
		mFeeView = (TextView) convertView
				.findViewById(R.id.id_common_edittext8);
		mContentView = (TextView) convertView
				.findViewById(R.id.id_common_text22);

		// Adds the detail block as the first list row, above the comments.
		mListView.addHeaderView(convertView);
	}

	protected void initViews() {
		mBottomButton1 = (Button) findViewById(R.id.id_menubar_comment);
		mBottomButton2 = (Button) findViewById(R.id.id_menubar_invite);
		mBottomButton3 = (Button) findViewById(R.id.id_menubar_enroll);
		mBottomButton4 = (Button) findViewById(R.id.id_menubar_navigation);
		mBottomLayout4 = (RelativeLayout) findViewById(R.id.btn_container_group_list);

		mBottomButton1.setOnClickListener(this);
		mBottomButton2.setOnClickListener(this);
		mBottomButton3.setOnClickListener(this);
		mBottomButton4.setOnClickListener(this);

		// 同城积分赛
		if ("同城积分赛".equals(mPublishType)) {
			mBottomLayout4.setVisibility(View.GONE);
			mPicUrl = DefaultConfigUtil.getConfigWebUrl();
		} else {
			mBottomLayout4.setVisibility(View.VISIBLE);
			mPicUrl = DefaultConfigUtil.getConfigApiUrl();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_common_button1:
			if (mInfo != null) {
				if ("同城积分赛".equals(mPublishType)) {
					// The last argument is true only when the logged-in id equals the race owner
					// id. Points races open a different teletext list from other races.
					ActivityUtil.startActivityRacePointsTeletextList(this,
							PropertyPersistanceUtil.getLoginId(), mPublishId,
							PropertyPersistanceUtil.getLoginId().equals(
									mInfo.getmOwnerId()));
				} else {
					ActivityUtil.startActivityRaceTeletextList(
							this,
							PropertyPersistanceUtil.getLoginId(),
							mPublishId,
							PropertyPersistanceUtil.getLoginId().equals(
									mInfo.getmOwnerId()));
				}
			}
			break;
		case R.id.id_common_button2:
			// Opens the team list with request code 1010.
			ActivityUtil.startActivityRaceTeamList(
					RaceDetailActivity.this,
					1010,
					mPublishId, mPublishType, false);
			break;
		case R.id.id_common_button3:
			ActivityUtil.startActivityRaceScheduleList(
					RaceDetailActivity.this, mPublishId, mPublishType, false,
					false);
			break;
		case R.id.id_common_button4:
			if (mInfo != null) {
				ActivityUtil.startActivityRaceNewsList(RaceDetailActivity.this,
						PropertyPersistanceUtil.getLoginId(), mPublishId);
			}
			break;
		case R.id.id_common_button5:
			ActivityUtil.startActivityRaceTeamPointsList(RaceDetailActivity.this, mPublishId);
			break;
		case R.id.id_menubar_comment:
			// Opens comment publishing with request code 1001 and this publish id.
			ActivityUtil.startActivityCommentPublish(RaceDetailActivity.this,
					1001,
					mPublishId, null, null, null, null);
			break;
		case R.id.id_menubar_invite:
			if (mInfo != null) {
				ActivityUtil.startActivityContactListChoose(
						RaceDetailActivity.this, mPublishId, mPublishType,
						mInfo.getmSubject(), mInfo.getmStartTime2(),
						mInfo.getmAddress());
			}
			break;
		case R.id.id_menubar_enroll:
			// Asks for confirmation with the text "报名参加" plus the type label. The result arrives
			// in mDelegate.
			ArticleInviteUtil.getInstance().init(mPublishId, mPublishType)
					.enroll(this, mDelegate,
							"报名参加" + mPublishType + "？" ,
							PropertyPersistanceUtil.getLoginId());
			break;
		case R.id.id_menubar_navigation:
			if (mInfo != null) {
				// Navigates to the race using the coordinates and address from the info.
				ActivityUtil.startActivityBDLocationNav(this,
						mInfo.getmLatitude(), mInfo.getmLongitude(), mInfo
								.getmAddress());
			}
			break;
		}
	}

	public void reloadData() {
		if (mInfo != null) {
			// Maps publish-type codes to labels: "4" gives the height-limited label, "12" the
			// college label, and "9", "10" and "21" the city points label. Any other code keeps
			// the label taken from the intent.
			if ("4".equals(mInfo.getmPublishType())) {
				mPublishType = "限高篮球赛事";
			}
			if ("12".equals(mInfo.getmPublishType())) {
				mPublishType = "大学篮球赛事";
			}
			if ("9".equals(mInfo.getmPublishType())) {
				mPublishType = "同城积分赛";
			}
			if ("10".equals(mInfo.getmPublishType())) {
				mPublishType = "同城积分赛";
			}
			if ("21".equals(mInfo.getmPublishType())) {
				mPublishType = "同城积分赛";
			}

			// 同城积分赛
			if ("同城积分赛".equals(mPublishType)) {
				mBottomLayout4.setVisibility(View.GONE);
				mPicUrl = DefaultConfigUtil.getConfigWebUrl();

				// The listener reads mInfo when the image is tapped, so after a refresh it opens
				// the page with the newer id.
				mImageFloatView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil
								.startActivityWebView(
										RaceDetailActivity.this,
										"详情",
										DefaultConfigUtil
												.getConfigWebUrl()
												+ "app_web/"
												+ "news_jfs.php?publish_id="
												+ mInfo.getmId());
					}
				});
			} else {
				mBottomLayout4.setVisibility(View.VISIBLE);
				mPicUrl = DefaultConfigUtil.getConfigApiUrl();

				// Non-points races open the overall schedule page. It is also built on the web
				// URL, even though the image itself uses the API URL.
				mImageFloatView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil
								.startActivityWebView(RaceDetailActivity.this,
										"总赛程",
										DefaultConfigUtil.getConfigWebUrl()
												+ "app_web/" + "news_zsc.php?publish_id="
												+ mInfo.getmId());
					}
				});
			}
			// The image URL is mPicUrl followed by the info's image path. A placeholder shows
			// while the image loads, and the image is resized to the 900 by 450 dimension
			// resources.
			Picasso.with(this)
					.load(mPicUrl + mInfo.getmImage())
					.placeholder(R.drawable.bg_73black)
					.resizeDimen(R.dimen.dimen_space_900,
							R.dimen.dimen_space_450).into(mLogoView);
			mSubjectView.setText(mInfo.getmSubject());
			mAddressView.setText(mInfo.getmAddress());
			mStartTimeView.setText(mInfo.getmStartTime2());
			mEndTimeView.setText(mInfo.getmEndTime2());
			mEndorseView.setText(mInfo.getmCompanyMain());
			mOrganizerView.setText(mInfo.getmCompany());
			mContactView.setText(mInfo.getmContactName());
			mTelView.setText(mInfo.getmPhone());
			mFeeView.setText(mInfo.getmMoney());
			// The content goes through TextViewUtils before display, to handle line breaks.
			mContentView.setText(TextViewUtils.replaceStrToEnter(mInfo
					.getmContent()));
		}
	}

	// 评论
	protected BasePullListAdapter getListAdapter() {
		// Comments for this publish id, requested with the logged-in id.
		return new CommentListAdapter(this, this, PropertyPersistanceUtil
				.getLoginId(), mPublishId, true, true, false, true);
	}

	protected int getContentViewResId() {
		return R.layout.activity_ptrlist_menubar_news;
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.NONE;
	}

	protected String getActivityTitle() {
		return "赛事详情";
	}

	// 详情协议回调
	IRaceDetailLogicManagerDelegate mDetailDelegate = new IRaceDetailLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			// On error only the waiting indicator is hidden. The header keeps showing whatever
			// stored data it already had.
			LoadingView.hideWaiting(RaceDetailActivity.this);
		}

		@Override
		public void onRequestSuccess(RaceInfo info) {
			LoadingView.hideWaiting(RaceDetailActivity.this);
			// Stores the fresh info back, so screens that read TempDataUtil later get the new
			// version.
			TempDataUtil.getInstance().setmRaceRowTempInfo(info);
			mInfo = info;
			// Redoes the type mapping and all header binding with the new info.
			reloadData();
		}

		@Override
		public void onRequestFail(BaseError error) {
			this.onLogicManagerCommonError(error);
		}
	};

	// 报名协议
	IUpdateResultLogicManagerDelegate mDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(RaceDetailActivity.this);
			// Falls back to a generic enrolment-failed message when no error object is given.
			String errInfo = "报名失败";
			if (error != null) {
				errInfo = error.getmErrorMsg();
			}
			ToastUtil.showText(RaceDetailActivity.this, errInfo);
		}

		@Override
		public void onRequestSuccess(String teamIdt) {
			String errInfo = "恭喜，报名成功！";
			LoadingView.hideWaiting(RaceDetailActivity.this);
			MsgDialogUtil.showMsg(RaceDetailActivity.this, errInfo);
		}

		@Override
		public void onRequestSuccess() {
			LoadingView.hideWaiting(RaceDetailActivity.this);
			String errInfo = "恭喜，报名成功！";
			MsgDialogUtil.showMsg(RaceDetailActivity.this, errInfo);
		}

		@Override
		public void onRequestFail(BaseError error) {
			// Failure is handled the same way as a common error: a toast with the error message.
			onLogicManagerCommonError(error);
		}
	};

}
