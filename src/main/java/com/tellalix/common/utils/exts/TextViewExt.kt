/*
 * Helpers that put a drawable on one side of a TextView and keep the other three compound
 * drawables. setCompoundDrawables does not size drawables, so each setter first sets the bounds to
 * the drawable's minimum size. clearDrawable removes all four drawables.
 */
package com.tellalix.common.utils.exts

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * 获取Drawable
 */
fun Context.getDrawableRes(@DrawableRes resId: Int): Drawable {
    // The !! makes a missing drawable throw here, so the ?.run blocks in the setters below always
    // run.
    return ContextCompat.getDrawable(this, resId)!!
}

/**
 * 设置textview 左侧图片
 */
fun TextView.drawableLeft(@DrawableRes id: Int) {
    context.getDrawableRes(id)?.run {
        this.setBounds(0, 0, minimumWidth, minimumHeight)
        // compoundDrawables is in left, top, right, bottom order, and only index 0 is replaced
        // here.
        this@drawableLeft.setCompoundDrawables(
            this,
            compoundDrawables[1], compoundDrawables[2],
            compoundDrawables[3]
        )
    }

}

/**
 * 设置textview 下面图片
 */
fun TextView.drawableBottom(@DrawableRes id: Int) {

    context.getDrawableRes(id)?.run {
        this.setBounds(0, 0, minimumWidth, minimumHeight)
        // Index 3 is the bottom slot, and the other three slots are passed back unchanged.
        this@drawableBottom.setCompoundDrawables(
            compoundDrawables[0], compoundDrawables[1],
            compoundDrawables[2], this
        )
    }
}

/**
 * 设置textview 右面图片
 */
fun TextView.drawableRight(@DrawableRes id: Int) {
    context.getDrawableRes(id)?.run {
        this.setBounds(0, 0, minimumWidth, minimumHeight)
        this@drawableRight.setCompoundDrawables(
            compoundDrawables[0], compoundDrawables[1],
            this,
            compoundDrawables[3]
        )
    }
}

/**
 * 设置textview 上面图片
 */
fun TextView.drawableTop(@DrawableRes id: Int) {
    context.getDrawableRes(id)?.run {
        this.setBounds(0, 0, minimumWidth, minimumHeight)
        this@drawableTop.setCompoundDrawables(
            compoundDrawables[0], this, compoundDrawables[2],
            compoundDrawables[3]
        )
    }
}

/**
 * Works like the resource version, but takes a ready drawable and overwrites its bounds.
 */
fun TextView.drawableTop(dw: Drawable) {
    dw.setBounds(0, 0, dw.minimumWidth, dw.minimumHeight)
    this@drawableTop.setCompoundDrawables(
        compoundDrawables[0], dw, compoundDrawables[2],
        compoundDrawables[3]
    )
}

/**
 * 清除图片
 */
fun TextView.clearDrawable() {
    this@clearDrawable.setCompoundDrawables(null, null, null, null)
}
