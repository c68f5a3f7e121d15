/*
 * Re-renders timestamps given as "yyyy-MM-dd HH:mm:ss" in a pattern the caller chooses, and can
 * append a Chinese weekday and a suffix. Both methods print the exception and return null when the
 * input does not parse.
 */
package cn.pelderix.meetoftuhao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
	/**
	 * Indexed by DAY_OF_WEEK minus one, where Sunday is 1.
	 */
	static String[] SUNDAY_FIRST_WEEKDAY_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	static String[] MONDAY_FIRST_WEEKDAY_NAMES = new String[] { "一", "二", "三", "四", "五", "六", "日" };

	/**
	 * 转成日期，添加周几
	 */
	public static String formatDateWithWeekday(String date, String format, String suffix) {
		String dateWithWeekday = null;
		Calendar calendar = Calendar.getInstance();
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
			calendar.setTime(d);
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			String[] weekdayNames = null;
			// The first weekday of the default locale picks the table. Both branches map a given
			// date to the same name.
			int firstDayOfWeek = calendar.getFirstDayOfWeek();
			if (firstDayOfWeek == Calendar.SUNDAY) {
				weekdayNames = SUNDAY_FIRST_WEEKDAY_NAMES;
			} else {
				// DAY_OF_WEEK starts at Sunday; shift it to a Monday-first index
				day = day - 1;
				// Sunday (1) becomes 0 after the shift and wraps to 7, which selects the last
				// entry of the Monday-first table. Monday (2) becomes 1 and selects the first
				// entry.
				if (day == 0)
					day = 7;
				weekdayNames = MONDAY_FIRST_WEEKDAY_NAMES;
			}
			// A null suffix appends nothing.
			dateWithWeekday = new SimpleDateFormat(format).format(d) + " 星期"
					+ weekdayNames[day - 1] 
					+ (suffix != null? suffix:"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateWithWeekday;
	}

	public static String reformatDateTime(String date, String format) {
		String formattedDateTime = null;
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
			formattedDateTime = new SimpleDateFormat(format).format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formattedDateTime;
	}
}
