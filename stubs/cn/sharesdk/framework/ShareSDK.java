// Stand-in for ShareSDK's entry class: hands out the sign-in platforms; their accounts are kept in
// the app's SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context sContext;

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	/** 未initSDK时返回null */
	public static Platform getPlatform(String name) {
		if (sContext == null || name == null) {
			return null;
		}
		return new Platform(sContext, name);
	}
}
