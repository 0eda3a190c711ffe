// Stand-in for the Baidu map SDK's LatLngBounds: the box spanned by the points given to its Builder.
package com.baidu.mapapi.model;

public class LatLngBounds {
	public final LatLng northeast;
	public final LatLng southwest;

	private LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public LatLng getCenter() {
		return new LatLng((northeast.latitude + southwest.latitude) / 2,
				(northeast.longitude + southwest.longitude) / 2);
	}

	public static final class Builder {
		private double mNorth = -Double.MAX_VALUE, mSouth = Double.MAX_VALUE;
		private double mEast = -Double.MAX_VALUE, mWest = Double.MAX_VALUE;

		public Builder include(LatLng point) {
			mNorth = Math.max(mNorth, point.latitude);
			mSouth = Math.min(mSouth, point.latitude);
			mEast = Math.max(mEast, point.longitude);
			mWest = Math.min(mWest, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(mNorth, mEast), new LatLng(mSouth, mWest));
		}
	}
}
