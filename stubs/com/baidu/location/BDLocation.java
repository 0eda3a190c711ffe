// Stand-in for the Baidu location SDK's BDLocation: one position fix with its address parts.
package com.baidu.location;

public class BDLocation {
	private final String mProvince;
	private final String mCity;
	private final double mLatitude;
	private final double mLongitude;

	BDLocation(String province, String city, double latitude, double longitude) {
		mProvince = province;
		mCity = city;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
