/*
 * getItemOffsets reserves the gap below each qualifying row, and onDraw paints into the gaps of
 * the rows currently laid out. Both use the same rule for which rows get a gap. The two must stay
 * in step, or a band would overlap a row or a gap would be left blank.
 */
package com.tellalix.common.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖直列表的横向分割线：每一项下方留出 size 像素，并用 color 填满这段空隙，最后一项下方不加。
 * Built through Builder(context).size(px).color(color).build().
 */
class HorizontalDividerItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    private val size = builder.size
    private val paint = Paint().apply { color = builder.color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A row being removed has no position; it keeps no gap.
        if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, size)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding translationY makes the band follow a row during item animations. Adding the
            // bottom margin places the band below the margin, where the reserved offset begins.
            val top = child.bottom + params.bottomMargin + child.translationY.toInt()
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + size).toFloat(), paint)
        }
    }

    class Builder(context: Context) {
        internal var size = 1
        internal var color = Color.LTGRAY

        /**
         * 分割线高度，单位像素
         */
        fun size(size: Int): Builder {
            this.size = size
            return this
        }

        fun color(color: Int): Builder {
            this.color = color
            return this
        }

        fun build() = HorizontalDividerItemDecoration(this)
    }
}
