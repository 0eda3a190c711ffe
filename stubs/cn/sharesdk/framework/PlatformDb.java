// Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform, read from SharedPreferences.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
	private final SharedPreferences mPrefs;
	private final String mName;

	PlatformDb(SharedPreferences prefs, String name) {
		mPrefs = prefs;
		mName = name;
	}

	public String getUserId() {
		return mPrefs.getString(mName + ".userId", null);
	}

	public String getUserName() {
		return mPrefs.getString(mName + ".userName", null);
	}

	public String getUserIcon() {
		return mPrefs.getString(mName + ".userIcon", null);
	}
}
