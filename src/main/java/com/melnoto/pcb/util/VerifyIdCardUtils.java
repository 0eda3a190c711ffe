/*
 * Checks a 15- or 18-digit ID number in a fixed order: length, digits, month and day, a real birth
 * date within the last 150 years, the region prefix, and for 18 digits the weighted checksum.
 * Returns the message for the first failed check, or an empty string when all pass.
 */
package com.melnoto.pcb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验(15位或18位)
 */
public class VerifyIdCardUtils {

	// 省级行政区代码
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");
	// 前17位的加权因子
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 加权和模11对应的校验码
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 合法时返回""，否则返回错误信息；出生日期不存在时抛出ParseException
	 */
	public static String idCardValidate(String idCard) throws ParseException {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 15位号码补上"19"年份前缀，与18位号码的前17位同构
		String ai = idCard.length() == 18 ? idCard.substring(0, 17)
				: idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
		// Either way ai has 17 characters, with the birth date at index 6 to 13, the month at 10
		// to 11 and the day at 12 to 13.
		if (!VerifyUtils.isNumber(ai)) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}

		int month = Integer.parseInt(ai.substring(10, 12));
		int day = Integer.parseInt(ai.substring(12, 14));
		if (month < 1 || month > 12) {
			return "身份证月份无效。";
		}
		if (day < 1 || day > 31) {
			return "身份证日期无效。";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing turns an impossible date, such as month 02 day 30, into a
		// ParseException instead of rolling it over.
		format.setLenient(false);
		Date birthday = format.parse(ai.substring(6, 14));
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.YEAR, -150);
		if (birthday.after(new Date()) || birthday.before(earliest.getTime())) {
			return "身份证生日不在有效范围。";
		}

		if (!AREA_CODES.contains(ai.substring(0, 2))) {
			return "身份证地区编码错误。";
		}

		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (ai.charAt(i) - '0') * WEIGHTS[i];
			}
			// Worked example: a weighted sum of 90 gives 90 % 11 = 2, which maps to 'X'; a
			// lower-case 'x' also passes.
			if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码。";
			}
		}
		return "";
	}
}
