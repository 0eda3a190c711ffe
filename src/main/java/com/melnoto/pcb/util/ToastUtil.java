/*
 * Keeps one shared Toast for every message, so later calls update its text and duration and show
 * it again rather than building new ones.
 */
package com.melnoto.pcb.util;

import android.content.Context;
import android.widget.Toast;

import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

public class ToastUtil {

	private static final String TAG = "ToastUtil";
	static Toast toast = null;

	public static void showText(Context paramContext, int paramInt) {
		showText(paramContext, StringUtil.localizedString(paramContext,
				paramInt));
	}

	public static void showText(Context paramContext, String paramString) {
		showText(paramContext, paramString, Toast.LENGTH_SHORT);
	}

	public static void showText(Context paramContext, String paramString,
			int paramInt) {
		// The Toast is built once from the application context, so it does not keep the first
		// caller's activity. Its creation time is logged.
		if (toast == null) {
			long l1 = System.currentTimeMillis();
			toast = Toast.makeText(paramContext.getApplicationContext(),
					paramString, paramInt);
			long l2 = System.currentTimeMillis() - l1;
			Logger.i(TAG, String.format("ToastUtil createToast %d ms", new Object[] { Long.valueOf(l2) }));
		}
		if (toast != null) {
			// Each call resets duration and text, so a long message after a short one still shows
			// for the long duration.
			if (toast.getDuration() != paramInt)
				toast.setDuration(paramInt);
			toast.setText(paramString);
			toast.setGravity(81, toast.getXOffset(), toast.getYOffset());
			toast.show();
		}
	}

}
