/*
 * Fragment version of the shared navigation bar base: inflates the subclass layout, builds the
 * bar's left item, title and right item from overridable type getters, and routes bar clicks to
 * empty hooks. onCreateView inflates the view and builds the bar, then onActivityCreated wires the
 * title menu listeners and calls initParams(). getFragmentTitle() and the menu and right-item
 * getters therefore run before initParams(), which is the reverse of the activity base. Arguments
 * are read from the fragment's argument bundle instead of an intent.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.common.navigation.INavigationBarItemDelegate;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBar;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItem;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitle;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory;

public abstract class BaseFragment extends Fragment implements INavigationBarItemDelegate {
    private static final String TAG = "BaseActivity";

    private boolean mIsResumed = false;

    // 上层会用此参数
    protected View mLayoutView = null;

    /**
     * These stay null when the bar is skipped, when the layout lacks R.id.id_nav, or when an item
     * type resolves to NONE.
     */
    protected NavigationBar mNavigationBar = null;
    protected NavigationBarTitle mNavTitleView = null;
    protected NavigationBarItem mNavItemLeft = null;
    protected NavigationBarItem mNavItemRight = null;
    protected String mTitle = null;
    protected String mMenu1 = null;
    protected String mMenu2 = null;

    /**
     * 从参数中获取字符串
     * @param intentKey 意图的key
     * @return 返回要返回值
     */
    protected String getIntentString(String intentKey) {
        // Reads the fragment's arguments bundle, not an intent; returns null when no arguments
        // were set or the key is absent.
        String result = null;

        if (getArguments() != null) {
            result = getArguments().getString(intentKey);
        }
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //返回加载view
        mLayoutView = inflater.inflate(getContentViewResId(), container, false);

        //得到导航栏视图
        if (getNavigationBarTitleType() != NavigationBarTitleFactory.ENavigationBarTitleType.NONE) {
            // A NONE title type skips the whole bar, including the left and right items; a null
            // title type still passes this check and later falls back to TITLE.
            initNavigationBar(inflater, container, mLayoutView);
        }
        // Inflated with attachToRoot false, so the fragment manager adds this view to the
        // container itself.
        return mLayoutView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // When a saved state carries "isConflict" set to true, neither the menu listeners nor
        // initParams() are set up.
        super.onActivityCreated(savedInstanceState);
        // 保存的状态标记为冲突时不做初始化
        if ((savedInstanceState == null) || !savedInstanceState.getBoolean("isConflict", false)) {

            //注册菜单点击事件
            if ((mNavTitleView != null) && (mNavTitleView.getmBarTitleType() == NavigationBarTitleFactory.ENavigationBarTitleType.MENU)) {
                // Menu listeners are wired here, after the view exists; initNavigationBar() in
                // this class only sets the menu labels.
                mNavTitleView.getMenu1().setOnClickListener(onNavMenuClickListener);
                mNavTitleView.getMenu2().setOnClickListener(onNavMenuClickListener);
            }
            //初始化参数
            initParams();
        }
    }

    View.OnClickListener onNavMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseFragment.this.onNavMenuClicked(v);
        }
    };

    /**
     * 菜单点击
     *
     * @param v 视图
     */
    public void onNavMenuClicked(View v) {

    }

    /**
     * 初始化导航条
     *
     * @param inflater  填充器
     * @param container 容器
     */
    protected void initNavigationBar(LayoutInflater inflater, ViewGroup container, View view) {
        // Searches the inflated fragment view rather than the activity, so the bar must be inside
        // this fragment's own layout.
        mNavigationBar = (NavigationBar) view.findViewById(R.id.id_nav);

        if (mNavigationBar != null) {
            // 导航条左侧工厂按钮设置
            NavigationBarItemFactory.ENavigationBarItemType navigationBarItemType = getNavigationBarItemType();
            // A null from getNavigationBarItemType() falls back to BACK, a null title type to
            // TITLE, and a null right type to NONE.
            if (navigationBarItemType == null) {
                navigationBarItemType = NavigationBarItemFactory.ENavigationBarItemType.BACK;
            }

            // Items are built from the inflater and container, not from a context as in the
            // activity base.
            mNavItemLeft = NavigationBarItemFactory.getInstance().getNavigationBarItem(inflater, container, navigationBarItemType);
            if (mNavItemLeft.getmBarItemType() != NavigationBarItemFactory.ENavigationBarItemType.NONE) {
                mNavigationBar.setLeftItemView(mNavItemLeft);
                mNavigationBar.setmLeftAreaDelegate(this);
            }

            // 导航条标题区域按钮
            NavigationBarTitleFactory.ENavigationBarTitleType navigationBarTitleType = getNavigationBarTitleType();
            if (navigationBarTitleType == null) {
                navigationBarTitleType = NavigationBarTitleFactory.ENavigationBarTitleType.TITLE;
            }

            mNavTitleView = NavigationBarTitleFactory.getInstance().getNavigationBarTitle(inflater, container, navigationBarTitleType);
            // TITLE shows getFragmentTitle(), MENU shows getActivityMenu1() and
            // getActivityMenu2(), and any other non-NONE type is attached without text.
            if (mNavTitleView.getmBarTitleType() != NavigationBarTitleFactory.ENavigationBarTitleType.NONE) {
                if (mNavTitleView.getmBarTitleType() == NavigationBarTitleFactory.ENavigationBarTitleType.TITLE) {
                    mTitle = getFragmentTitle();
                    mNavTitleView.setTitle(mTitle);
                } else if (mNavTitleView.getmBarTitleType() == NavigationBarTitleFactory.ENavigationBarTitleType.MENU) {
                    mMenu1 = getActivityMenu1();
                    mMenu2 = getActivityMenu2();
                    mNavTitleView.setMenu(mMenu1, mMenu2);
                }

                mNavigationBar.setTitleView(mNavTitleView);
                mNavigationBar.setmTitleAreaDelegate(this);
            }

            // 右侧按钮用户自己定义
            NavigationBarItemFactory.ENavigationBarItemType navigationBarRightItemType = getNavigationBarRightItemType();
            if (navigationBarRightItemType == null) {
                navigationBarRightItemType = NavigationBarItemFactory.ENavigationBarItemType.NONE;
            }

            mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(inflater, container, navigationBarRightItemType);
            if (mNavItemRight.getmBarItemType() != NavigationBarItemFactory.ENavigationBarItemType.NONE) {
                // TEXT, BUTTON and LOCATION take getItemRightText(); IMAGE takes
                // getItemRightImage(), which defaults to 0.
                if (mNavItemRight.getmBarItemType() == NavigationBarItemFactory.ENavigationBarItemType.TEXT || mNavItemRight.getmBarItemType() == NavigationBarItemFactory.ENavigationBarItemType.BUTTON || mNavItemRight.getmBarItemType() == NavigationBarItemFactory.ENavigationBarItemType.LOCATION) {
                    mNavItemRight.setItemText(getItemRightText());
                } else if (mNavItemRight.getmBarItemType() == NavigationBarItemFactory.ENavigationBarItemType.IMAGE) {
                    mNavItemRight.setItemImage(getItemRightImage());
                }

                // The right delegate is only set when the item is attached, so a NONE right item
                // sends no click events.
                mNavigationBar.setRightItemView(mNavItemRight);
                mNavigationBar.setmRightAreaDelegate(this);
            }

        }
    }

    /**
     * 设置Activity的菜单1
     *
     * @return 返回获取到的Activity的菜单1
     */
    public String getActivityMenu1() {
        return null;
    }

    /**
     * 设置Activity的菜单2
     *
     * @return 返回获取到的Activity的菜单2
     */
    public String getActivityMenu2() {
        return null;
    }

    /**
     * 获得右边的文本按钮的文字
     *
     * @return 返回获得右边的文本按钮的文字
     */
    public String getItemRightText() {
        return null;
    }

    /**
     * 右边的按钮是图片
     *
     * @return 返回右边的按钮是图片
     */
    public int getItemRightImage() {
        return 0;
    }

    /**
     * 导航click回调函数
     */
    @Override
    public void onNavigationBarItemClick(View view, NavigationBar.ENavigationBarArea area) {
        // Area values other than the three listed are ignored; all three hooks in this class do
        // nothing by default.
        switch (area) {
            case LEFT:
                this.onNavigationBarLeftAreaClick(view);
                break;
            case TITLE:
                this.onNavigationBarTitleAreaClick(view);
                break;
            case RIGHT:
                this.onNavigationBarRightAreaClick(view);
                break;
        }
    }

    /**
     * 导航栏标题类型，默认为标题，子类可重写此函数得到实际titleView
     *
     * @return 返回获得实际标题类型的导航栏标题视图
     */
    protected NavigationBarTitleFactory.ENavigationBarTitleType getNavigationBarTitleType() {
        // Returning NONE here turns off the whole bar in onCreateView, not only the title.
        return NavigationBarTitleFactory.ENavigationBarTitleType.TITLE;
    }

    /**
     * 导航栏子类设置左边的按钮类型
     *
     * @return 返回获取到的导航栏子类设置左边区域的按钮类型
     */
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarItemType() {
        // Left item type for the fragment bar; the activity base uses
        // getNavigationBarLeftItemType() for the same role.
        return NavigationBarItemFactory.ENavigationBarItemType.BACK;
    }

    /**
     * 导航栏子类设置右边的按钮类型
     *
     * @return 返回获取到的导航栏子类设置右边区域的按钮类型
     */
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.NONE;
    }

    /**
     * 导航栏左侧区域被点击
     *
     * @param view 布局视图
     */
    protected void onNavigationBarLeftAreaClick(View view) {
    }

    /**
     * 导航栏标题区域被点击
     *
     * @param view 布局视图
     */
    protected void onNavigationBarTitleAreaClick(View view) {
    }

    /**
     * 导航栏右侧按钮区域被点击
     *
     * @param view 布局视图
     */
    protected void onNavigationBarRightAreaClick(View view) {
    }

    /**
     * 设置Fragment的布局内容
     *
     * @return 内容布局Id
     */
    protected abstract int getContentViewResId();

    /**
     * 初始化参数
     */
    protected abstract void initParams();

    /**
     * 获取Fragment标题
     *
     * @return 返回获得Fragment标题
     */
    protected abstract String getFragmentTitle();
}
