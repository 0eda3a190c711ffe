/*
 * Lets the user choose a location on a Baidu map and returns it to the caller. onLocationReceive
 * stores the province, the city, an address made from them and the coordinates, then centres the
 * map there. After that, each finished map movement replaces the coordinates with the map centre,
 * while the address text keeps the first fix's value. The confirm button returns the five values,
 * or asks the user to wait until a fix has arrived. The map view is passed the activity's pause,
 * resume and destroy.
 */
package com.melnoto.pcb.ui.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseLocActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;

/**
 * 选择位置：定位到当前位置并显示在地图上，拖动地图以中心点为所选坐标；
 * "确定"返回location_province/city/address/latitude/longitude
 */
public class BDLocationSelectActivity extends BaseLocActivity {

	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private TextView mAddressView = null;

	private String mProvince = null;
	private String mCity = null;
	private String mAddress = null;
	private double mLatitude = 0;
	private double mLongitude = 0;
	/**
	 * Set by the first usable fix; it gates both map-centre tracking and the confirm button.
	 */
	private boolean mIsLocated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void initParams() {
	}

	private void initViews() {
		mAddressView = (TextView) findViewById(R.id.core2_locsel_address);
		mMapView = (MapView) findViewById(R.id.core2_locsel_map);
		mBaiduMap = mMapView.getMap();
		// Zoom level 16 is applied when the map is set up, before any fix arrives.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Once located, the map centre the user moved to is the chosen point.
				if (mIsLocated && status != null && status.target != null) {
					// Only the coordinates follow the map; province, city and address keep the
					// values from the fix.
					mLatitude = status.target.latitude;
					mLongitude = status.target.longitude;
				}
			}
		});
		// A fix that arrived before the views existed is shown now.
		if (mIsLocated) {
			showLocation();
		}
	}

	@Override
	protected void onLocationReceive(BDLocation location, String replaceProvinceStr, String replaceCityStr) {
		// The chosen place is not saved as the app's region; a fix without province or city is
		// not a place to return.
		if (StringUtil.isEmptyOrNull(replaceProvinceStr) || StringUtil.isEmptyOrNull(replaceCityStr)) {
			return;
		}
		mProvince = replaceProvinceStr;
		mCity = replaceCityStr;
		// Built from the fix's own province and city with no separator, not from the replacement
		// strings, and not a street address.
		mAddress = location.getProvince() + location.getCity();
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		mIsLocated = true;
		// A fix that arrives before initViews finds mMapView null; initViews shows it later
		// through mIsLocated.
		if (mMapView != null) {
			showLocation();
		}
	}

	private void showLocation() {
		mAddressView.setText(mAddress);
		// Only the map centre changes; the zoom set in initViews is kept.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mLatitude, mLongitude)));
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		if (!mIsLocated) {
			Toast.makeText(this, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("location_province", mProvince);
		intent.putExtra("location_city", mCity);
		intent.putExtra("location_address", mAddress);
		// Coordinates are sent as strings from String.valueOf, for example 39.9 becomes "39.9", so
		// callers read them with getStringExtra.
		intent.putExtra("location_latitude", String.valueOf(mLatitude));
		intent.putExtra("location_longitude", String.valueOf(mLongitude));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.TEXT;
	}

	@Override
	public String getItemRightText() {
		return "确定";
	}

	@Override
	protected String getActivityTitle() {
		return "选择位置";
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.core2_activity_location_select;
	}

	@Override
	protected void onPause() {
		// MapView needs these lifecycle calls forwarded so it can pause, resume and release its
		// map.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
