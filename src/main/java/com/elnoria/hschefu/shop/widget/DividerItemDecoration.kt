/*
 * Gives the support divider an opaque grey drawable; a null context throws at the !!.
 */
package com.elnoria.hschefu.shop.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable

/** A 1px light grey line between list rows. */
class DividerItemDecoration(context: Context?, orientation: Int) :
        androidx.recyclerview.widget.DividerItemDecoration(context!!, orientation) {
    init {
        setDrawable(object : ColorDrawable(0xFFE5E5E5.toInt()) {
            // Size 1 makes the line one pixel thick whichever way the list runs.
            override fun getIntrinsicHeight() = 1
            override fun getIntrinsicWidth() = 1
        })
    }
}
