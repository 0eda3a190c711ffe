/*
 * Wraps android.util.Log behind a static minimum level and a tag prefix shared by every call. Each
 * method prints only when the set level is at or below its own. For example, after
 * setLogLevel(Log.WARN), d and i print nothing while w and e still print.
 */
package com.mibelix.utils;

import android.util.Log;

/**
 * 日志：低于设定级别的日志不输出，tag前加应用标记
 */
public class Logger {

	private static int mLogLevel = Log.VERBOSE;

	private static String mLogMark = "";

	/**
	 * @param logLevel android.util.Log的级别，如Log.DEBUG(3)、Log.WARN(5)
	 */
	public static void setLogLevel(int logLevel) {
		mLogLevel = logLevel;
	}

	public static void setLogMark(String appId) {
		// For example, "abc" makes tags such as "abc-JsonUtil", and null removes the prefix.
		mLogMark = appId == null ? "" : appId + "-";
	}

	public static void d(String tag, String msg) {
		if (mLogLevel <= Log.DEBUG) {
			// String.valueOf prints a null message as "null".
			Log.d(mLogMark + tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (mLogLevel <= Log.INFO) {
			Log.i(mLogMark + tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (mLogLevel <= Log.WARN) {
			Log.w(mLogMark + tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (mLogLevel <= Log.ERROR) {
			Log.e(mLogMark + tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (mLogLevel <= Log.ERROR) {
			Log.e(mLogMark + tag, String.valueOf(msg), tr);
		}
	}
}
