/*
 * Detects soft-keyboard changes by adding a global layout listener to the activity's decor view.
 * On each layout it compares the visible display frame with the decor height and notifies the
 * listener only when the covered height differs from the last one seen.
 */
package com.elnoria.hschefu.shop.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 判断键盘弹出
 */
object SoftKeyboardUtil {
    fun observeSoftKeyboard(activity: Activity, listener: OnSoftKeyboardChangeListener) {
        val window = activity.window
        val decorView = window.decorView
        val viewTreeObserver = decorView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Starts at -1 so the first layout always reports.
            internal var previousKeyboardHeight = -1
            override fun onGlobalLayout() {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val displayHeight = rect.bottom - rect.top
                val height = decorView.height
                val keyboardHeight = height - displayHeight
                if (previousKeyboardHeight != keyboardHeight) {
                    // The keyboard counts as hidden when more than 80% of the height is visible.
                    // With height 2000 and 1500 visible, the ratio is 0.75, so visible is true and
                    // keyboardHeight is 500.
                    val hide = (displayHeight.toDouble() / height) > 0.8
                    listener.onSoftKeyBoardChange(keyboardHeight, !hide)
                }
                previousKeyboardHeight = keyboardHeight
            }
        })
    }

    interface OnSoftKeyboardChangeListener {
        fun onSoftKeyBoardChange(softKeybardHeight: Int, visible: Boolean)
    }
}
