/*
 * Hosts two child fragments, the contact list and the conversation list, in one container and
 * switches between them with two menu buttons in the navigation title. Both children are added in
 * onCreateView and later toggled with hide and show, so each keeps its state. currentTabIndex
 * records which child is shown, and the matching button is marked selected. The starting tab comes
 * from mType, which initParams reads from the "info_type" intent extra. refresh forwards to both
 * children.
 */
package com.melnoto.pcb.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.base.BaseFragment;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory;

/**
 * 好友列表界面
 *
 */
public class FriendsFragment extends BaseFragment {

    /**
     * One-based tab number: "1" opens the contacts tab and "2" the conversation tab; null or empty
     * leaves tab 0.
     */
    private String mType = "1";

    private ContactListFragment contactListFragment;
    private ConversationListFragment conversactionFragment;
    /**
     * Indexed like mTabs: 0 is the contact list, 1 the conversation list.
     */
    private Fragment[] fragments;
    /**
     * Target tab of the last menu click; an unmatched view id leaves the previous value in place.
     */
    private int index;
    private int currentTabIndex;
    private Button[] mTabs;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mNavigationBar.getmLeftArea().getLayoutParams();
        // Both side areas get the same weight of 10, so they take equal shares of the bar's spare
        // width.
        params.weight = 10.0f;
        mNavigationBar.getmLeftArea().setLayoutParams(params);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)mNavigationBar.getmRightArea().getLayoutParams();
        params1.weight = 10.0f;
        mNavigationBar.getmRightArea().setLayoutParams(params1);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        }

    }

    @Override
    protected int getContentViewResId()
    {
        return R.layout.frag_parent_nav;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater,container,savedInstanceState);
        initView();
        contactListFragment = new ContactListFragment();
        conversactionFragment = new ConversationListFragment();
        fragments = new Fragment[] { contactListFragment, conversactionFragment};
        // 添加显示第一个fragment
        currentTabIndex = 0;
        if (!StringUtil.isEmptyOrNull(mType)) {
            // Converts the one-based mType to an array index, so "2" becomes 1.
            currentTabIndex = Integer.valueOf(mType) - 1;
        }
        mTabs[currentTabIndex].setSelected(true);
        FragmentTransaction trx = getFragmentManager().beginTransaction();
        // Both children are added up front and the conversation list is hidden, so later switches
        // only hide and show them and never recreate them.
        trx.add(R.id.fragment_container, contactListFragment)
                .add(R.id.fragment_container, conversactionFragment)
                .hide(conversactionFragment);
        // 显示当前选中的fragment
        trx.show(fragments[currentTabIndex]).commit();
        return view;
    }

    @Override
    protected void initParams()
    {
        final String INTENT_KEY = "info_type";
        mType = this.getIntentString(INTENT_KEY);
    }

    private void initView(){
        // The buttons come from the navigation title view, which exists only after the base
        // onCreateView has run, so onCreateView calls this after super.
        mTabs = new Button[2];
        mTabs[0] = mNavTitleView.getMenu1();
        mTabs[1] = mNavTitleView.getMenu2();
        mTabs[0].setSelected(true);
    }
    @Override
    public String getActivityMenu1() {
        return "好友";
    }

    @Override
    public String getActivityMenu2() {
        return "聊天记录";
    }

    @Override
    public void onNavMenuClicked(View view)
    {
        switch (view.getId()){
            case R.id.id_nav_menu1:
                index = 0;
                break;
            case R.id.id_nav_menu2:
                index = 1;
                break;
        }
        // Clicking the tab that is already shown skips the transaction.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }else{
                // An already-added child gets onResume called directly, so it reloads its data
                // when shown again.
                fragments[index].onResume();
            }
            trx.show(fragments[index]).commit();
        }
        // Selection states are updated even when the tab did not change.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    public void refresh() {
        // The children exist only after onCreateView, hence the null checks.
        if (contactListFragment != null) {
            contactListFragment.refresh();
        }
        if (conversactionFragment != null) {
            conversactionFragment.refresh();
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Requires MainActivity as host; the conflict flag is checked first, so at most one key is
		// written.
		if (((MainActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity)getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarItemType() {
        return  NavigationBarItemFactory.ENavigationBarItemType.NONE;
    }

    @Override
    protected NavigationBarTitleFactory.ENavigationBarTitleType getNavigationBarTitleType() {
        return NavigationBarTitleFactory.ENavigationBarTitleType.MENU;
    }

    @Override
    protected String getFragmentTitle() {
        return "好友";
    }
}
