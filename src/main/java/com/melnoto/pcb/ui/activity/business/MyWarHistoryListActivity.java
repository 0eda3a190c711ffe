/*
 * Shows two lists of the user's war history in one screen, each held by its own
 * MyWarHistoryListFragment, and lets two tab buttons switch between them. Both fragments are built
 * with the same arguments except one value ("0" or "100"), which is what separates the two lists.
 * The intent extra "info_type" picks the starting tab. Each click hides the shown fragment and
 * then adds or re-shows the chosen one. currentTabIndex must always match both the visible
 * fragment and the selected button.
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

/**
 * 我的约战历史列表Activity
 */
public class MyWarHistoryListActivity extends BaseKeyboardActivity {

    private Button mTab1 = null;
    private Button mTab2 = null;

    private String mUserId = null;

    /**
     * Intent value "1" or "2" picks the starting tab. initParams overwrites this default, so a
     * missing extra leads to tab 0 through the empty check in initViews.
     */
    private String mType = "1";

    private int currentTabIndex = 0;
    /**
     * Index of the tab last clicked. It is kept as a field so onClick can compare it with
     * currentTabIndex after the switch.
     */
    private int index = 0;

    private Button[] mTabs;

    private Fragment[] fragments;

    private MyWarHistoryListFragment joinWarHistoryListFragment = null;
    private MyWarHistoryListFragment createWarHistoryListFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void initParams() {

        String intentKey = "info_type";
        mType = getIntentString(intentKey);

    }

    private void initViews() {

        mTab1 = (Button) findViewById(R.id.id_common_button1);
        mTab2 = (Button) findViewById(R.id.id_common_button2);

        mTab1.setText("参与的约战");
        mTab2.setText("创建的约战");

        mTab1.setOnClickListener(onTabClickedClickListener);
        mTab2.setOnClickListener(onTabClickedClickListener);

        // Sized for three buttons, but only the first two slots are filled here.
        mTabs = new Button[3];
        mTabs[0] = mTab1;
        mTabs[1] = mTab2;

        joinWarHistoryListFragment = new MyWarHistoryListFragment();
        joinWarHistoryListFragment.init(null, null, null, null, "0", "个人约战");
        createWarHistoryListFragment = new MyWarHistoryListFragment();
        // The fifth argument is the only difference from the first fragment: "0" for the list of
        // wars joined, "100" for wars created.
        createWarHistoryListFragment.init(null, null, null, null, "100", "个人约战");

        fragments = new Fragment[]{joinWarHistoryListFragment, createWarHistoryListFragment};

        currentTabIndex = 0;

        // 类型从1开始，对应tab下标
        if (!StringUtil.isEmptyOrNull(mType)) {
            // Types are 1-based, so "1" gives index 0 (joined) and "2" gives index 1 (created).
            currentTabIndex = Integer.valueOf(mType) - 1;
        }
        mTabs[currentTabIndex].setSelected(true);

        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the fragment manager brings back earlier fragments
            // under their "tab" + i tags. Removing them first keeps them from stacking under the
            // new instance added below.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                trx.remove(restored);
            }
        }
        // Only the starting fragment is added now. The other one is added lazily the first time
        // its tab is clicked.
        trx.add(R.id.fragment_container, fragments[currentTabIndex], "tab" + currentTabIndex);
        trx.show(fragments[currentTabIndex]).commit();
    }

    View.OnClickListener onTabClickedClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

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

            if (currentTabIndex != index) {

                FragmentTransaction trx = getSupportFragmentManager()
                        .beginTransaction();
                trx.hide(fragments[currentTabIndex]);
                // A fragment the user has not opened yet is added with its tag. One that is
                // already attached is only re-shown.
                if (!fragments[index].isAdded()) {

                    trx.add(R.id.fragment_container, fragments[index], "tab" + index);
                } else {

                    // Showing a hidden fragment does not run its lifecycle callbacks, so onResume
                    // is called directly to let it refresh.
                    fragments[index].onResume();
                }

                trx.show(fragments[index]).commit();
            }

            // This runs even when the same tab is clicked again. Deselecting and reselecting the
            // same button leaves it selected.
            mTabs[currentTabIndex].setSelected(false);
            // 把当前tab设为选中状态
            mTabs[index].setSelected(true);
            currentTabIndex = index;
        }

    };

    @Override
    protected int getContentViewResId() {

        return R.layout.fragactivity_nav_menu;
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        // Applies the slide-right animations after the base class handles the navigation bar's
        // back area.
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "我的约战";
    }

}
