/*
 * Shows short or long toasts through one shared Toast, cancelling the previous one first so that a
 * new message replaces the old one instead of waiting behind it. The content overloads show any
 * object's toString(), and the resource overloads read the string from the context. toastError
 * chooses between a server message, an exception message and a fixed fallback.
 * isNotificationEnabled uses reflection to ask AppOpsManager whether the app may post
 * notifications.
 */
package com.tellalix.common.utils

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.text.TextUtils

import androidx.annotation.StringRes

import com.mic.etoast2.Toast

import kotlin.jvm.JvmOverloads

/**
 * Toast统一管理类
 */
object ToastUtil {
    /**
     * Holds the last toast created; each show path cancels it and then replaces it.
     */
    private var sToast: Toast? = null

    /**
     * 短时间显示Toast
     * @param content 不能为空，否则不会弹出Toast
     */
    fun toast(context: Context, content: Any?) {
        // Null content shows nothing, and blank text returns before the cancel, so any toast
        // already on screen stays.
        if (content != null) {
            if (content.toString().isBlank()) {
                return
            }
            // The cancel is wrapped so that an exception from it is only printed and the new toast
            // still appears.
            try {
                sToast?.cancel()
            } catch (e:Exception){
                e.printStackTrace()
            }
            isNotificationEnabled(context)
            sToast = Toast.makeText(context, "", android.widget.Toast.LENGTH_SHORT)
            sToast?.setText(content.toString())
            sToast?.show()
        }
    }

    /**
     * 短时间显示Toast
     * @param resId 资源ID
     */
    fun toast(context: Context, @StringRes resId: Int) {
        // Here the cancel has no try, and getString throws Resources.NotFoundException for an id
        // that does not exist.
        sToast?.cancel()
        sToast = Toast.makeText(context, null, android.widget.Toast.LENGTH_SHORT)
        sToast?.setText(context.resources.getString(resId))
        sToast?.show()
    }

    /**
     * 长时间显示Toast
     * @param resId 资源ID
     */
    fun toastLong(context: Context, @StringRes resId: Int) {
        sToast?.cancel()
        sToast = Toast.makeText(context, null, android.widget.Toast.LENGTH_LONG)
        sToast?.setText(context.resources.getString(resId))
        sToast?.show()
    }

    /**
     * 长时间显示Toast
     * @param content 不能为空，否则不会弹出Toast
     */
    fun toastLong(context: Context, content: Any?) {
        // Only null is filtered, so blank text is still shown, unlike the short content overload.
        if (content != null) {
            sToast?.cancel()
            sToast = Toast.makeText(context, null, android.widget.Toast.LENGTH_LONG)
            sToast?.setText(content.toString())
            sToast?.show()
        }
    }

    /**
     * 显示错误消息
     * @param responseMsg 响应的错误消息
     * @param exceptMsg 异常信息
     */
    @JvmOverloads
    fun toastError(context: Context, responseMsg: String?, exceptMsg: String? = null) {
        // A null, empty or whitespace-only responseMsg is skipped, since toast() drops blank text,
        // so exceptMsg is tried instead. TextUtils.isEmpty treats null and "" as empty.
        if (!responseMsg.isNullOrBlank()) {
            //显示服务器的消息
            toast(context, responseMsg)
        } else if (!TextUtils.isEmpty(exceptMsg)) {
            //显示异常信息
            toast(context, exceptMsg)
        } else {
            //显示默认信息
            toast(context, "操作失败")
        }
    }
    /**
     * 检测系统设置 "允许通知"状态
     */
    @SuppressLint("WrongConstant")
    private fun isNotificationEnabled(context: Context): Boolean {
        val CHECK_OP_NO_THROW = "checkOpNoThrow"
        val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"

        // Below KitKat no check is made and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid

            try {
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                // Looks up checkOpNoThrow(int op, int uid, String packageName) on AppOpsManager.
                val checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String::class.java)
                val opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)

                // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored
                // and the op code is read.
                val value = opPostNotificationValue.get(Int::class.java) as Int
                // The result is true only when the returned mode equals MODE_ALLOWED.
                return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED

            } catch (e: Exception) {
                e.printStackTrace()
                // Any reflection failure, such as a missing method or field, gives false.
                return false
            }
        }

        return false
    }
}
