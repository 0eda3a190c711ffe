/*
 * Hosts four tab buttons and four fragments kept in parallel arrays, so index i in mTabs and in
 * fragments stands for the same tab. initParams reads the account flags from the launching intent,
 * builds both arrays and adds only the home fragment. onClick hides the shown fragment, adds the
 * chosen one the first time it is picked, shows it and moves the selected state. The activity also
 * forwards the advert and header calls to the information fragment, and goes to login when the
 * settings result asks for it.
 */
package com.melnoto.pcb.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.melnoto.pcb.Constant;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseActivity;
import com.melnoto.pcb.ui.fragment.FriendsFragment;
import com.melnoto.pcb.ui.fragment.HomeFragment;
import com.melnoto.pcb.ui.fragment.InformationListFragment;
import com.melnoto.pcb.ui.fragment.PersonCenterFragment;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.IntentParamConst;

/**
 * 主界面：首页、资讯、好友、我的四个tab
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	// 账号在别处登录
	public boolean isConflict = false;
	// 账号被移除
	private boolean isCurrentAccountRemoved = false;

	private HomeFragment homeFragment;
	private InformationListFragment informationListFragment;
	private FriendsFragment friendsFragment;
	private PersonCenterFragment personCenterFragment;
	private Fragment[] fragments;
	private Button[] mTabs;
	/**
	 * Tab picked by the latest click. Because it is a field, a view id matching no case keeps the
	 * previous value.
	 */
	private int index;
	// 当前fragment的index
	private int currentTabIndex;

	@Override
	protected String getActivityTitle() {
		// No title text is supplied for the main screen.
		return null;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.core_activity_main;
	}

	@Override
	protected void initParams() {
		// Both flags default to false when the intent lacks the extra.
		isConflict = getIntent().getBooleanExtra(Constant.ACCOUNT_CONFLICT, false);
		isCurrentAccountRemoved = getIntent().getBooleanExtra(Constant.ACCOUNT_REMOVED, false);

		// The order here must match the fragments array below and the indices used in onClick.
		mTabs = new Button[4];
		mTabs[0] = (Button) findViewById(R.id.core_main_tab_home);
		mTabs[1] = (Button) findViewById(R.id.core_main_tab_information);
		mTabs[2] = (Button) findViewById(R.id.core_main_tab_friends);
		mTabs[3] = (Button) findViewById(R.id.core_main_tab_person);
		for (Button tab : mTabs) {
			tab.setOnClickListener(this);
		}

		homeFragment = new HomeFragment();
		informationListFragment = new InformationListFragment();
		friendsFragment = new FriendsFragment();
		personCenterFragment = new PersonCenterFragment();
		fragments = new Fragment[] { homeFragment, informationListFragment, friendsFragment, personCenterFragment };

		// 先显示首页，其他tab第一次点到时再添加
		currentTabIndex = 0;
		mTabs[currentTabIndex].setSelected(true);
		// Only home is attached now; the other fragments stay unattached until their tab is first
		// clicked.
		getSupportFragmentManager().beginTransaction().add(R.id.core_main_container, homeFragment)
				.show(homeFragment).commit();
	}

	@Override
	public void onClick(View view) {
		// Maps the clicked button to its slot in both arrays, for example the friends tab to 2.
		switch (view.getId()) {
		case R.id.core_main_tab_home:
			index = 0;
			break;
		case R.id.core_main_tab_information:
			index = 1;
			break;
		case R.id.core_main_tab_friends:
			index = 2;
			break;
		case R.id.core_main_tab_person:
			index = 3;
			break;
		}
		// Clicking the tab already shown skips the transaction, so nothing is hidden or added
		// twice.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// The isAdded check keeps the same fragment instance from being added twice, which
			// FragmentManager rejects with an exception.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.core_main_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Going from tab 0 to tab 2 hides home, adds friends if new, shows it, deselects button 0,
		// selects button 2 and stores 2.
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	/**
	 * 资讯列表刷新时，同时请求资讯页头部的广告
	 */
	public void requestData() {
		// Depends on initParams having created informationListFragment; the fragment may not be
		// attached yet if its tab was never opened.
		informationListFragment.requestADData();
	}

	/**
	 * 资讯页热点资讯头部的显示
	 */
	public void setInformationHotNewsHeaderVisible(int flag) {
		// The flag is passed unchanged to the fragment's setHeaderVisible.
		informationListFragment.setHeaderVisible(flag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置页退出登录后回到登录页
		if (requestCode == IntentParamConst.REQUEST_FINISH_TO_MAINPANE && resultCode == RESULT_OK) {
			// Login is started before finish, so the user lands on the login screen.
			ActivityUtil.startActivityLogin(this);
			finish();
		}
	}
}
