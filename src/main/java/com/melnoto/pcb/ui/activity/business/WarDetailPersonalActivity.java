/*
 * Shows the detail page of a personal meetup post: a list header filled from a cached ArticleInfo,
 * a swipeable pager of enrolled members' avatars, and the inherited comment list below. onCreate
 * binds the bottom buttons, fills the header from the post cached in TempDataUtil, then requests
 * the full detail. mDetailDelegate caches and redisplays that detail, then asks for the member
 * list, whose delegate rebuilds the avatar pages through initIcons. mInfo, mMemberList and reslist
 * are state shared by these callbacks, the click handler and the page builders. A successful
 * enroll adds the logged-in user to mMemberList locally and rebuilds the pages rather than
 * fetching the list again.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;
import com.melnoto.pcb.logic.business.entity.base.PictureInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceMemberListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceMemberListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.CommentListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.ArticleInviteUtil;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.CommentListAdapter;
import com.melnoto.pcb.ui.adapter.base.ExpressionPagerAdapter;
import com.melnoto.pcb.ui.adapter.base.IconAdapter;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.WrapContentHeightViewPager;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.widget.ExpandGridView;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the header logo area, the contact-member icon and all four
 * bottom buttons; onClick dispatches on the view id.
 */
public class WarDetailPersonalActivity extends CommentListActivity implements View.OnClickListener
{
	//顶部视图区
	// 手机布局
	private RelativeLayout mLogoLayoutView = null;
	private ImageView mLogoView = null;
	private TextView mSubjectView = null;
	private TextView mTimeView = null;
	private TextView mAddressView = null;
	private TextView mPayTypeView = null;
	private TextView mOrgTypeView = null;
	private TextView mPlayTypeView = null;
	private TextView mContentView = null;
	private TextView mStatusView = null;

	private ImageView mContactMemberView = null;

	// 底部视图区
	private Button mBottomButton1 = null;
	private Button mBottomButton2 = null;
	private Button mBottomButton3 = null;
	private Button mBottomButton4 = null;

	/**
	 * Post shown in the header: first the row cached in TempDataUtil, then the detail response.
	 * While it is null the header stays empty, the logo and invite clicks do nothing, and
	 * navigation only sets its flag.
	 */
	private ArticleInfo mInfo = null;

	/**
	 * When true, the member list is requested only after the detail request succeeds; when false,
	 * reloadData requests it directly.
	 */
	private boolean mIsRequestData = false;
    protected boolean mIsMapNavigation = false;

    protected ArticleDetailProtocolExecutor mDetailProtocolExecutor = null;
    /**
     * Built once in initParams and reused by both member-list request paths.
     */
    protected RaceMemberListProtocolExecutor mMemberProtocolExecutor = null;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initViews();

		reloadData();

