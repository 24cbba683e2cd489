/*
 * Shows a toast reporting e-installment signing success on any received broadcast; if that toast
 * throws, a second toast reports a callback error and the stack trace is printed.
 */
package com.tellalix.finance.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.utils.ToastUtil

/**
 * 类的作用 e分期签约提醒
 */
class HrSignReceiver : BroadcastReceiver() {

    private val api by lazy { if (EnvironmentHelper.originEnvironment == "prod") "api" else "" }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            ToastUtil.toast(context, "e分期签约成功")
        } catch (e: Exception) {
            ToastUtil.toast(context, "e分期回调后台报错")
            e.printStackTrace()
        }
    }
    companion object{
        var callbackType = 1
    }
}
