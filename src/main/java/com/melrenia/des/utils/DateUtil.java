/*
 * Formats a Date with the given pattern, using the default locale and time zone.
 */
package com.melrenia.des.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_HM = "HH:mm";

    public static String date2Str(Date date, String format) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