		if (mIsRequestData)
		{
            mDetailProtocolExecutor = new ArticleDetailProtocolExecutor(mUserId, mPublishId);
            AppLogicManagerPortal.businessLogicManager().requestArticleDetail(mDetailProtocolExecutor, mDetailDelegate);

			// This waiting indicator is not hidden when the detail succeeds; it stays up through
			// the member request until mMemberDelegate or an error callback hides it.
			LoadingView.showWaiting(true, this);
		}
	}

	@Override
    protected void initParams()
	{
		super.initParams();

		String intentKey = "info_request";
		mIsRequestData = getIntentBool(intentKey, false);
		mIsRequestData = true;

		// Uses the row cached by the previous screen, so reloadData can fill the header before the
		// detail response arrives.
		mInfo = TempDataUtil.getInstance().getmWarRowTempInfo();

		mMemberProtocolExecutor = new RaceMemberListProtocolExecutor(mUserId, mPublishId);
		// With a page size of 100, one request returns up to 100 members; no further page is
		// requested in this class.
		mMemberProtocolExecutor.setmExecutorParamsPageSize(100);
	}

	@Override
	public void initHeaderView()
	{
		// 设置头部
		View headerView = LayoutInflater.from(this).inflate(
			R.layout.view_war_detail_personal, null);

		mLogoLayoutView = (RelativeLayout)headerView.findViewById(R.id.id_common_layout1);
		mLogoLayoutView.setOnClickListener(this);
		mLogoView = (ImageView)headerView.findViewById(R.id.id_common_imageview_logo);
		mStatusView = (TextView)headerView.findViewById(R.id.id_common_edittext6);
		// reloadData writes into these views, so they must be bound before it runs.
		mNickNameTextView = (TextView)headerView.findViewById(R.id.id_common_text);
		mSignatureTextView = (TextView)headerView.findViewById(R.id.id_common_text1);
		mSubjectView = (TextView)headerView.findViewById(R.id.id_common_edittext);
		mTimeView = (TextView)headerView.findViewById(R.id.id_common_edittext1);
		mAddressView = (TextView)headerView.findViewById(R.id.id_common_edittext2);
		mPayTypeView = (TextView)headerView.findViewById(R.id.id_common_edittext3);
		mOrgTypeView = (TextView)headerView.findViewById(R.id.id_common_edittext4);
		mPlayTypeView = (TextView)headerView.findViewById(R.id.id_common_edittext5);
		mContentView = (TextView)headerView.findViewById(R.id.id_common_text22);

		mContactMemberView = (ImageView)headerView.findViewById(R.id.id_common_imageview31);
		mContactMemberView.setOnClickListener(this);

		// initIcons uses iconViewPager and viewGroup, so they must be bound here before any member
		// list arrives.
		emojiIconContainer = (LinearLayout) headerView.findViewById(R.id.ll_face_container);
		emojiIconContainer2 = (RelativeLayout) headerView.findViewById(R.id.ll_face_container2);
		iconViewPager = (WrapContentHeightViewPager) headerView.findViewById(R.id.vPager);
		viewGroup = (ViewGroup) headerView.findViewById(R.id.viewGroup);

		mListView.addHeaderView(headerView);
	}

	protected void initViews()
	{
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mNavigationBar.getmLeftArea().getLayoutParams();
		// Equal weights of 500 on both sides give the left and right navigation areas the same
		// share of the bar's width.
		params1.weight = 500;
		mNavigationBar.getmLeftArea().setLayoutParams(params1);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mNavigationBar.getmRightArea().getLayoutParams();
		params2.weight = 500;
		mNavigationBar.getmRightArea().setLayoutParams(params2);

		// 按钮响应
		mBottomButton1 = (Button)findViewById(R.id.id_menubar_comment);
		mBottomButton2 = (Button)findViewById(R.id.id_menubar_invite);
		mBottomButton3 = (Button)findViewById(R.id.id_menubar_enroll);

		mBottomButton4 = (Button)findViewById(R.id.id_menubar_navigation);

		mBottomButton1.setOnClickListener(this);
		mBottomButton2.setOnClickListener(this);
		mBottomButton3.setOnClickListener(this);
		mBottomButton4.setOnClickListener(this);
	}

	private ImageView imageView;
	private ImageView[] imageViews;
	private WrapContentHeightViewPager iconViewPager;
	private ViewGroup viewGroup;
	private List<PictureInfo> reslist;
	private LinearLayout emojiIconContainer;									// 表情父容器
	private RelativeLayout emojiIconContainer2;									// 表情父容器
	/**
	 * Avatars per pager page; both the page count and each page's index range are computed from
	 * it.
	 */
	private int mViewPageSize = 6;

	private TextView mNickNameTextView;
	private TextView mSignatureTextView;

	protected void initIcons()
	{
		// Converts the members into PictureInfo entries in reslist, which getGridChildView slices
		// page by page.
		reslist = getIconList(mMemberList);

		List<View> views = new ArrayList<View>();
		// Ceiling division: 13 members at 6 per page give 13 / 6 = 2, plus 1 for the remainder, so
		// 3 pages; an empty list gives 0 pages and no dots.
		int pageSize = mMemberList.size() / mViewPageSize
				+ (mMemberList.size() % mViewPageSize > 0 ? 1 : 0);

		// 左右滑动的图标
		for (int i = 1; i < pageSize + 1; i++)
		{
			View gridview = getGridChildView(i);
			views.add(gridview);
		}

		iconViewPager.setAdapter(new ExpressionPagerAdapter(views));
		iconViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int page)
			{
				// The modulo keeps the index inside imageViews, which holds one dot per page.
				setImageBackground(page % imageViews.length);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		// 设置原点指示图标
		imageViews = new ImageView[pageSize];
		// Each dot is 12 by 12 pixels with 12 pixels of margin on its left and right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
		params.setMargins(12, 0, 12, 0);
		// initIcons runs again after each member response and each enroll, so the old dots are
		// removed before the new set is added.
		viewGroup.removeAllViews();
		for (int i = 0; i < pageSize; i++)
		{
			imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;
			if (i == 0)
			{
				imageView.setBackgroundResource(R.drawable.page_indicator_focused);
			}
			else
			{
				imageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			viewGroup.addView(imageView);
		}
	}

	private void setImageBackground(int selectItems)
	{
		// Exactly one dot is focused when the index is in range; an index outside the array leaves
		// every dot unfocused.
		for (int i = 0; i < imageViews.length; i++)
		{
			if (i == selectItems)
			{
				imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			}
			else
			{
				imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * 单独一页的图标
	 */
	private View getGridChildView(int i)
	{
		View view = View.inflate(this, R.layout.view_common_gridview_singlerow, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<PictureInfo> list = new ArrayList<PictureInfo>();
		// For page 3 this gives count1 = 12 and count2 = 18.
		int count1 = (i - 1) * mViewPageSize;
		int count2 = i * mViewPageSize;

		for (int j = count1; j < count2; j++)
		{
			list.add(reslist.get(j));
			// Stopping at the last member keeps a partial final page from reading past reslist;
			// with 13 members, page 3 holds only index 12.
			if (j == reslist.size() - 1)
			{
				break;
			}
		}
		final IconAdapter iconAdapter = new IconAdapter(this, 1, list);
		gv.setAdapter(iconAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Builds a ContactInfo from the tapped avatar and caches it in TempDataUtil before
				// opening that member's contact detail by id.
				PictureInfo info = (PictureInfo) iconAdapter.getItem(position);
				
				ContactInfo contactInfo = new ContactInfo();
				contactInfo.setmId(info.getmId());
				contactInfo.setmNickName(info.getmName());
				contactInfo.setmLogo(info.getmUrl());
				TempDataUtil.getInstance().setmContactRowTempInfo(contactInfo);
				ActivityUtil.startActivityContactDetail(WarDetailPersonalActivity.this, contactInfo.getmId(), true);
			}
		});
		return view;
	}

	// 获取成员列表
	private List<RaceMemberInfo> mMemberList = new ArrayList<RaceMemberInfo>();

	/**
	 * Both failure paths only hide the waiting indicator and show no message, leaving any earlier
	 * avatar pages as they were.
	 */
	IRaceMemberListLogicManagerDelegate mMemberDelegate = new IRaceMemberListLogicManagerDelegate()
	{
		@Override
        public void onLogicManagerCommonError(BaseError error)
		{
			LoadingView.hideWaiting(WarDetailPersonalActivity.this);
		}

		@Override
        public void onRequestListFinish(List<RaceMemberInfo> list, String cursor, int newCount, int totalCount)
		{
			LoadingView.hideWaiting(WarDetailPersonalActivity.this);
			
			// The field now refers to the list passed to this callback, so a later enroll appends
			// to that same list.
			mMemberList = list;
			initIcons();
		}

		@Override
        public void onRequestFail(BaseError error)
		{
			onLogicManagerCommonError(error);
		}
	};

	IUpdateResultLogicManagerDelegate mEnrollDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
        public void onRequestSuccess()
		{
			LoadingView.hideWaiting(WarDetailPersonalActivity.this);
			MsgDialogUtil.showMsg(WarDetailPersonalActivity.this, "恭喜，报名成功！");

			// 将自己更新到列表中
			RaceMemberInfo info = new RaceMemberInfo();
			info.setmId(PropertyPersistanceUtil.getLoginId());
			info.setmPublishId(mPublishId);
			info.setmUserId(PropertyPersistanceUtil.getLoginId());
			info.setmUserName(PropertyPersistanceUtil.getLoginNickName());
			info.setmUserLogo(PropertyPersistanceUtil.getLoginPictureUrl());
			info.setmIsOwner("1");
			info.setmType("个人相约打球");
			mMemberList.add(info);

			// Rebuilds the pages and dots from the updated list without requesting the member list
			// again.
			initIcons();
		}

		@Override
        public void onRequestSuccess(String reason)
		{
			LoadingView.hideWaiting(WarDetailPersonalActivity.this);
			MsgDialogUtil.showMsg(WarDetailPersonalActivity.this, "恭喜，报名成功！");
		}

		@Override
        public void onLogicManagerCommonError(BaseError baseError)
		{
			LoadingView.hideWaiting(WarDetailPersonalActivity.this);
			
			// A fixed failure text is shown when no error object is passed; otherwise the error's
			// own message replaces it.
			String errorText = "报名失败";
			if (baseError != null)
			{
				errorText = baseError.getmErrorMsg();
			}
			
			ToastUtil.showText(WarDetailPersonalActivity.this, errorText);
		}

		@Override
        public void onRequestFail(BaseError error)
		{
			onLogicManagerCommonError(error);
		}
	};

	public List<PictureInfo> getIconList(List<RaceMemberInfo> IconList)
	{
		// Reassigns reslist itself, so the field and the returned value are the same new list;
		// members map in order to user id, name and logo.
		reslist = new ArrayList<PictureInfo>();

		for (RaceMemberInfo info : IconList)
		{
			PictureInfo iconInfo = new PictureInfo();
			iconInfo.setmId(info.getmUserId());
			iconInfo.setmName(info.getmUserName());
			iconInfo.setmUrl(info.getmUserLogo());
			reslist.add(iconInfo);
		}

		return reslist;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.id_common_layout1:
		{
			if (mInfo != null)
			{
				// Caches the post owner as a ContactInfo before opening the contact detail by
				// owner id.
				ContactInfo  contactInfo = new ContactInfo();
				contactInfo.setmId(mInfo.getmOwnerId());
				contactInfo.setmNickName(mInfo.getmAuthor());
				contactInfo.setmLogo(mInfo.getmLogo());
				contactInfo.setmSignature(mInfo.getmSignature());

				TempDataUtil.getInstance().setmContactRowTempInfo(contactInfo);
				ActivityUtil.startActivityContactDetail(this, contactInfo.getmId(), true);
			}
		}
			break;
		case R.id.id_common_imageview31:
			ActivityUtil.startActivityWarContactMemberList(this, mPublishId);
			break;
			// 评论
		case R.id.id_menubar_comment:
			// Opens the comment editor for this post with request code 1001.
			ActivityUtil.startActivityCommentPublish(this, 1001, mPublishId, null, null, null, null);
			break;
		case R.id.id_menubar_invite:
			if (mInfo != null)
			{
				ActivityUtil.startActivityContactListChoose(this, mPublishId, "个人约战",
						mInfo.getmSubject(), mInfo.getmStartTime2(), mInfo.getmAddress());
			}
			break;
		case R.id.id_menubar_enroll:
			// 发出报名请求，成功后更新成员列表
			ArticleInviteUtil.getInstance().init(mPublishId, "个人约战")
							.enroll(this, mEnrollDelegate, "报名参加个人约战？", PropertyPersistanceUtil.getLoginId());
			break;
		case R.id.id_menubar_navigation:
		{
            // The flag is set before the null check, so it becomes true even when no post is
            // loaded and no navigation starts.
            mIsMapNavigation = true;

            if (mInfo != null)
            {
                ActivityUtil.startActivityBDLocationNav(this, mInfo.getmLatitude(), mInfo.getmLongitude(), mInfo.getmAddress());
            }
		}
			break;
		default:
			break;
		}
	}

	IArticleDetailLogicManagerDelegate mDetailDelegate = new IArticleDetailLogicManagerDelegate() {

		@Override
        public void onLogicManagerCommonError(BaseError error)
		{
			// Hides the waiting indicator only; the header keeps what the cached row showed and no
			// member list is requested.
			LoadingView.hideWaiting(WarDetailPersonalActivity.this);
		}

		@Override
        public void onRequestSuccess(ArticleInfo info)
		{
			// 更新数据
			TempDataUtil.getInstance().setmWarRowTempInfo(info);
			mInfo = info;
			
			reloadData();
			
            AppLogicManagerPortal.businessLogicManager().requestRaceMemberList(mMemberProtocolExecutor, mMemberDelegate);
		}

		@Override
        public void onRequestFail(BaseError error)
		{
			onLogicManagerCommonError(error);
		}

	};

	public void reloadData()
	{
		if (mInfo != null)
		{
            // The logo field holds a path that is appended to the configured API base URL; fit
            // sizes the image to mLogoView and RoundTransformation rounds it.
            Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmLogo()).fit().transform(new RoundTransformation()).into(mLogoView);
            
			mNickNameTextView.setText(mInfo.getmAuthor());
			// The status is shown in square brackets, so a status x appears as [x].
			mStatusView.setText("[" + mInfo.getmStatus() + "]");
			mSignatureTextView.setText(mInfo.getmSignature());

			mSubjectView.setText(mInfo.getmSubject());
			mAddressView.setText(mInfo.getmAddress());
			mTimeView.setText(mInfo.getmStartTime2());
			mAddressView.setText(mInfo.getmAddress());

			mPayTypeView.setText(mInfo.getmMoney());
			mOrgTypeView.setText(mInfo.getmType());
			mPlayTypeView.setText(mInfo.getmMode());
			mContentView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmContent()));
		}
		
		// 如果不是通过详情接口请求则需要再去获取报名成员
		if (!mIsRequestData)
		{
            // On the detail path this is skipped, because mDetailDelegate requests the members
            // after calling reloadData; each path makes a single member request.
            AppLogicManagerPortal.businessLogicManager().requestRaceMemberList(mMemberProtocolExecutor, mMemberDelegate);

			LoadingView.showWaiting(true, this);
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter()
	{
		// The adapter lists the comments of mPublishId for the logged-in user.
		return new CommentListAdapter(this, this, PropertyPersistanceUtil.getLoginId(), mPublishId, true, true, false, true);
	}

	@Override
	protected int getContentViewResId()
	{
		// This layout must contain the four menubar buttons that initViews looks up by id.
		return R.layout.activity_ptrlist_menubar_news;
	}
	
	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType()
	{
		// No item is placed in the right area of the navigation bar.
		return NavigationBarItemFactory.ENavigationBarItemType.NONE;
	}
	
	@Override
	protected String getActivityTitle()
	{
		return "同城相约打球详情";
	}
}
