package com.elnoria.hschefu.shop.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical list that measures all its rows (for lists inside a scroll view). */
class FullyLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically() = false
}
