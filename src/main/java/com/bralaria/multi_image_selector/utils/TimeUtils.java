/*
 * Formats a millisecond timestamp, or a file's last-modified time, as a year-month-day string
 * through a formatter built from the given pattern.
 */
package com.bralaria.multi_image_selector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * 格式化：2010-10-10
	 * @param timeMiils
	 * @return
	 */
	public static String formatPhotoDate(long timeMiils) {
		return timeFormat(timeMiils, "yyyy-MM-dd");
	}

	/**
	 * 格式化：2010-10-10
	 * @param path
	 * @return
	 */
	public static String formatPhotoDate(String path) {
		File file = new File(path);
		if(file.exists()){
			long time = file.lastModified();
			return formatPhotoDate(time);
		}
		// A missing path yields the fixed epoch date instead of null, so callers always get a
		// formatted string.
		return "1970-01-01";
	}

	/**
	 * 格式化时间戳
	 * @param timeMillis
	 * @param pattern
	 * @return
	 */
	public static String timeFormat(long timeMillis,String pattern){
		// A new formatter on each call means no formatter state is shared between calls, and
		// Locale.CHINA fixes the locale.
		SimpleDateFormat sdf=new SimpleDateFormat(pattern,Locale.CHINA);
		return sdf.format(new Date(timeMillis));
	}
}
