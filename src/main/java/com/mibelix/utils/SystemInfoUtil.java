/*
 * Converts density-independent pixels to physical pixels.
 */
package com.mibelix.utils;

import android.content.Context;

/**
 * 设备信息工具
 */
public class SystemInfoUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results: 3dp at density 1.5 gives 4.5+0.5,
		// which is 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
