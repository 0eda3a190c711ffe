/*
 * Adds a location lookup to the pull-list fragment. Once the activity exists, a location client is
 * built and started, and the inner listener waits for a fix that names both a province and a city.
 * It then stops the client, strips a trailing "省" and "市", and passes the stripped names to
 * onLocationReceive. By default that method stores them, and subclasses can override it. The
 * client is stopped again in onDestroy.
 */
package com.melnoto.pcb.ui.fragment.base;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 带定位的下拉列表Fragment，与BasePullListLocActivity相同
 */
public abstract class BasePullListLocFragment extends BasePullListFragment {
	public LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLocation();
		startLocation();
	}

	/**
	 * 返回位置信息
	 */
	protected void onLocationReceive(BDLocation location, String replaceProvinceStr, String replaceCityStr) {
		if (StringUtil.isEmptyOrNull(location.getProvince())
				|| StringUtil.isEmptyOrNull(location.getCity())) {
			return;
		}
		// The check runs on the raw location, but the stripped names are what gets stored.
		PropertyPersistanceUtil.saveLocProvince(replaceProvinceStr);
		PropertyPersistanceUtil.saveLocCity(replaceCityStr);
	}

	/** 设置定位参数 */
	private void initLocation() {
		if (null != mLocClient) {
			// Stops any client left from an earlier call before replacing it, so the older one
			// does not keep reporting.
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		// Sets GPS on, gcj02 coordinates, a 30000 ms scan span and address type "all".
		option.setScanSpan(30000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
	}

	/** 开始定位 */
	public void startLocation() {
		// Builds the client on demand when none exists yet.
		if (null == mLocClient) {
			initLocation();
		}
		mLocClient.start();
	}

	@Override
	public void onDestroy() {
		// 定位随Fragment结束
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * 定位监听者
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix missing province or city is ignored and the client keeps running.
			if (location == null || StringUtil.isEmptyOrNull(location.getProvince())
					|| StringUtil.isEmptyOrNull(location.getCity())) {
				return;
			}
			mLocClient.stop();
			// Drops the trailing "省" and "市", e.g. "广东省" becomes "广东".
			String replaceProvinceStr = location.getProvince().endsWith("省") ? location
					.getProvince().substring(0, location.getProvince().lastIndexOf("省"))
					: location.getProvince();
			String replaceCityStr = location.getCity().endsWith("市") ? location
					.getCity().substring(0, location.getCity().lastIndexOf("市"))
					: location.getCity();

			onLocationReceive(location, replaceProvinceStr, replaceCityStr);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
