/*
 * Collects small string helpers: format checks by regular expression, masking of numbers for
 * display, an MD5 hex digest, today's date as text and an age from an ID number. The checks return
 * false for null, and the masks return an empty string for null.
 */
package com.tellalix.common.utils

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * 字符串校验与格式化
 */
object StringUtils {

    /** 小写32位MD5 */
    fun Str2MD5(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray())
        // Each byte becomes two lowercase hex digits, so 16 bytes give 32 characters; %02x keeps
        // leading zeros, e.g. 0x0a becomes 0a.
        return digest.joinToString("") { String.format("%02x", it) }
    }

    /** 图片地址：相对路径补全资源域名 */
    fun checkImgUrl(url: String?): String = CheckUtil.checkResUrl(url)

    /** 11位手机号，1开头 */
    fun isCellPhoneNo(phone: String?): Boolean =
        phone != null && Pattern.matches("^1\\d{10}$", phone)

    /** 18位身份证号：17位数字加一位数字或X */
    fun isCardId(cardId: String?): Boolean =
        cardId != null && Pattern.matches("^\\d{17}[\\dXx]$", cardId)

    fun checkEmail(email: String?): Boolean =
        email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email)

    /** 月收入：最低1000，且为100的倍数 */
    fun inconme(income: String?): Boolean {
        // Non-numeric text, decimals and null fail; e.g. 1500 passes, but 1550 and 900 do not.
        val value = income?.toLongOrNull() ?: return false
        return value >= 1000 && value % 100 == 0L
    }

    /** 身份证号脱敏：保留前4位和后4位 */
    fun idNumberEncode(cardId: String?): String = mask(cardId, 4, 4)

    /** 证件号脱敏显示 */
    fun cnToEncode(cardId: String?): String = mask(cardId, 4, 4)

    /** 手机号脱敏：138****1234 */
    fun phoneEncode(phone: String?): String = mask(phone, 3, 4)

    private fun mask(text: String?, head: Int, tail: Int): String {
        // Text of head + tail characters or fewer comes back unmasked, e.g. a 7-character phone
        // stays whole; an 18-character ID keeps 4 and 4 with ten stars between.
        if (text == null || text.length <= head + tail) return text ?: ""
        return text.substring(0, head) + "*".repeat(text.length - head - tail) + text.substring(text.length - tail)
    }

    fun getTodyTime(format: String): String = SimpleDateFormat(format).format(Date())

    /** 由18位身份证号中的出生日期算周岁 */
    fun idNOToAge(cardId: String?): Int {
        // Characters 7 to 14 hold the yyyyMMdd birth date; shorter input, or an unparsable date
        // that throws, never reaches the age arithmetic.
        if (cardId == null || cardId.length < 14) return 0
        val birth = SimpleDateFormat("yyyyMMdd").parse(cardId.substring(6, 14)) ?: return 0
        val born = Calendar.getInstance().apply { time = birth }
        val now = Calendar.getInstance()
        // The year difference is lowered by one when this year's birthday, compared by month and
        // then by day, is still ahead.
        var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
            (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) age--
        return age
    }
}
