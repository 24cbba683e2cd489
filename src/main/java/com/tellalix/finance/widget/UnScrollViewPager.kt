/*
 * ViewPager whose swipe paging stays off until setCanScroll(true). While it is off, both touch
 * overrides return false, so drags neither intercept nor page and touches reach the children.
 */
package com.tellalix.finance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class UnScrollViewPager : ViewPager {
    /**
     * Defaults to false, so swiping starts disabled.
     */
    private var isCanScroll: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setCanScroll(isCanScroll: Boolean) {
        this.isCanScroll = isCanScroll
    }

    override fun onTouchEvent(arg0: MotionEvent): Boolean {
        return if (isCanScroll) super.onTouchEvent(arg0) else false
    }

    override fun onInterceptTouchEvent(arg0: MotionEvent): Boolean {

        return if (isCanScroll) super.onInterceptTouchEvent(arg0) else false
    }
}
