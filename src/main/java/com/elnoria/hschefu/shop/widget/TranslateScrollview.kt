/*
 * Forwards each scroll change to an optional listener.
 */
package com.elnoria.hschefu.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.elnoria.hschefu.shop.interfaces.OnScrollistener

/** A ScrollView that tells its scroll position. */
class TranslateScrollview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private var listener: OnScrollistener? = null

    fun setOnScrollistener(listener: OnScrollistener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after the base class and passes only the new horizontal and vertical offsets;
        // nothing is reported before a listener is set.
        listener?.onScroll(l, t)
    }
}
