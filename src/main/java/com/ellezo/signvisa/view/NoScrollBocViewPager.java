/*
 * A ViewPager whose swipe paging can be switched off for good. Once disableScroll runs, it neither
 * intercepts nor handles touches, so the touches reach its child views.
 */
package com.ellezo.signvisa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 签名板的分页：disableScroll 后不能用手势翻页（手势留给签名），只能用箭头翻。
 */
public class NoScrollBocViewPager extends ViewPager {

    private boolean scrollable = true;

    public NoScrollBocViewPager(Context context) {
        super(context);
    }

    public NoScrollBocViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableScroll() {
        scrollable = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the gesture to the child, and no method sets the flag back
        // to true.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
