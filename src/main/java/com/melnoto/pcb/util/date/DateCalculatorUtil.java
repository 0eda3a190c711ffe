/*
 * Builds labels and dates for the current Monday-to-Sunday week: monday steps today back by its
 * week index, and both public methods walk seven days forward from it.
 */
package com.melnoto.pcb.util.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 本周(周一到周日)的日期计算
 */
public class DateCalculatorUtil {

	private static final String[] WEEK_NAMES = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * 本周周一的日历
	 */
	private static Calendar monday() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -todayIndex());
		return c;
	}

	/**
	 * 今天在本周中的下标：周一为0，周日为6
	 */
	private static int todayIndex() {
		// Calendar numbers Sunday as 1 and Saturday as 7, so Monday (2) gives (2+5)%7 = 0 and
		// Sunday (1) gives 6.
		return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/**
	 * 前7项为周一到周日的标签(星期与月-日)，第8项为今天的下标
	 */
	public static String[] getWeekDays() {
		String[] result = new String[8];
		Calendar c = monday();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		for (int i = 0; i < 7; i++) {
			result[i] = WEEK_NAMES[i] + "\n" + format.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The eighth slot holds the index as text, for example "2" on a Wednesday.
		result[7] = String.valueOf(todayIndex());
		return result;
	}

	/**
	 * 周一到周日的日期，格式yyyy-MM-dd
	 */
	public static String[] getWeekDaysDate() {
		String[] result = new String[7];
		Calendar c = monday();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 7; i++) {
			result[i] = format.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return result;
	}
}
