/*
 * Validation guards that show a toast through the application context and then throw, so a failed
 * check ends the calling flow.
 */
package com.tellalix.finance.utils

import android.widget.EditText

import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.context.AppApplication

object CheckUtil {
    /**
     * Whitespace-only text counts as filled here, because only emptiness is checked.
     */
    fun etIsNotNull(et: EditText, noticeString: String): String {
        if (et.text.toString().isNotEmpty()) {
            return et.text.toString()
        }
        ToastUtil.toast(AppApplication.mInstance?.applicationContext!!, noticeString)
        throw NullPointerException(noticeString)
    }

    /**
     * The argument is the failure condition: true shows noticeString and throws.
     */
    fun checkTrue(isTrue: Boolean, noticeString: String) {
        if (isTrue) {
            ToastUtil.toast(AppApplication.mInstance?.applicationContext!!, noticeString)
            throw Exception()
        }
    }
}
