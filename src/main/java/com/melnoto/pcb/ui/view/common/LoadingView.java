/*
 * Shows one shared loading overlay by adding a view to an Activity's window decor view, and
 * removes it again. All state is static. isWaiting blocks a second show until hide is called.
 * waitView is inflated when null and dropped on hide, and textView points into the current
 * waitView. The Context passed in must be an Activity.
 */
package com.melnoto.pcb.ui.view.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;

public class LoadingView {
    private static final String TAG = "LoadingView";
    private static boolean isWaiting = false;
    private static View waitView = null;
    private static TextView textView = null;

    public enum WaitingViewType {
        Loading,            //加载
        Logining,          //登录
    }

    public static void showWaiting(boolean isBlur, Context context) {
        showWaiting(isBlur, context, WaitingViewType.Loading);
    }

    public static void showWaiting(boolean isBlur, Context context,
                                   WaitingViewType waitingViewType) {
        // A repeated call while the overlay is showing returns here and leaves the current text
        // unchanged.
        if (isWaiting) {
            return;
        }
        isWaiting = true;
        try {
            if (null == waitView) {
                waitView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.view_common_loading, null);
                textView = (TextView) waitView
                        .findViewById(R.id.id_waitingview_text);
            }

            int textId = R.string.common_loading;
            switch (waitingViewType) {
                case Loading:
                    textId = R.string.common_loading;
                    break;
                case Logining:
                    textId = R.string.common_logining;
                    break;
            }
            if (null != textView) {
                textView.setText(StringUtil.localizedString(context,textId));
            }
            Activity ac = (Activity) context;
            ViewGroup vg = (ViewGroup) ac.getWindow().getDecorView();
            vg.addView(waitView);
        } catch (Throwable e) {
            isWaiting = false;
            Logger.e(TAG, "showWaiting error", e);
        }
    }

    public static void hideWaiting(Context context) {
        // The flag is cleared first, so a failed removal still allows the next show. waitView is
        // nulled, so that next show inflates a fresh view.
        isWaiting = false;
        try {
            if (null != waitView) {
                Activity ac = (Activity) context;
                ViewGroup vg = (ViewGroup) ac.getWindow().getDecorView();
                vg.removeView(waitView);
                waitView = null;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "showWaiting error", e);
        }
    }
}
