/*
 * Base screen for the app that builds a shared navigation bar (left item, title area, right item)
 * from type values its subclasses return, and sends that bar's clicks back to overridable hooks.
 * onCreate sets the layout from getContentViewResId(), then runs initParams(), then
 * initNavigationBar(), so the bar is built after the subclass has read its parameters. During
 * initNavigationBar the subclass getters for title, menus and right item are called once to fill
 * the bar. On every resume it runs the login check, and on the first resume only it also calls
 * onResumeFirstTime().
 */
package com.melnoto.pcb.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibelix.utils.Logger;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.common.navigation.INavigationBarItemDelegate;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBar;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItem;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitle;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory;
import com.melnoto.pcb.util.LoginUtil;

/**
 * <p>
 * BaseActivity
 * </p>
 */
public abstract class BaseActivity extends com.melnoto.pcb.ui.activity.chat.BaseActivity implements INavigationBarItemDelegate {
    private static final String TAG = "BaseActivity";

    // 上层会用此参数
    protected NavigationBar mNavigationBar = null;
    /**
     * Title and item views stay null when the layout has no R.id.id_nav or when their type
     * resolves to NONE, so subclasses must check before use.
     */
    protected NavigationBarTitle mNavTitleView = null;
    protected NavigationBarItem mNavItemLeft = null;
    protected NavigationBarItem mNavItemRight = null;

    // 一般会是变动的
    protected String mTitle = null;
    /**
     * Set from getActivityTitle() or the two menu getters during initNavigationBar, depending on
     * the title type.
     */
    protected String mMenu1 = null;
    protected String mMenu2 = null;

    /**
     * Per-instance flag so onResumeFirstTime() fires once even though onResume runs on every
     * return to the screen.
     */
    private boolean mIsResumed = false;

    /*
     * 从意图里面获取字符串参数
     *
     * @param intentKey 意图的key
     * @return 返回获取到的字符串
     */
    protected String getIntentString(String intentKey) {
        // Returns null when the activity has no intent or the extra is absent; the number and
        // boolean helpers below fall back to their defaultValue in the same cases.
        String result = null;
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getStringExtra(intentKey);
        }

