/*
 * Converts between timestamps and date strings with SimpleDateFormat, using the default locale and
 * time zone.
 */
package com.melnetix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 日期与时间戳互转 */
public class DateUtils {

	/** 时间戳（秒或毫秒）转 yyyy-MM-dd HH:mm */
	public static String getDateToString(long time) {
		return getDateToString(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Values below 1e11 are treated as seconds: 1500000000 becomes 1500000000000 ms, while
	 * 1500000000000 is used unchanged.
	 */
	public static String getDateToString(long time, String pattern) {
		// 小于 1e11 的是秒
		return new SimpleDateFormat(pattern).format(new Date(time < 100000000000L ? time * 1000 : time));
	}

	/** yyyy-MM-dd 转时间戳（秒） */
	public static long getStringToDate1(String time) {
		try {
			// Dividing by 1000 gives seconds at local midnight of that day. An unparseable string
			// returns 0.
			return new SimpleDateFormat("yyyy-MM-dd").parse(time).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}
}
