/*
 * Turns Date values into display strings. Fixed patterns go through one SimpleDateFormat helper,
 * another method gives whole seconds since the epoch, and a third builds a zero-padded year, month
 * and day string with Chinese unit markers.
 */
package com.melnoto.pcb.util.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {

    private static final String FULL_TIME_Format = "yyyy-MM-dd HH:mm";
    private static final String HOURS_MINS_Format = "HH:mm";

    public static String getFullTimeFormatString(Date date) {
        return getDateFormatString(date, FULL_TIME_Format);
    }

    public static String getHoursMinsFormatString(Date date) {
        return getDateFormatString(date, HOURS_MINS_Format);
    }

    public static String getDateFormatString(Date date, String formatString) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers; it uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        return format.format(date);
    }

    public static String getTimestampSecString(Date date) {
        // Integer division drops the milliseconds, so 1500 ms gives "1"; a null date returns null
        // rather than a string.
        return date == null ? null : String.valueOf(date.getTime() / 1000);
    }

    public static String getFullTimeFormatStringss(Date date) {
        //日期格式转换
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        String mYear = String.valueOf(c.get(Calendar.YEAR));
        // Calendar months count from zero, hence the +1; a single digit gets a leading zero, so
        // March becomes 03.
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);//获取月份
        if (mMonth.length() == 1) {
            mMonth = "0" + mMonth;
        }
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));//获取月份中的日期号码
        if (mDay.length() == 1) {
            mDay = "0" + mDay;
        }
        return new StringBuilder(String.valueOf(mYear)).append("年").append(mMonth).append("月").append(mDay).append("日").toString();
    }
}