        return result;
    }

    /*
     * 从意图里面获取整型参数
     *
     * @param intentKey 意图的key
     * @param defaultValue 默认整型值
     * @return 返回获取到的整型值
     */
    protected int getIntentInteger(String intentKey, int defaultValue) {
        int result = defaultValue;
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getIntExtra(intentKey, defaultValue);
        }

        return result;
    }

    /*
     * 从意图里面获取
     *
     * @param intentKey 意图的key
     * @param defaultValue 默认精度值
     * @return 返回获取到的值
     */
    protected double getIntentDouble(String intentKey, double defaultValue) {
        double result = defaultValue;
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getDoubleExtra(intentKey, defaultValue);
        }

        return result;
    }

    /**
     * 从意图里面获取
     *
     * @param intentKey    意图的key
     * @param defaultValue 默认布尔值
     * @return 返回获取到的值
     */
    protected boolean getIntentBool(String intentKey, boolean defaultValue) {
        boolean result = defaultValue;
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getBooleanExtra(intentKey, defaultValue);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value of 0 or less skips the whole setup, so neither initParams() nor
        // initNavigationBar() runs and only a warning is logged.
        int contentViewResId = this.getContentViewResId();
        if (contentViewResId > 0) {
            // The layout must be set first, because initNavigationBar() finds the bar through
            // findViewById.
            setContentView(contentViewResId);

            // Runs before the bar is built, so values read here are ready when getActivityTitle()
            // and the other getters are called.
            initParams();

            // 初始化导航栏
            initNavigationBar();
        } else {
            Logger.w(TAG, String.format("the activity(%s) content view resId is null, please check function getContentViewResId()", this.getClass().getSimpleName()));
        }
    }

    /**
     * 导航栏标题类型，默认为标题，子类可重写此函数得到实际titleView
     *
     * @return 返回获得实际标题类型的导航栏标题视图
     */
    protected NavigationBarTitleFactory.ENavigationBarTitleType getNavigationBarTitleType() {
        return NavigationBarTitleFactory.ENavigationBarTitleType.TITLE;
    }

    /**
     * 导航栏子类设置左边的类型
     *
     * @return 返回获取到的导航栏子类设置左边区域的类型
     */
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarLeftItemType() {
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
     * 初始化导航条
     */
    protected void initNavigationBar() {
        // Screens whose layout has no R.id.id_nav get no bar and every nav field keeps its null
        // value.
        mNavigationBar = (NavigationBar) findViewById(R.id.id_nav);
        if (mNavigationBar != null) {
            // 导航条左侧工厂按钮设置
            NavigationBarItemFactory.ENavigationBarItemType navigationBarItemType = getNavigationBarLeftItemType();
            // A null from the subclass getter falls back to BACK here, TITLE for the title and
            // NONE for the right item.
            if (navigationBarItemType == null) {
                navigationBarItemType = NavigationBarItemFactory.ENavigationBarItemType.BACK;
            }

            mNavItemLeft = NavigationBarItemFactory.getInstance().getNavigationBarItem(this, navigationBarItemType);
            // A NONE item is not attached and no left delegate is set, so that area's clicks never
            // reach onNavigationBarItemClick.
            if (mNavItemLeft.getmBarItemType() != NavigationBarItemFactory.ENavigationBarItemType.NONE) {
                mNavigationBar.setLeftItemView(mNavItemLeft);
                mNavigationBar.setmLeftAreaDelegate(this);
            }

            // 导航条标题区域按钮
            NavigationBarTitleFactory.ENavigationBarTitleType navigationBarTitleType = getNavigationBarTitleType();
            if (navigationBarTitleType == null) {
                navigationBarTitleType = NavigationBarTitleFactory.ENavigationBarTitleType.TITLE;
            }

            mNavTitleView = NavigationBarTitleFactory.getInstance().getNavigationBarTitle(this, navigationBarTitleType);
            if (mNavTitleView.getmBarTitleType() != NavigationBarTitleFactory.ENavigationBarTitleType.NONE) {
                if (mNavTitleView.getmBarTitleType() == NavigationBarTitleFactory.ENavigationBarTitleType.TITLE) {
                    // TITLE shows getActivityTitle(); MENU shows two menu labels; any other
                    // non-NONE type is attached without text.
                    mTitle = getActivityTitle();
                    mNavTitleView.setTitle(mTitle);
                } else if (mNavTitleView.getmBarTitleType() == NavigationBarTitleFactory.ENavigationBarTitleType.MENU) {
                    mMenu1 = getActivityMenu1();
                    mMenu2 = getActivityMenu2();
                    mNavTitleView.setMenu(mMenu1, mMenu2);
                    // Both menu views share one listener, so onNavMenuClicked(View) must tell them
                    // apart by the view it receives.
                    mNavTitleView.getMenu1().setOnClickListener(onNavMenuClickListener);
                    mNavTitleView.getMenu2().setOnClickListener(onNavMenuClickListener);
                }

                mNavigationBar.setTitleView(mNavTitleView);
                mNavigationBar.setmTitleAreaDelegate(this);
            }

            // 右侧按钮用户自己定义
            NavigationBarItemFactory.ENavigationBarItemType navigationBarRightItemType = getNavigationBarRightItemType();
            if (navigationBarRightItemType == null) {
                navigationBarRightItemType = NavigationBarItemFactory.ENavigationBarItemType.NONE;
            }

            mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(this, navigationBarRightItemType);
            if (mNavItemRight.getmBarItemType() != NavigationBarItemFactory.ENavigationBarItemType.NONE) {
                // TEXT, BUTTON and LOCATION all take getItemRightText(); IMAGE takes
                // getItemRightImage(), which defaults to 0; other types are attached without
                // content.
                if (mNavItemRight.getmBarItemType() == NavigationBarItemFactory.ENavigationBarItemType.TEXT || mNavItemRight.getmBarItemType() == NavigationBarItemFactory.ENavigationBarItemType.BUTTON || mNavItemRight.getmBarItemType() == NavigationBarItemFactory.ENavigationBarItemType.LOCATION) {
                    mNavItemRight.setItemText(getItemRightText());
                } else if (mNavItemRight.getmBarItemType() == NavigationBarItemFactory.ENavigationBarItemType.IMAGE) {
                    mNavItemRight.setItemImage(getItemRightImage());
                }

                mNavigationBar.setRightItemView(mNavItemRight);
                mNavigationBar.setmRightAreaDelegate(this);
            }
        }
    }

    /**
     * Forwards taps on the title menu views to onNavMenuClicked, which subclasses override.
     */
    View.OnClickListener onNavMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseActivity.this.onNavMenuClicked(v);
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
     * 设置Activity的菜单1
     *
     * @return 返回获取到的Activity的菜单1
     */
    public String getActivityMenu1() {
        // Default menu labels are null; subclasses using the MENU title type override both.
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
        // Default 0 means no image resource; subclasses with an IMAGE right item override this.
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set before the callback, so a second resume never repeats
        // onResumeFirstTime() for this instance.
        if (!mIsResumed) {
            mIsResumed = true;
            onResumeFirstTime();
        }
        // Checked on every resume, not just the first, so a screen that needs login closes when it
        // comes back while logged out.
        onLoginValidation();
    }

    /**
     * 当前Activity首次启动显示后的回调函数
     */
    protected void onResumeFirstTime() {
    }

    /**
     * 当前Activity需要登录验证，判断是否已登录
     */
    protected void onLoginValidation() {
        // Only subclasses that return true from isLoginValidation() are closed by finish() when
        // LoginUtil reports no login.
        if (isLoginValidation()) {
            // 若从未登陆过，则退出
            if (!LoginUtil.isLogined()) {
                finish();
            }
        }
    }

    /**
     * @return 是否需要登录验证
     */
    public boolean isLoginValidation() {
        return false;
    }

    /*
     * 导航click回调函数
     */
    @Override
    public void onNavigationBarItemClick(View view, NavigationBar.ENavigationBarArea area) {
        // Area values other than LEFT, TITLE and RIGHT are ignored.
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
     * 导航栏左侧区域被点击
     *
     * @param view 布局视图
     */
    protected void onNavigationBarLeftAreaClick(View view) {
        // Default left action closes the screen, matching the BACK item that initNavigationBar()
        // uses by default.
        this.finish();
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
     * 获得Activity标题,外部使用，参数不需要设置
     *
     * @return 返回获得Activity标题
     */
    protected abstract String getActivityTitle();

    /**
     * 设置Activity的显示主体
     *
     * @return 返回获取到的Activity的显示主体
     */
    protected abstract int getContentViewResId();

    protected abstract void initParams();

}
