/*
 * Builds date formats for a pattern in the default locale, and reads the current year from a
 * Calendar in the default time zone.
 */
package me.evdanor.java.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtils {

    /**
     * 按自定义格式创建日期时间格式（默认时区）
     */
    public static SimpleDateFormat getDateTimeFormatByCustom(String pattern) {
        // Returns a new instance on each call, since a SimpleDateFormat is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
