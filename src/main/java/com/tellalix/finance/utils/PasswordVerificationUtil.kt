/*
 * Accepts a password only if it has at least 6 characters, all ASCII letters or digits, with at
 * least one of each. On rejection it shows msg as a toast, or the default string resource when msg
 * is null or empty.
 */
package com.tellalix.finance.utils

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.finance.R
import java.util.regex.Pattern

object PasswordVerificationUtil {

    /**
     * 验证密码标准只能是字母数字且数字字母混合，长度至少6位
     */
    fun isCombinationPwd(context: Activity, pwd: String, msg: String? = null): Boolean {
        val regexNum = Pattern.compile("[0-9]")
        val regexLetter = Pattern.compile("[a-zA-Z]")
        val character = Pattern.compile("[^A-Za-z0-9]")
        val result = character.matcher(pwd).find()
        // "abc123" passes; "abcdef" fails for lack of a digit, and "abc-123" fails because "-"
        // matches character.
        return if (!result && pwd.length >= 6 && regexNum.matcher(pwd).find() && regexLetter.matcher(pwd).find()) {
            true
        } else {
            val m = if (msg.isNullOrEmpty()) context.getString(R.string.set_combination_password) else msg
            ToastUtils.showShort(m)
            false
        }
    }
}
