/*
 * Reads screen, status bar and action bar sizes from the application context, and converts between
 * dp, sp and px. Every conversion adds 0.5 before truncating to Int, so results round to the
 * nearest pixel or unit.
 */
package com.tellalix.common.utils

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager
import com.tellalix.common.base.BaseApplication

/**
 * 屏幕(View)固定宽高，单位默认像素
 */
object ScreenUtil {

    fun getStatusBarHeight(): Int {
        var result: Int = 0
        try {
            // The status bar height resource id is read by reflection from the internal dimen
            // class. Any failure there is printed, and 0 is returned.
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val obj = clazz.newInstance()
            val height = clazz.getField("status_bar_height")[obj].toString().toInt()
            result = BaseApplication.instance.resources.getDimensionPixelSize(height)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun getActionBarHeight() = TypedValue().run {
        // resolveAttribute returns false when the current theme has no actionBarSize, and the
        // height is then 0.
        if (BaseApplication.instance.theme.resolveAttribute(android.R.attr.actionBarSize, this, true)) {
            TypedValue.complexToDimensionPixelSize(
                data,
                BaseApplication.instance.resources.displayMetrics
            )
        } else 0
    }

    /**
     * 获取屏幕的宽度
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    fun getScreenWidth() = (BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
        Point().run {
            // getSize writes the display size into this Point, and x is taken as the width.
            defaultDisplay.getSize(this)
            x
        }
    }

    /**
     * 获取屏幕的高度
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    fun getScreenHeight() = (BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
        Point().run {
            defaultDisplay.getSize(this)
            y
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(dpValue: Float): Int {
        val scale = BaseApplication.instance.resources.displayMetrics.density
        // With a density of 2.75, 10dp gives 27.5 + 0.5 = 28.0, which becomes 28px.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dp2px(dpValue: Int): Int {
        val scale = BaseApplication.instance.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从像素(px)转成为 dp
     */
    fun px2dp(pxValue: Float): Int {
        val scale = BaseApplication.instance.resources.displayMetrics.density
        // With a density of 3, 100px gives 33.33 + 0.5 = 33.83, which truncates to 33dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率px 转换为 sp
     */
    fun px2sp(pxValue: Float): Int {
        // scaledDensity also includes the user's font size setting, so the same px value can give
        // a different sp on each device.
        val fontScale = BaseApplication.instance.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率 sp to px
     */
    fun sp2px(spValue: Float): Int {
        val fontScale = BaseApplication.instance.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }
}
