/*
 * Regex and length checks for form input; each returns false for null, and each pattern must match
 * the whole string.
 */
package com.melnoto.pcb.util;

import java.util.regex.Pattern;

/**
 * 输入校验；null一律视为不合法
 */
public class VerifyUtils {

	// 手机号：1开头的11位数字
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	// 固话：可带0开头的区号(可带"-")，7或8位号码
	private static final Pattern TELE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");
	/**
	 * Digits only, at least one, so an empty string fails.
	 */
	private static final Pattern NUMBER = Pattern.compile("^\\d+$");
	// 密码：只含字母和数字
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");

	public static boolean isMobileNumber(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isTeleNumber(String str) {
		return str != null && TELE.matcher(str).matches();
	}

	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}

	public static boolean isLength(String str, int min, int max) {
		// Both bounds are inclusive: min 6 and max 16 accept 6 through 16 characters.
		return str != null && str.length() >= min && str.length() <= max;
	}

	public static boolean isPassword(String str) {
		return str != null && PASSWORD.matcher(str).matches();
	}
}
