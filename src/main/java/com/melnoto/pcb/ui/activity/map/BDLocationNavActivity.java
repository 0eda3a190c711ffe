/*
 * Displays a destination on a Baidu map and lets the user open driving directions to it from their
 * current position. onCreate builds the map and then starts a location client. On the first fix,
 * its listener places a marker and a clickable info window at the destination read from the intent
 * extras; on every fix, it stores the device position. Clicking the window passes that position to
 * the Baidu route planner, along with either the destination coordinates or, when they are
 * missing, the address. The map view follows the activity's pause, resume and destroy callbacks.
 */
package com.melnoto.pcb.ui.activity.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseActivity;
import com.melnoto.pcb.ui.view.common.LocationNavView;

import java.util.ArrayList;

public class BDLocationNavActivity extends BaseActivity {

    // 定位相关
    LocationClient mLocClient;
    /**
     * An inner class instance, so it reads and writes this activity's fields directly.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    private Marker mMarkerA;
    
    /**
     * 描述：对象属性
     */
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    LocationNavView button;
    /**
     * The latest device position, overwritten on each fix; both stay 0.0 until the first fix
     * arrives.
     */
    private double localLatitude;
    private double localLongitude;
    /**
     * The destination is kept as strings from the intent and parsed to doubles only where a point
     * or route is built. It counts as absent when either value is empty or null.
     */
    private String endLatitude;
    private String endLongitude;
    private String address = null;

    /**
     * Cleared on the first fix, so the overlay is built once however many fixes arrive.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * The marker icon; it is recycled in onDestroy and must not be used after that.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.bd_location);
    
    /**
     * 描述：构造函数
     */
    public BDLocationNavActivity() {

    }

    /**
     * 描述：界面创建回调函数
     * @param savedInstanceState
     * @return void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before the client starts, because the first fix calls initOverlay,
        // which uses the map and the button created in initViews.
        initViews();
        
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix about every 1000 ms, so the stored start point keeps updating while
		// the screen is open.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
    }
    /**
     * 描述：初始化参数
     * 
     * @return void
     */
    @Override
    protected void initParams() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Any of these three extras may be empty; that later switches the route target from
        // coordinates to the address.
        String intentKey = "location_latitude";
        endLatitude = getIntentString(intentKey);

        intentKey = "location_longitude";
        endLongitude = getIntentString(intentKey);
        
