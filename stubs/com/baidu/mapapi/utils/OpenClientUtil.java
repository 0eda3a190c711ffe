// Stand-in for the Baidu map SDK's OpenClientUtil: sends the user to get a map app from the app store.
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {
	public static void getLatestBaiduMapApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode("地图")));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
