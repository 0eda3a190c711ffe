/*
 * Shows three switchable lists of teams and clubs, plus a button whose action depends on whether
 * the logged-in user already belongs to a team. The tab buttons, the fragments array and the
 * "tab"+index tags all share the same 0–2 index. A tab click hides the current fragment, gives the
 * target the last known location, and then adds or shows it. On creation the activity requests the
 * user's team info. The reply, delivered to mTeamOneLogicManagerDelegate, makes the bottom button
 * either create a team or upgrade one. Region and location callbacks record the new location and
 * forward it to the visible fragment only.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamOneLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.TeamOneProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseLocRegionActivity;
import com.melnoto.pcb.ui.fragment.business.TeamClubListFragment;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ToastUtil;

/**
 * 球队列表界面
 *
 */
public class TeamClubListActivity extends BaseLocRegionActivity {

	private RelativeLayout mButtonLayout = null;
	private RelativeLayout mSearchLayout = null;
	
	//tab buttons
	private Button mTab1 = null;
	private Button mTab2 = null;
	private Button mTab3 = null;
	private TextView mButton = null;
	
	private String mUserId = null;
	/**
	 * Tab number taken from the "info_type" intent extra; when present it must be "1" to "3",
	 * because initViews subtracts one to get the starting tab index.
	 */
	private String mType = "1";
	
	//fragment索引
	private int index = 0;
    private int currentTabIndex = 0;
	
	private TeamClubListFragment cityTeamFragment;
	private TeamClubListFragment heightLimitedTeamFragment;
	private TeamClubListFragment threeStarHeightLimitedTeamFragment;
	/**
	 * Indexed the same way as mTabs; each fragment is added under the tag "tab" plus its index.
	 */
	private Fragment[] fragments;
    private Button[] mTabs;
    
