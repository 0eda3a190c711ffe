/*
 * Callback that receives the clicked view and the navigation bar area it belongs to.
 */
package com.melnoto.pcb.ui.view.common.navigation;

import android.view.View;

/**
 * 描述：导航控件 某一个item 点击后回调
 */
public interface INavigationBarItemDelegate {
    public void onNavigationBarItemClick(View view, NavigationBar.ENavigationBarArea area);
}
