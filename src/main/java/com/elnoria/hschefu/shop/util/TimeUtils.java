package com.elnoria.hschefu.shop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts. */
public class TimeUtils {

    /** The date text re-written from one pattern to another; "" when it doesn't parse. */
    public static String dateFormat(String date, String from, String to) {
        if (date == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /** A time in milliseconds (as text) as yyyy-MM-dd. */
    public static String stampToDate(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** True when the date (yyyy-MM-dd) is after today. */
    public static boolean isDateOneBigger(String date) {
        return isDateOneBigger(date, stampToDate(String.valueOf(System.currentTimeMillis())));
    }

    /** True when the first date (yyyy-MM-dd) is after the second. */
    public static boolean isDateOneBigger(String one, String two) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return format.parse(one).after(format.parse(two));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
