/*
 * Turns millisecond or second values into text with a SimpleDateFormat pattern, either as a clock
 * time in the device's zone or as a length of time read in GMT. Every call builds its own
 * SimpleDateFormat, so no formatter state is shared between calls or threads.
 */
package com.evronia.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * Formats a point in time (milliseconds since the epoch) in the device's time zone,
     * e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Formats a length of time in milliseconds, e.g. 65000 with "mm:ss" gives "01:05". The
     * length is read in GMT so that no time zone offset is added to it.
     */
    public static String formatTime(long durationMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(durationMillis));
    }

    /**
     * Formats a length of time in seconds, see {@link #formatTime(long, String)}.
     */
    public static String formatSeconds(long durationSeconds, String pattern) {
        // Seconds are turned into milliseconds first, so 65 with "mm:ss" also gives "01:05".
        return formatTime(durationSeconds * 1000L, pattern);
    }
}
