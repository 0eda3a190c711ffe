// Stand-in for the Baidu map SDK's RouteParaOption: start and end of a route to open in a map app.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
	LatLng mStartPoint;
	LatLng mEndPoint;
	String mEndName;

	public RouteParaOption startPoint(LatLng startPoint) {
		mStartPoint = startPoint;
		return this;
	}

	public RouteParaOption endPoint(LatLng endPoint) {
		mEndPoint = endPoint;
		return this;
	}

	public RouteParaOption endName(String endName) {
		mEndName = endName;
		return this;
	}
}
