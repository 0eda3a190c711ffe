/*
 * Activity base that keeps the soft keyboard hidden when the screen opens and offers calls to show
 * or hide it for the focused view. The navigation bar's left (back) tap hides the keyboard before
 * the inherited left action, which closes the screen.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melnoto.pcb.ui.view.common.navigation.INavigationBarItemDelegate;

/**
 * <p>类描述：提供软键盘的显示与隐藏，导航返回时隐藏软键盘</p>
 */
public abstract class BaseKeyboardActivity extends BaseActivity implements INavigationBarItemDelegate {
    private static final String TAG = "BaseActivity";

    /**
     * Set in onCreate; showKeyboard() and hideKeyboard() depend on it being set, so they are only
     * usable after onCreate.
     */
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //进入页面时默认隐藏输入法
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Set after super.onCreate, so it applies once the layout and navigation bar already
        // exist.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void showKeyboard() {
        // Compares the whole softInputMode field, and does nothing when no view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            //若当前焦点存在
            if (getCurrentFocus() != null) {
                //显示输入法
                manager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public void hideKeyboard() {
        // After onCreate the mode is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which differs from
        // SOFT_INPUT_STATE_HIDDEN, so this check passes and the hide call goes through.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                //隐藏输入法
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View v) {
        // Hides the keyboard first, because the inherited left-area action finishes the activity.
        hideKeyboard();

        super.onNavigationBarLeftAreaClick(v);
    }
}
