/*
 * NestedScrollView whose own touch scrolling can be turned off with setNeedScroll(false).
 */
package com.tellalix.finance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * 可关掉自身滚动的 NestedScrollView（首页 fragment_first 的 scrollView）：
 * setNeedScroll(false) 时不再拦截和处理滑动，交给内部的列表。
 */
class NeedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    private var needScroll = true

    fun setNeedScroll(needScroll: Boolean) {
        this.needScroll = needScroll
    }

    /**
     * When needScroll is false, both overrides return false without calling super, so touches are
     * neither intercepted nor consumed and stay with the child views. The nested-scroll callbacks
     * are not overridden.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = needScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = needScroll && super.onTouchEvent(ev)
}
