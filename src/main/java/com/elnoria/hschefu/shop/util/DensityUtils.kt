/*
 * Converts between dp and pixels, rounding by adding 0.5 before truncation, and reads the screen
 * width in pixels from the system display metrics.
 */
package com.elnoria.hschefu.shop.util

import android.content.Context
import android.content.res.Resources

/** Size conversions and the screen width. */
object DensityUtils {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dip(px: Float): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenW(): Int = Resources.getSystem().displayMetrics.widthPixels
}