        intentKey = "location_address";
        address = getIntentString(intentKey);
    }
    
    @Override
    protected void onNavigationBarRightAreaClick(View view) {
    	
    }

    /**
     * 描述：初始化视图组件
     * 
     * @return void
     */
    protected void initViews() {
        mMapView = (MapView)findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 设置级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.setMapStatus(msu);

        initListener();
        // Built with the application context and never added to the layout; initOverlay only
        // renders it into a bitmap for the info window.
        button = new LocationNavView(getApplicationContext());
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				return true;
			}
		});
    }
    
	private void initListener() {
		// 添加地图事件监听
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
			}
			
			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});
	}
	
	private void updateMapState(MapStatus status) {
			LatLng mCenterLatLng = status.target;
			double latitude = mCenterLatLng.latitude;
	    	double longitude = mCenterLatLng.longitude;
			LatLng ll = new LatLng(mCenterLatLng.latitude, mCenterLatLng.longitude);
	}
    
	
	
	public void initOverlay(LatLng ll) { 
		// 定义Maker坐标点
		LatLng llA;
		if (ll == null) {
			llA = new LatLng(39.963175, 116.400244);
		} else {
			llA = ll;
		}
		LatLng llB;
		if (ll == null) {
			llB = new LatLng(39.963175, 116.400244);
		}
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(1).draggable(false);
		ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();  
		giflist.add(bdA);    
		// Builds a box 0.05 degrees either side of the marker and takes its center. For a marker
		// at (30.00, 120.00), the corners are (29.95, 119.95) and (30.05, 120.05) and the center
		// is (30.00, 120.00). The map therefore re-centres on the marker and keeps the zoom set in
		// initViews.
		LatLng a = new LatLng(llA.latitude + 0.05, llA.longitude + 0.05);
		LatLng b = new LatLng(llA.latitude - 0.05, llA.longitude - 0.05);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLngBounds bounds = builder.include(b).include(a).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
		mBaiduMap.setMapStatus(u);  
		
		// The address is set before fromView below captures the view as an image; later changes to
		// the view would not appear in the window.
		button.setAddress(address);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRoutePlanDriving(BDLocationNavActivity.this,
						localLatitude, localLongitude, endLatitude, endLongitude , address);
			}
		});
		InfoWindow.OnInfoWindowClickListener listener = null;  
		listener = new InfoWindow.OnInfoWindowClickListener() {  
			public void onInfoWindowClick() {
				startRoutePlanDriving(BDLocationNavActivity.this,
						localLatitude, localLongitude, endLatitude, endLongitude , address);
			}
		};  
		// Anchored at the marker point with a vertical offset of -90.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), llA, -90, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		
	}
	
	/**
	 * 
	 * @Title: startRoutePlanDriving 
	 * @Description: 驾车导航路线规划
	 * @param context           context上下文  如  MainActivity.this
	 * @param startLatitude     起始点纬度
	 * @param startLongitude    起始点经度
	 * @param endLatitude       终点纬度
	 * @param endLongitude      终点经度
	 * @param address           终点名称，无终点坐标时使用
	 * @return void             返回类型
	 */
	public void startRoutePlanDriving(Context context,double startLatitude,double startLongitude,String endLatitude, String endLongitude , String address) {
		LatLng ptStart = new LatLng(startLatitude, startLongitude);
		RouteParaOption para;
        // If either coordinate is missing, the route targets the address by name. Otherwise both
        // are parsed here, outside the try, so a non-numeric value throws NumberFormatException.
        if (StringUtil.isEmptyOrNull(endLatitude) || StringUtil.isEmptyOrNull(endLongitude)) {
    	   	para = new RouteParaOption()
    				.startPoint(ptStart)
    				.endName(address);
       } else {
    	   LatLng ptEnd = new LatLng(Double.valueOf(endLatitude), Double.valueOf(endLongitude));
    	   para = new RouteParaOption()
    				.startPoint(ptStart)
    				.endPoint(ptEnd);
       }

		// Failures while opening the route are printed and swallowed, leaving the user on this
		// screen.
		try {
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}

	public void clearOverlay() {
		mBaiduMap.clear();
		mMarkerA = null;
	}
    
    
	/**
     * 描述：界面停止回调函数
     * 
     * @return void
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 描述：界面重启回调函数
     * 
     * @return void
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    protected void onDestroy() {
        // The location client stops before the map view is destroyed, and the icon is recycled
        // last.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
        bdA.recycle();
    }

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_testmoveloactionoverlay;
	}

	@Override
	protected String getActivityTitle() {
		return "导航";
	}
    
	/**
	 * 
	 * 描述：地图定位监听器类
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			if (isFirstLoc) {
				isFirstLoc = false;
				// The destination is used only when both coordinates are present; otherwise
				// initOverlay gets null and falls back to its fixed point.
				LatLng ll = null;
				if (!StringUtil.isEmptyOrNull(endLatitude)
						&& !StringUtil.isEmptyOrNull(endLongitude)) {
					ll = new LatLng(Double.valueOf(endLatitude), Double.valueOf(endLongitude));
				}
				initOverlay(ll);
			}
			
			// Written on every fix, after the overlay is built on the first one, so a window click
			// uses the newest stored position.
			localLatitude = location.getLatitude();
			localLongitude = location.getLongitude();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress maps to alpha in tenths, so progress 7 gives 0.7; alpha stays within 0 to 1
			// only when the bar's maximum is 10.
			float alpha  = seekBar.getProgress()/10.0f;
			if (mMarkerA != null) {
				mMarkerA.setAlpha(alpha);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}
}
