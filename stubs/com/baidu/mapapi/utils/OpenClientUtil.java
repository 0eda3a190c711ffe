// Stand-in for the Baidu map SDK's OpenClientUtil: sends the user to get a map app from the app
// store, if the device has one.
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {
	public static void getLatestBaiduMapApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode("地图")));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 没有应用商店时什么也不做
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			context.startActivity(intent);
		}
	}
}
