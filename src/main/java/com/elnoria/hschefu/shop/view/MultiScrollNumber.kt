/*
 * Shows an integer one character per TextView and counts up to a new value in ten steps 50 ms
 * apart.
 */
package com.elnoria.hschefu.shop.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A number shown one digit per cell, counting up to the value set. */
class MultiScrollNumber @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private var textSize = 18
    private var number = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setTextSize(size: Int) {
        textSize = size
        show(number)
    }

    /** Shows the value, rolling from 0 to it. */
    fun setNumber(value: Int) {
        number = value
        val steps = 10
        for (i in 1..steps) {
            // Step i shows value × i / 10 in long arithmetic, so 57 at step 3 shows 17 and step 10
            // shows exactly 57 after 500 ms.
            postDelayed({ show(value.toLong().times(i).div(steps).toInt()) }, i * 50L)
        }
        // A detached view shows the final value at once instead of starting from 0.
        show(if (isAttachedToWindow) 0 else value)
    }

    private fun show(value: Int) {
        val text = value.toString()
        // Cells are added and removed at the front, then every cell is rewritten from the left.
        while (childCount < text.length) {
            val digit = TextView(context)
            digit.setTextColor(Color.parseColor("#FF6A00"))
            digit.gravity = Gravity.CENTER
            addView(digit, 0)
        }
        while (childCount > text.length) removeViewAt(0)
        text.forEachIndexed { i, c ->
            val digit = getChildAt(i) as TextView
            digit.textSize = textSize.toFloat()
            digit.text = c.toString()
        }
    }
}
