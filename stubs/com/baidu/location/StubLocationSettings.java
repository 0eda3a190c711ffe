// Stand-in for the Baidu location SDK: the device position that LocationClient reports.
// Tests may set these fields; a null province or city is a fix without an address.
package com.baidu.location;

public class StubLocationSettings {
	public static String province = "广东省";
	public static String city = "深圳市";
	public static double latitude = 22.543099;
	public static double longitude = 114.057868;
}
