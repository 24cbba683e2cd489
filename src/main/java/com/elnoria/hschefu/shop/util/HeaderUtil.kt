/*
 * Builds the header object sent with API requests. getHeader creates a fresh PostHeader on every
 * call. It fills in the app id, the installed version name, a device description built from Build
 * fields and the current token from UserManager. It stores the result in the shared postHeader
 * field before returning it. The version lookup reads this app's own PackageInfo and yields null
 * if the package is not found.
 */
package com.elnoria.hschefu.shop.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.bean.PostHeader

class HeaderUtil {

    companion object {
        /**
         * Replaced on every getHeader call, so it holds the last header built rather than a cached
         * one.
         */
        var postHeader: PostHeader? = null

        @JvmStatic
        fun getHeader(): PostHeader {

            postHeader = PostHeader()
            postHeader?.setApp("hschefu-android-shop")
            postHeader?.setVer(getVersionName(AppManager.getInstance()))
            // The result has the form "brand:X-model:Y-skd_int:30-release:11 ", ending with a
            // space.
            postHeader?.setOs("brand:" + Build.BRAND + "-model:" + Build.MODEL + "-skd_int:" + Build.VERSION.SDK_INT + "-release:" + Build.VERSION.RELEASE + " ")
            postHeader?.setToken(UserManager.getInstance().loadToken())
            return postHeader!!
        }

        private fun getVersionName(context: Context): String? {
            var versionName: String?
            try {
                val packageManager = context.packageManager
                // Flag 0 requests no extra package data, since only versionName is read.
                val packInfo = packageManager.getPackageInfo(context.packageName, 0)
                versionName = packInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                versionName = null
            }

            return versionName
        }

        private fun getAppName(context: Context): String? {
            var applicationName: String?

            try {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                val stringId = packageInfo.applicationInfo.labelRes
                // Turns the label's string resource id into text for the current locale.
                applicationName = context.resources.getString(stringId)

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                applicationName = null
            }

            return applicationName

        }

        private fun getAppInfo(context: Context): String? {

            return try {
                val pkName = context.packageName
                val versionName = context.packageManager.getPackageInfo(pkName, 0).versionName
                val versionCode = context.packageManager
                        .getPackageInfo(pkName, 0).versionCode
                "packageName:$pkName-versionName:$versionName-versionCode:$versionCode"
            } catch (e: Exception) {
                null
            }

        }
    }

}
