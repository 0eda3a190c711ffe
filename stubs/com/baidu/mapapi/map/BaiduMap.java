// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, the markers and the info window
// (nothing is drawn) and tells the status listener about each status change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12.0f);
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private InfoWindow mInfoWindow;
	private OnMarkerClickListener mMarkerClickListener;
	private OnMapStatusChangeListener mStatusChangeListener;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (mStatusChangeListener != null) {
			mStatusChangeListener.onMapStatusChangeStart(mMapStatus);
		}
		mMapStatus = update.applyTo(mMapStatus);
		if (mStatusChangeListener != null) {
			mStatusChangeListener.onMapStatusChange(mMapStatus);
			mStatusChangeListener.onMapStatusChangeFinish(mMapStatus);
		}
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
	}

	/**
	 * 在宽w高h的地图视图上点(x, y)：点中信息窗时通知其监听者。信息窗图片底边中点画在其坐标上方yOffset处；
	 * 坐标按墨卡托近似（每度 256*2^zoom/360 像素）相对视图中心（地图中心点）换算。
	 */
	boolean tap(float x, float y, int w, int h) {
		InfoWindow window = mInfoWindow;
		if (window == null || window.mListener == null || window.mBitmap.mBitmap == null) {
			return false;
		}
		double perDegree = 256 * Math.pow(2, mMapStatus.zoom) / 360;
		double px = w / 2.0 + (window.mPosition.longitude - mMapStatus.target.longitude) * perDegree;
		double py = h / 2.0 + (mMapStatus.target.latitude - window.mPosition.latitude) * perDegree + window.mYOffset;
		int bw = window.mBitmap.mBitmap.getWidth();
		int bh = window.mBitmap.mBitmap.getHeight();
		if (x < px - bw / 2.0 || x > px + bw / 2.0 || y < py - bh || y > py) {
			return false;
		}
		window.mListener.onInfoWindowClick();
		return true;
	}

	public void clear() {
		mMarkers.clear();
		mInfoWindow = null;
	}

	/**
	 * The marker click listener is stored but never called, unlike Baidu's map, which calls it
	 * when a marker is tapped; tap here hits only the info window.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusChangeListener = listener;
	}
}
