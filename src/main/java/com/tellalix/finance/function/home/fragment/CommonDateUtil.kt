package com.tellalix.finance.function.home.fragment

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Dates of the used-car info page: a picked yyyy-MM-dd day as China time (GMT+8) for the server. */
object CommonDateUtil {
    /** The day as "yyyy-MM-dd"; text that is no date comes back as it is. */
    fun GMTDate2CSTWithDay(date: String): String = GMTDate2CST(date, "yyyy-MM-dd")
}

/** The day as "yyyy-MM-dd HH:mm:ss" in China time; text that is no date comes back as it is. */
fun GMTDate2CST(date: String, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    val cst = TimeZone.getTimeZone("GMT+8")
    val day = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).apply { timeZone = cst }.parse(date) }.getOrNull() ?: return date
    return SimpleDateFormat(pattern, Locale.CHINA).apply { timeZone = cst }.format(day)
}
