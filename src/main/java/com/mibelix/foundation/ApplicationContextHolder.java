/*
 * Keeps the process-wide Application and the current user name in static fields, so code without a
 * Context, such as the config readers, can reach them. setmApplication must run before the getters
 * are used.
 */
package com.mibelix.foundation;

import android.app.Application;

import com.mibelix.utils.Logger;

public class ApplicationContextHolder {

	private static final String TAG = ApplicationContextHolder.class.getSimpleName();
	
	private static Application mApplication = null;
	
	private static String mCurrentUserName = null;
	
	public static Application getmApplication() {
		if (mApplication == null) {
			// A missing Application is only logged; null is still returned, so callers must check
			// for it.
			Logger.e(TAG, String.format("use null application, please setApplication to %s once your start the application", TAG));
		}
		return mApplication;
	}
	
	public static void setmApplication(Application mApplication) {
		if (mApplication == null) {
			Logger.e(TAG, "try to set null application, return");
		} else if (mApplication != ApplicationContextHolder.mApplication) {
			ApplicationContextHolder.mApplication = mApplication;
		}
	}
	
	public static String getmCurrentUserName() {
		return mCurrentUserName;
	}

	public static void setmCurrentUserName(String mCurrentUserName) {
		ApplicationContextHolder.mCurrentUserName = mCurrentUserName;
	}

	
}
