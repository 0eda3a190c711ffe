/*
 * Shows a team's challenge history in three tabs, each a MyWarHistoryListFragment given the same
 * owner id, team id, name and logo but a different type code. initParams copies those values and a
 * 1-based start tab from the intent. initViews builds all three fragments, marks the starting
 * button selected and adds only that fragment to fragment_container. The shared click listener
 * hides the current fragment, shows the chosen one, and moves the selected state and
 * currentTabIndex along; no tab is gated.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.fragment.business.MyWarHistoryListFragment;

public class MyTeamWarHistoryListActivity extends BaseKeyboardActivity {
	private Button mTab1 = null;
	private Button mTab2 = null;
	private Button mTab3 = null;
	
	private String mUserId = null;
	private String mTeamOwnerId = null;
	private String mTeamId = null;
	private String mTeamName = null;
	private String mTeamLogo = null;
	
	private String mType = "1";
	private MyWarHistoryListFragment joinWarHistoryListFragment;
	private MyWarHistoryListFragment createWarHistoryListFragment;
	private MyWarHistoryListFragment tiaozhanHistoryListFragment;
	
	private Fragment[] fragments;
	private Button[] mTabs;
	private int currentTabIndex = 0;
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	@Override
	protected void initParams() {
		// initViews hands each of these values to all three fragments, so they need to be set
		// before it runs.
		String intentKey = "user_id";
		mTeamOwnerId = getIntentString(intentKey);  
		intentKey = "info_id";
		mTeamId = getIntentString(intentKey); 
		intentKey = "info_name";
		mTeamName = getIntentString(intentKey); 
		intentKey = "info_msg";
		mTeamLogo = getIntentString(intentKey);
		intentKey = "info_type";
		mType = getIntentString(intentKey);
	}
	
	private void initViews() {
		mTab1 = (Button) findViewById(R.id.id_common_button1);
		mTab2 = (Button) findViewById(R.id.id_common_button2);
		mTab3 = (Button) findViewById(R.id.id_common_button3);
		
		mTab1.setText("参与的约战");
		mTab2.setText("创建的约战");
		mTab3.setText("发来的挑战");
		
		mTab1.setOnClickListener(onTabClickedClickListener);
		mTab2.setOnClickListener(onTabClickedClickListener);
		mTab3.setOnClickListener(onTabClickedClickListener);
		
		// The button and fragment arrays share indices 0 to 2, matching the three buttons looked
		// up above.
		mTabs = new Button[3];
		mTabs[0] = mTab1;
		mTabs[1] = mTab2;
		mTabs[2] = mTab3;
		
		joinWarHistoryListFragment = new MyWarHistoryListFragment();
		// The three fragments differ only in the type code: "0", "100" and "2", in tab order.
		joinWarHistoryListFragment.init(mTeamOwnerId, mTeamId , mTeamName , mTeamLogo,"0" , "球队约战");
		createWarHistoryListFragment = new MyWarHistoryListFragment();
		createWarHistoryListFragment.init(mTeamOwnerId, mTeamId , mTeamName , mTeamLogo, "100" , "球队约战");
		tiaozhanHistoryListFragment = new MyWarHistoryListFragment();
		tiaozhanHistoryListFragment.init(mTeamOwnerId, mTeamId , mTeamName , mTeamLogo, "2" , "球队约战");
		
		fragments = new Fragment[] { joinWarHistoryListFragment,
				createWarHistoryListFragment , tiaozhanHistoryListFragment};
		
		currentTabIndex = 0;
		if(!StringUtil.isEmptyOrNull(mType)){
			// For example, mType "3" gives index 2, the third tab; null or empty stays at 0, and a
			// non-numeric value makes Integer.valueOf throw.
			currentTabIndex = Integer.valueOf(mType) - 1 ;
		}
		
		mTabs[currentTabIndex].setSelected(true);

		// 添加选显示fragment
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		// Drops fragments the FragmentManager restored under "tab0" to "tab2" after recreation, so
		// the new instances are not layered on them.
		for (int i = 0; i < fragments.length; i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				trx.remove(restored);
			}
		}
		trx.add(R.id.fragment_container, fragments[currentTabIndex], "tab" + currentTabIndex);
		trx.show(fragments[currentTabIndex]).commit();
	}
	
	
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
			default:
				break;
			}

			// Clicking the shown tab skips the transaction. Otherwise the target is added on first
			// use or, if already added, has onResume called directly, since hide and show do not
			// trigger it.
			if (currentTabIndex != index) {
				FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
				trx.hide(fragments[currentTabIndex]);
				if (!fragments[index].isAdded()) {
					trx.add(R.id.fragment_container, fragments[index], "tab" + index);
				} else {
					fragments[index].onResume();
				}
				trx.show(fragments[index]).commit();
			}
			// Selection moves even on a repeat click, where it just reselects the same button.
			mTabs[currentTabIndex].setSelected(false);
			mTabs[index].setSelected(true);
			currentTabIndex = index;
		}
	};

	@Override
	protected int getContentViewResId() {
		return R.layout.fragactivity_nav_menu3;
	}
	
	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected String getActivityTitle() {
		return "球队约战";
	}
}
