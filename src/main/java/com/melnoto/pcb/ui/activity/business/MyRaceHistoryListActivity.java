/*
 * Shows race history in two tabs, each a MyRaceHistoryListFragment set up with a different boolean
 * flag and hosted in fragment_container. initParams reads a 1-based start tab and a school value
 * from the intent; initViews builds both fragments and adds only the starting one. The shared
 * click listener hides the current fragment, shows the target, and keeps currentTabIndex and the
 * buttons' selected state in step.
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
import com.melnoto.pcb.ui.fragment.business.MyRaceHistoryListFragment;
import com.melnoto.pcb.util.ui.MsgDialogUtil;

public class MyRaceHistoryListActivity extends BaseKeyboardActivity {
	private Button mTab1 = null;
	private Button mTab2 = null;

	private String mUserId = null;

	private String mType = "1";
	private String mSchool = "";

	private MyRaceHistoryListFragment limitedRaceHistoryListFragment; // 限高
	private MyRaceHistoryListFragment collageRaceHistoryListFragment; // 大学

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
		String intentKey = "info_type";
		// mType is a 1-based tab number that initViews converts; null or empty means the first
		// tab.
		mType = getIntentString(intentKey);
		intentKey = "info_msg";
		mSchool = getIntentString(intentKey);
	}

	private void initViews() {
		mTab1 = (Button) findViewById(R.id.id_common_button1);
		mTab2 = (Button) findViewById(R.id.id_common_button2);

		mTab1.setText("限高篮球赛事");
		mTab2.setText("大学篮球赛事");

		mTab1.setOnClickListener(onTabClickedClickListener);
		mTab2.setOnClickListener(onTabClickedClickListener);

		mTabs = new Button[3];
		mTabs[0] = mTab1;
		mTabs[1] = mTab2;

		limitedRaceHistoryListFragment = new MyRaceHistoryListFragment();
		limitedRaceHistoryListFragment.init(null, true);
		collageRaceHistoryListFragment = new MyRaceHistoryListFragment();
		collageRaceHistoryListFragment.init(null, false);
		fragments = new Fragment[] { limitedRaceHistoryListFragment, collageRaceHistoryListFragment };

		currentTabIndex = 0;
		if (!StringUtil.isEmptyOrNull(mType)) {
			// For example, mType "2" gives index 1, the second tab; Integer.valueOf throws on a
			// non-numeric value.
			currentTabIndex = Integer.valueOf(mType) - 1;
		}

		mTabs[currentTabIndex].setSelected(true);

		// 添加选显示fragment
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		// Fragments tagged "tab0" or "tab1" that are restored after recreation are removed, so the
		// new instances are not stacked over them.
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
				// Without a school value the click shows a dialog and returns, leaving index and
				// selection unchanged.
				if(StringUtil.isEmptyOrNull(mSchool)){
					MsgDialogUtil.showMsg(MyRaceHistoryListActivity.this , "你不属于大学类型，不能进行此操作！");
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
				// A tab's fragment is added only when it is first chosen; an already added one
				// gets onResume called directly, as hide and show do not trigger it.
				if (!fragments[index].isAdded()) {
					trx.add(R.id.fragment_container, fragments[index], "tab" + index);
				} else {
					fragments[index].onResume();
				}
				trx.show(fragments[index]).commit();
			}
			// Also runs when the current tab is clicked again, simply reapplying the selection.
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
		return "我的赛事";
	}
}
