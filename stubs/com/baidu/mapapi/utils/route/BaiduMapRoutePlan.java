// Stand-in for the Baidu map SDK's BaiduMapRoutePlan: hands a driving route to an installed map app
// through a geo: view intent, and throws when no app on the device takes it.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapRoutePlan {
	public static void openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
		// Unlike the SDK, which plans a route from start to end in the Baidu map app, this ignores
		// the start point.
		String uri = para.mEndPoint != null ? "geo:" + para.mEndPoint.latitude + "," + para.mEndPoint.longitude
				: "geo:0,0?q=" + Uri.encode(para.mEndName == null ? "" : para.mEndName);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			throw new IllegalStateException("no map app installed");
		}
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
