// Stand-in for the Baidu map SDK's MarkerOptions: how BaiduMap.addOverlay builds a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions {
	public enum MarkerAnimateType {
		none, grow
	}

	LatLng mPosition;
	BitmapDescriptor mIcon;
	int mZIndex;
	boolean mDraggable;
	MarkerAnimateType mAnimateType = MarkerAnimateType.none;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		mZIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		mDraggable = draggable;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType animateType) {
		mAnimateType = animateType;
		return this;
	}
}
