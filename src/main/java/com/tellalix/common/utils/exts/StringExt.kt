/*
 * String checks and transforms: regex tests for mobile, fixed-line and email formats, masking of
 * phone-like text, and an uppercase hex MD5 digest. Each check returns false for an empty string
 * before any regex runs. toSecretPhone calls isPhone to choose its mask.
 */
package com.tellalix.common.utils.exts

import android.text.TextUtils
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * 手机正则
 */
private const val CELL_PHONE_REGEX = "(1)[0-9]{10}\$"

/**
 * 邮箱正则
 */
private const val MAIL_REGEX = "([_A-Za-z0-9-]+)(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})"

/**
 * 固定电话
 */
private const val REGEX_FIXED_PHONE = "^(010|02\\d|0[3-9]\\d{2})?\\d{6,8}\$"

/**
 * 判断是否是手机号
 * @receiver String
 * @return Boolean
 */
fun String.isPhone(): Boolean {
    return when {
        TextUtils.isEmpty(this) -> false
        else -> Pattern.matches(CELL_PHONE_REGEX, this)
    }
}

/**
 *  隐藏手机号中间位数
 * @receiver String
 * @return String?
 */
fun String.toSecretPhone(): String? {
    if (TextUtils.isEmpty(this) || this.length <= 4) {
        return this
    }
    if (this.isPhone()) {
        // A mobile number keeps its first three and last four digits, so 13812345678 becomes
        // 138****5678.
        return this.substring(0, 3) + "****" + this.substring(7)
    }
    // Any other text longer than four characters has its last four characters replaced, so
    // 12345678 becomes 1234****.
    return this.substring(0, this.length - 4) + "****"
}

/**
 * 判断是否是固定电话
 * @receiver String
 * @return Boolean
 */
fun String.isFixedPhone(): Boolean {
    return when {
        TextUtils.isEmpty(this) -> false
        else -> Pattern.matches(REGEX_FIXED_PHONE, this)
    }
}

/**
 * 判断是否是邮箱
 * @receiver String
 * @return Boolean
 */
fun String.isEmail(): Boolean {
    return when {
        TextUtils.isEmpty(this) -> false
        else -> Pattern.matches(MAIL_REGEX, this)
    }
}

/**
 * 转成md5字符串
 * @receiver String
 */
@Throws(Throwable::class)
fun String.toMd5(): String {
    try {
        val md = MessageDigest.getInstance("MD5")
        val results = md.digest(this.toByteArray(Charset.forName("utf-8")))
        return toHex(results)
    } catch (e: Exception) {
        // Any failure, such as no MD5 algorithm being available, is rethrown as an unchecked
        // RuntimeException.
        throw RuntimeException(e)
    }
}

private fun toHex(bytes: ByteArray): String {
    val HEX_DIGITS = "0123456789ABCDEF".toCharArray()
    val ret = StringBuilder(bytes.size * 2)
    for (i in bytes.indices) {
        // Each byte gives two characters, high nibble first. Masking after the shift drops the
        // sign bits, so the byte 0xAB (-85) yields "AB".
        ret.append(HEX_DIGITS[bytes[i].toInt() shr 4 and 0x0f])
        ret.append(HEX_DIGITS[bytes[i].toInt() and 0x0f])
    }
    return ret.toString()
}
