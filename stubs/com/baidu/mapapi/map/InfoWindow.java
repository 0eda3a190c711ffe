// Stand-in for the Baidu map SDK's InfoWindow: an image shown above a point, with a click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor mBitmap;
	final LatLng mPosition;
	final int mYOffset;
	final OnInfoWindowClickListener mListener;

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		mBitmap = bitmap;
		mPosition = position;
		mYOffset = yOffset;
		mListener = listener;
	}
}
