// Stand-in for the Baidu map SDK's Marker: a point overlay kept by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
	private final MarkerOptions mOptions;
	private float mAlpha = 1.0f;

	Marker(MarkerOptions options) {
		mOptions = options;
	}

	public LatLng getPosition() {
		return mOptions.mPosition;
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}
}
