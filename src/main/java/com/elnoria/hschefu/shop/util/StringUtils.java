package com.elnoria.hschefu.shop.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Locale;

/** Price, mileage and volume texts, and input checks. */
public class StringUtils {

    /** A price in yuan as 万 (ten thousands), two decimals at most. */
    public static String formatPrice(int yuan) {
        return new DecimalFormat("0.##").format(yuan / 10000.0);
    }

    /** A price with thousands separators, two decimals. */
    public static String formatPriceComma(int value) {
        return new DecimalFormat("#,##0.00").format(value / 100.0);
    }

    /** A mileage in km as 万公里. */
    public static String formatMileage(int km) {
        return new DecimalFormat("0.##").format(km / 10000.0);
    }

    /** A displacement in ml as litres. */
    public static String formatMl(int ml) {
        return String.format(Locale.US, "%.1f", ml / 1000.0);
    }

    public static boolean isPhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isCode(String text) {
        return text != null && text.matches("\\d{4,6}");
    }

    public static boolean isCardId(String text) {
        return text != null && text.matches("\\d{17}[\\dXx]|\\d{15}");
    }

    public static boolean isChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]");
    }

    public static boolean isAllChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isNumberAbc(String text) {
        return text != null && text.matches("[0-9a-zA-Z]+");
    }

    /** True when the text holds a character that is neither a letter, a digit nor Chinese. */
    public static boolean isSymbol(String text) {
        return text != null && text.matches(".*[^0-9a-zA-Z\\u4e00-\\u9fa5].*");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String Str2MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
