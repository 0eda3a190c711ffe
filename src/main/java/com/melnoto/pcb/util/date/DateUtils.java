/*
 * Parses full date-time strings and turns a past date into a short relative label; min_list
 * supplies the minute choices for a time picker.
 */
package com.melnoto.pcb.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DateUtils {

	/**
	 * 时间选择框中分钟列的可选值：整点与半点
	 */
	public static List<String> min_list = Arrays.asList("00", "30");

	private static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 解析"yyyy-MM-dd HH:mm:ss"，为空或格式不符时返回null
	 */
	public static Date getDate(String dateString) {
		if (dateString == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(FULL_FORMAT).parse(dateString);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 相对当前的时间描述：刚刚、N分钟前、N小时前、N天前(7天内)，更早的显示yyyy-MM-dd
	 */
	public static String getTimestampDateString(Date date) {
		if (date == null) {
			return "";
		}
		// Counts whole minutes, truncated: 90 minutes gives "1小时前", and 2 days 5 hours gives
		// "2天前". A future date gives negative minutes and so "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// 10080 minutes or more (seven days) fall through to a plain date.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
