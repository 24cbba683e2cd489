/*
 * Shows pages in a ViewPager that fills this frame and moves to the next page every four seconds,
 * wrapping from the last page to the first. One self-reposting Runnable on a main-looper Handler
 * drives the turning. setAdapter and attaching to a window restart its wait, and detaching removes
 * it. Taps are read from every touch passing through the frame and reported with the current page
 * index.
 */
package com.elnoria.hschefu.shop.widget.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A banner: a ViewPager that turns to the next page every few seconds and tells taps. */
public class RollPagerView extends FrameLayout {
    private static final long DELAY = 4000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener listener;
    /**
     * Turns only with at least two pages; with three pages on index 2, (2 + 1) % 3 gives 0. It
     * reposts itself even when it does not turn, so pages added to the same adapter later start
     * rolling.
     */
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, DELAY);
        }
    };
    private final GestureDetector taps;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // No report without an adapter or pages, since the current item would name no real
                // page.
                if (listener != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                    listener.onItemClick(pager.getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        // Removing first keeps one pending roll only, so repeated calls do not speed up the
        // turning.
        handler.removeCallbacks(roll);
        handler.postDelayed(roll, DELAY);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children do, so a tap is noticed even when the
        // pager consumes it.
        taps.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(roll);
        handler.postDelayed(roll, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
