/*
 * Shows a team's race history in two tabs, each a MyTeamRaceHistoryListFragment given the team id
 * and a different boolean flag, hosted in fragment_container. initParams reads the team id, a
 * 1-based start tab and the team's school type from the intent; initViews builds both fragments
 * and adds only the starting one. The shared click listener hides the current fragment, shows the
 * target, and keeps currentTabIndex and the buttons' selected state in step. The second tab opens
 * only when the school type is exactly "大学".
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
import com.melnoto.pcb.ui.fragment.business.MyTeamRaceHistoryListFragment;
import com.melnoto.pcb.util.ui.MsgDialogUtil;

public class MyTeamRaceHistoryListActivity extends BaseKeyboardActivity {
	private Button mTab1 = null;
	private Button mTab2 = null;

	private String mUserId = null;
	private String mTeamId = null;

	private String mType = "1";
	private String mSchoolType = "";

	private MyTeamRaceHistoryListFragment limitedRaceHistoryListFragment; // 限高
	private MyTeamRaceHistoryListFragment collageRaceHistoryListFragment; // 大学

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
		String intentKey = "info_id";
		// initViews passes mTeamId to both fragments, so it has to be set before that runs.
		mTeamId = getIntentString(intentKey);
		intentKey = "info_type";
		mType = getIntentString(intentKey);
		// 获取学校类型
		intentKey = "info_msg";
		mSchoolType = getIntentString(intentKey);
	}

	private void initViews() {
		mTab1 = (Button) findViewById(R.id.id_common_button1);
		mTab2 = (Button) findViewById(R.id.id_common_button2);

		mTab1.setText("(限高)篮球赛事");
		mTab2.setText("大学篮球赛事");

		mTab1.setOnClickListener(onTabClickedClickListener);
		mTab2.setOnClickListener(onTabClickedClickListener);

		// mTabs and fragments are parallel arrays indexed by tab position, with currentTabIndex
		// naming the visible one.
		mTabs = new Button[2];
		mTabs[0] = mTab1;
		mTabs[1] = mTab2;

		limitedRaceHistoryListFragment = new MyTeamRaceHistoryListFragment();
		limitedRaceHistoryListFragment.init(mTeamId, true);
		collageRaceHistoryListFragment = new MyTeamRaceHistoryListFragment();
		collageRaceHistoryListFragment.init(mTeamId, false);
		fragments = new Fragment[] { limitedRaceHistoryListFragment, collageRaceHistoryListFragment };

		currentTabIndex = 0;
		if (!StringUtil.isEmptyOrNull(mType)) {
			// Converts the 1-based mType to an index: "1" gives 0 and "2" gives 1; null or empty
			// keeps 0, and a non-numeric value makes Integer.valueOf throw.
			currentTabIndex = Integer.valueOf(mType) - 1;
		}

		mTabs[currentTabIndex].setSelected(true);

		// 添加选显示fragment
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		// Fragments under the same "tab" tags that the FragmentManager restores after recreation
		// are removed, so the fresh instances do not sit on top of them.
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
				// A null, empty or any other school type shows a dialog and returns before index
				// or selection changes.
				if(StringUtil.isEmptyOrNull(mSchoolType) || 
						!"大学".equals(mSchoolType)){
					MsgDialogUtil.showMsg(MyTeamRaceHistoryListActivity.this , "球队不属于大学类型，不能进行此操作！");
					return;
				}
				index = 1;
				break;
			case R.id.id_common_button3:
				index = 2;
				break;
			default:
				break;
			}

			if (currentTabIndex != index) {
				FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
				trx.hide(fragments[currentTabIndex]);
				// Adds a tab's fragment lazily on its first selection; when it is already added,
				// onResume is invoked by hand because hide and show do not call it.
				if (!fragments[index].isAdded()) {
					trx.add(R.id.fragment_container, fragments[index], "tab" + index);
				} else {
					fragments[index].onResume();
				}
				trx.show(fragments[index]).commit();
			}
			mTabs[currentTabIndex].setSelected(false);
			mTabs[index].setSelected(true);
			currentTabIndex = index;
		}
	};

	@Override
	protected int getContentViewResId() {
		return R.layout.fragactivity_nav_menu;
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected String getActivityTitle() {
		return "球队赛事";
	}
}
