// Stand-in for the Baidu location SDK's LocationClientOption: the request settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
	boolean mOpenGps;
	String mCoorType;
	int mScanSpan;
	String mAddrType;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	/** 大于0时按此间隔(毫秒)重复定位，否则只定位一次 */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		mAddrType = addrType;
	}
}
