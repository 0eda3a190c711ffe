/*
 * Two back-navigation callbacks, each returning a boolean to its caller.
 */
package com.melnoto.pcb.ui.view.common.navigation;

/**
 * 描述：处理导航栏左边点击事件
 */
public interface INavigationViewDelegate {

    boolean navigationBack();
    boolean navigationBackToRoot();
}
