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

	public void clear() {
		mMarkers.clear();
		mInfoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusChangeListener = listener;
	}
}
