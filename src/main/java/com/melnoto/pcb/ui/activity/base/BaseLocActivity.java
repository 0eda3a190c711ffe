/*
 * Activity base that starts a location client when it is created and turns the first usable fix
 * into a saved province and city. onCreate builds the client in initLocation and then starts it.
 * The inner listener stops the client on the first non-null result, trims a trailing 省 or 市, and
 * hands both strings to onLocationReceive, which subclasses override to react. onDestroy stops the
 * client.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * Activity基类
 * 
 */
public  abstract class BaseLocActivity extends BaseKeyboardActivity {
	/**
	 * Created in initLocation during onCreate and kept for the activity's life; startLocation
	 * rebuilds it only when it is null.
	 */
	public LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLocation();
		startLocation();
	}

	@Override
	protected void onDestroy() {
		if (null != mLocClient) {
			mLocClient.stop();
		}
		super.onDestroy();
	}


	/**
	 * 返回位置信息
	 * 
	 * @param location
	 */
	protected void onLocationReceive(BDLocation location,
			String replaceProvinceStr, String replaceCityStr) {
		// Checks the raw location, not the trimmed strings: if either province or city is empty or
		// null, nothing is saved.
		if (StringUtil.isEmptyOrNull(location.getProvince())
				|| StringUtil.isEmptyOrNull(location.getCity())) {
			return;
		}
		PropertyPersistanceUtil.saveLocProvince(replaceProvinceStr);
		PropertyPersistanceUtil.saveLocCity(replaceCityStr);
	}

	/** 设置定位参数 */
	private void initLocation() {
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 设置是否使用gps
		// Asks for GCJ-02 coordinates. The 30000 ms scan span would repeat requests, but the
		// listener stops the client after the first non-null result, so each start delivers one
		// fix.
		option.setCoorType("gcj02");
		// 设置返回的定位结果坐标系

		// 设置发起定位请求的间隔时间为30000ms
		option.setScanSpan(30000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
	}

	/** 开始定位 */
	public void startLocation() {
		if (null == mLocClient) {
			initLocation();
		}
		mLocClient.start();
	}

	/**
	 * 定位监听者
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// Stops the client before any checks, even when province or city turns out empty, so a
			// partial fix ends this round until startLocation is called again.
			mLocClient.stop();
			// Cuts at the last 省 only when the name ends with it, so 湖北省 becomes 湖北. A name
			// without it passes through unchanged, and null stays null.
			String replaceProvinceStr = null == location.getProvince() ? null
					: (location.getProvince().endsWith("省") ? location
							.getProvince().substring(0,
									location.getProvince().lastIndexOf("省"))
							: location.getProvince());
			String replaceCityStr = null == location.getCity() ? null
					: (location.getCity().endsWith("市") ? location.getCity()
							.substring(0, location.getCity().lastIndexOf("市"))
							: location.getCity());
							
			
			onLocationReceive(location, replaceProvinceStr, replaceCityStr);
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}


	
}
