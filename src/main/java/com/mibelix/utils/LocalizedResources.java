/*
 * Holds a Context and fetches drawables from its resources, resolved against that context's
 * current theme.
 */
package com.mibelix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按当前语言环境取资源
 */
public class LocalizedResources {

	private final Context mContext;

	private LocalizedResources(Context context) {
		mContext = context;
	}

	public static LocalizedResources GetLocalizedResoures(Context context) {
		return new LocalizedResources(context);
	}

	public Drawable getDrawable(int resId) {
		// Passing the theme lets the drawable resolve theme attributes; this overload needs API
		// level 21 or later.
		return mContext.getResources().getDrawable(resId, mContext.getTheme());
	}
}