    //点击tab切换fragment
    View.OnClickListener onTabClickedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	switch (v.getId()) {
        	case R.id.id_common_button1:
        		index = 0;
                break;
        	case R.id.id_common_button2:
        		index = 1;
        		break;
        	case R.id.id_common_button3:
        		index = 2;
        		break;
        	}
        	// Clicking the tab that is already shown skips the transaction but still reapplies the
        	// selected state.
        	if (currentTabIndex != index) {
        		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        		// The old fragment is hidden rather than removed, so its list state survives
        		// switching back to it.
        		trx.hide(fragments[currentTabIndex]);
        		((TeamClubListFragment) fragments[index]).setFragmentLocation(mProvince, mCity, mLatitude, mLongitude, null);
        		// A fragment joins the container only on its first visit; after that it is only
        		// shown again.
        		if (!fragments[index].isAdded()) {
        			trx.add(R.id.fragment_container, fragments[index], "tab" + index);
        		} else {
        			// An already-added fragment gets no lifecycle call from show(), so onResume is
        			// invoked directly to let it refresh.
        			fragments[index].onResume();
        		}
        		trx.show(fragments[index]).commit();
        	}
        	mTabs[currentTabIndex].setSelected(false);
        	mTabs[index].setSelected(true);
        	currentTabIndex = index;
        } 
    };

	/**
	 * Built in initParams with the login id; requestTeamInfo passes it for every team-info
	 * request.
	 */
	private TeamOneProtocolExecutor mTeamOneProtocolExecutor;
	
	/**
	 * Both failure callbacks end in onLogicManagerCommonError, which hides the waiting view opened
	 * by requestTeamInfo and toasts the error text.
	 */
	ITeamOneLogicManagerDelegate mTeamOneLogicManagerDelegate = new ITeamOneLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(TeamClubListActivity.this);
			String msg = error.getmErrorMsg();
			ToastUtil.showText(TeamClubListActivity.this, msg);
		}

		@Override
		public void onRequestSuccess(final String groupId, final String groupName, final String groupLevel) {
			LoadingView.hideWaiting(TeamClubListActivity.this);
			//没有group id即表示未加入球队
			if (StringUtil.isEmptyOrNull(groupId)) {
				// The button layout is hidden in initViews and appears only once this reply
				// arrives; an empty or null groupId means no team.
				mButtonLayout.setVisibility(View.VISIBLE);
				mButton.setText("创建球队");
				mButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						ActivityUtil.startActivityTeamCreate(TeamClubListActivity.this, 1001);
					}
				});
			} else {
				mButtonLayout.setVisibility(View.VISIBLE);
				mButton.setText("升级球队");
				mButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Each level picks the agreement page number as the enum constant's
						// ordinal plus one; levels "2" and "3" both use the three-star
						// description, and any other level opens nothing.
						if ("1".equals(groupLevel)) {
							ActivityUtil.startActivityTeamUpgrade(TeamClubListActivity.this, 1001, "球队升级", DefaultConfigUtil.getConfigWebUrl() + "app_web/xieyi.php?xieyi=" + (ActivityUtil.XieYiType.升级二星球队说明.ordinal() + 1), groupId, groupName, groupLevel);
						}
						if ("2".equals(groupLevel)) {
							ActivityUtil.startActivityTeamUpgrade(TeamClubListActivity.this, 1001, "球队升级", DefaultConfigUtil.getConfigWebUrl() + "app_web/xieyi.php?xieyi=" + (ActivityUtil.XieYiType.升级三星球队说明.ordinal() + 1), groupId, groupName, groupLevel);
						}
						if ("3".equals(groupLevel)) {
							ActivityUtil.startActivityTeamUpgrade(TeamClubListActivity.this, 1001, "球队升级", DefaultConfigUtil.getConfigWebUrl() + "app_web/xieyi.php?xieyi=" + (ActivityUtil.XieYiType.升级三星球队说明.ordinal() + 1), groupId, groupName, groupLevel);
						}
					}
				});
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	
	/**
	 * Read from persisted storage when the activity instance is constructed; coordinates stay null
	 * until a location fix arrives.
	 */
	private String mProvince = PropertyPersistanceUtil.getLocProvince();
	private String mCity = PropertyPersistanceUtil.getLocCity();
	private String mLatitude = null;
	private String mLongitude = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		requestTeamInfo();
	}

	@Override
	protected void initParams() {
		final String intentKey = "info_type";
		// Can be null or empty when the extra is absent, in which case initViews stays on the
		// first tab.
		mType = getIntentString(intentKey);
		
		mTeamOneProtocolExecutor = new TeamOneProtocolExecutor(PropertyPersistanceUtil.getLoginId());
	}

	private void initViews() {
		mSearchLayout = (RelativeLayout) findViewById(R.id.id_common_searchbar);
		LinearLayout searchLayout = (LinearLayout) findViewById(R.id.id_common_search);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityUtil.startActivityTeamListSearch(TeamClubListActivity.this, PropertyPersistanceUtil.getLoginId());
			}
		});
		
		mButtonLayout = (RelativeLayout) findViewById(R.id.id_common_layout);
		// Kept hidden until the team-info reply decides what the button should do.
		mButtonLayout.setVisibility(View.GONE);
		mButton = (TextView) findViewById(R.id.id_common_button);
		mButton.setText("创建球队");
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ActivityUtil.startActivityTeamCreate(TeamClubListActivity.this, 1001);
			}
		});

		mTab1 = (Button) findViewById(R.id.id_common_button1);
		mTab2 = (Button) findViewById(R.id.id_common_button2);
		mTab3 = (Button) findViewById(R.id.id_common_button3);
		
		mTab1.setText("自由球队");
		mTab2.setText("二星限高球队");
		mTab3.setText("三星限高球队");
		
		mTab1.setOnClickListener(onTabClickedClickListener);
		mTab2.setOnClickListener(onTabClickedClickListener);
		mTab3.setOnClickListener(onTabClickedClickListener);
		
		mTabs = new Button[3];
		mTabs[0] = mTab1;
		mTabs[1] = mTab2;
		mTabs[2] = mTab3;
		
		cityTeamFragment = new TeamClubListFragment();
		// The init values "1" to "3" match the tab order and the values accepted in mType.
		cityTeamFragment.init("1");
		heightLimitedTeamFragment = new TeamClubListFragment();
		heightLimitedTeamFragment.init("2");
		threeStarHeightLimitedTeamFragment = new TeamClubListFragment();
		threeStarHeightLimitedTeamFragment.init("3");
		
		fragments = new Fragment[] {
				cityTeamFragment,
				heightLimitedTeamFragment,
				threeStarHeightLimitedTeamFragment
		};
		currentTabIndex = 0;
		if (!StringUtil.isEmptyOrNull(mType)) {
			// For example, "3" gives 3 - 1 = 2, which selects the three-star tab.
			currentTabIndex = Integer.valueOf(mType) - 1;
		}
		mTabs[currentTabIndex].setSelected(true);
		
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		// Fragments re-created by the framework after a restart are found by tag and removed, so
		// they do not sit in the container beside the new instances.
		for (int i = 0; i < fragments.length; i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				trx.remove(restored);
			}
		}
		// Only the starting fragment is added here; the other tabs are added lazily by the click
		// listener.
		trx.add(R.id.fragment_container, fragments[currentTabIndex], "tab" + currentTabIndex);
		trx.show(fragments[currentTabIndex]).commit();
	}
	
	/**
	 * 请求当前用户所属球队信息
	 */
	public void requestTeamInfo() {
		// The waiting view shown next is closed by the delegate on both success and failure.
		AppLogicManagerPortal.businessLogicManager().requestTeamOne(mTeamOneProtocolExecutor, mTeamOneLogicManagerDelegate);
		LoadingView.showWaiting(true, TeamClubListActivity.this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1001 is the request code for both team creation and upgrade; on success the team info is
		// fetched again so the button matches the new group state.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				requestTeamInfo();
				break;

			}
		}
	}
	
	/**
	 * The location is stored first so that tabs opened later receive it through
	 * setFragmentLocation.
	 */
	public void requestDataByLocation(final String province, final String city, final String searchArea, final String latitude, final String longitude) {
		mProvince = province;
		mCity = city;
		mLatitude = latitude;
		mLongitude = longitude;
		// Only the visible fragment reloads now; the others get the stored values when they are
		// next shown.
		switch(currentTabIndex) {
		case 0:
			if (cityTeamFragment != null) {
				cityTeamFragment.requestDataByLocation(province, city, searchArea, latitude, longitude);
			}
			break;
		case 1:
			if (heightLimitedTeamFragment != null) {
				heightLimitedTeamFragment.requestDataByLocation(province, city, searchArea, latitude, longitude);
			}
			break;
		case 2:
			if (threeStarHeightLimitedTeamFragment != null) {
				threeStarHeightLimitedTeamFragment.requestDataByLocation(province, city, searchArea, latitude, longitude);
			}
			break;
		}
	}

	@Override
	public void onRegionSelect(final String province, final String city, final String area, final String searchArea) {
		super.onRegionSelect(province, city, area, searchArea);
		
		// A manual region choice carries no coordinates, so latitude and longitude are passed as
		// null.
		requestDataByLocation(province, city, searchArea, null, null);
	}

	@Override
	protected void onLocationReceive(BDLocation location, String replaceProvinceStr, String replaceCityStr) {
		super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);
		
		// A location fix supplies coordinates as strings and no search area.
		requestDataByLocation(replaceProvinceStr, replaceCityStr, null, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragactivity_searchbar_nav_menu_ad_slider;
	}
	
	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected String getActivityTitle() {
		return "球队/俱乐部";
	}
}
