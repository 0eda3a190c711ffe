// Stand-in for the Baidu map SDK's MapView: a plain view holding one BaiduMap; it draws no map, and a
// tap on the shown info window goes to its listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
	private BaiduMap mMap = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** 抬手时点中信息窗则交给其监听者 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mMap.tap(event.getX(), event.getY(), getWidth(), getHeight());
		}
		return true;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		mMap.clear();
	}
}
