/*
 * Static accessors for login, location and server settings, each stored as a string under a fixed
 * key through the PropertyPersistanceManager singleton. Getters pass the key and a fallback to
 * getString; saves return the boolean from setString. An unsaved key reads back as "", except host
 * name, port and organisation, whose fallback is the DefaultConfig value found under the same key
 * string. Any value another type would use, such as a flag or the port, is kept as text, so
 * callers must compare or parse it themselves.
 */
package com.mibelix.utils;

import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.mibelix.commonlogic.config.propertypersistance.PropertyPersistanceManager;

/**
 * 持久化保存的属性（基于PropertyPersistanceManager，即SharedPreferences），未保存的值为""
 */
public class BasePropertyPersistanceUtil {

	private static final String FIRST_IN = "first_in";
	private static final String LOGINED_ID = "login_id";
	private static final String LOGINED_NAME = "login_name";
	private static final String LOGINED_NICKNAME = "login_nickname";
	private static final String LOGINED_PSW = "login_psw";
	private static final String LOGINED_PICTURE_URL = "login_picture_url";
	private static final String LOGINED_ORIGINAL_PICTURE_URL = "login_original_picture_url";
	private static final String IS_USER_INIT = "is_user_init";
	private static final String IS_LOGIN_AUTO = "is_login_auto";
	private static final String LOC_CITY = "loc_city";
	private static final String LOC_PROVINCE = "loc_province";
	// 服务器设置，未保存时取Default.xml中的值
	private static final String HOSTNAME = "hostname";
	private static final String PORT = "port";
	private static final String ORG = "org";

	/**
	 * Protected, so subclasses can read keys of their own with the same "" fallback.
	 */
	protected static String getString(String key) {
		return getString(key, "");
	}

	/**
	 * The fallback comes back only when nothing is stored under the key.
	 */
	private static String getString(String key, String defaultValue) {
		return PropertyPersistanceManager.getInstance().getString(key, defaultValue);
	}

	/**
	 * The result is whatever setString reports for this write.
	 */
	protected static boolean saveString(String key, String value) {
		return PropertyPersistanceManager.getInstance().setString(key, value);
	}

	public static String getFirstIn() {
		return getString(FIRST_IN);
	}

	public static boolean saveFirstIn(String value) {
		return saveString(FIRST_IN, value);
	}

	public static String getLoginId() {
		return getString(LOGINED_ID);
	}

	public static boolean saveLoginId(String value) {
		return saveString(LOGINED_ID, value);
	}

	public static String getLoginName() {
		return getString(LOGINED_NAME);
	}

	public static boolean saveLoginName(String value) {
		return saveString(LOGINED_NAME, value);
	}

	public static String getLoginNickName() {
		return getString(LOGINED_NICKNAME);
	}

	public static boolean saveLoginNickName(String value) {
		return saveString(LOGINED_NICKNAME, value);
	}

	public static String getLoginPsw() {
		return getString(LOGINED_PSW);
	}

	public static String getLoginPictureUrl() {
		return getString(LOGINED_PICTURE_URL);
	}

	public static boolean saveLoginPictureUrl(String value) {
		return saveString(LOGINED_PICTURE_URL, value);
	}

	public static boolean saveLoginOriginalPictureUrl(String value) {
		return saveString(LOGINED_ORIGINAL_PICTURE_URL, value);
	}

	/**
	 * The flag is stored as text, so callers compare strings rather than test a boolean.
	 */
	public static String getIsUserInit() {
		return getString(IS_USER_INIT);
	}

	public static boolean saveIsUserInit(String value) {
		return saveString(IS_USER_INIT, value);
	}

	public static String getIsLoginAuto() {
		return getString(IS_LOGIN_AUTO);
	}

	public static boolean saveIsLoginAuto(String value) {
		return saveString(IS_LOGIN_AUTO, value);
	}

	public static String getLocCity() {
		return getString(LOC_CITY);
	}

	public static boolean saveLocCity(String value) {
		return saveString(LOC_CITY, value);
	}

	public static String getLocProvince() {
		return getString(LOC_PROVINCE);
	}

	public static boolean saveLocProvince(String value) {
		return saveString(LOC_PROVINCE, value);
	}

	/**
	 * DefaultConfig is read on every call, even when a saved value exists, because Java evaluates
	 * the fallback argument before getString runs.
	 */
	public static String getHostName() {
		return getString(HOSTNAME, DefaultConfig.getInstance().getDefaultConfigValue(HOSTNAME));
	}

	/**
	 * The port comes back as text from either source, and callers parse it.
	 */
	public static String getPort() {
		return getString(PORT, DefaultConfig.getInstance().getDefaultConfigValue(PORT));
	}

	public static String getOrgName() {
		return getString(ORG, DefaultConfig.getInstance().getDefaultConfigValue(ORG));
	}
}
