/*
 * Reduces an instant in epoch milliseconds to its year and day of year, read through the default
 * Calendar and time zone.
 */
package com.zenrevik.analytics.utils;

import java.util.Calendar;

/**
 * Description: 一个时刻所在的日期（年、年内的第几天）<br>
 */
public class KWDate {

	public final int year;
	public final int dayOfYear;

	public KWDate(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		year = calendar.get(Calendar.YEAR);
		dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * True when today (in the device's time zone) is a later day than date.
	 */
	public static boolean dayAfter(KWDate date) {
		KWDate today = new KWDate(System.currentTimeMillis());
		// Year is compared first, then day: 1 January of next year beats day 365 of this year
		// despite the smaller day number.
		return today.year > date.year || (today.year == date.year && today.dayOfYear > date.dayOfYear);
	}
}
