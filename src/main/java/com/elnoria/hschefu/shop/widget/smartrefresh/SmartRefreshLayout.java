/*
 * Moves its first child (or itself when it has none) with the finger when a drag starts at the top
 * or end of that content, and asks a listener to refresh or load more on a release far enough.
 * onInterceptTouchEvent picks the direction and onTouchEvent moves the content and decides on
 * release. The state stays REFRESHING or LOADING until a posted finish runs, and no new drag is
 * taken meanwhile.
 */
package com.elnoria.hschefu.shop.widget.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.elnoria.hschefu.shop.widget.smartrefresh.api.RefreshLayout;
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnLoadmoreListener;
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnRefreshListener;

/**
 * Pull to refresh and pull to load more around one content view: dragging down at the top past
 * 60dp refreshes until finishRefresh(); dragging up at the end past 60dp loads more until
 * finishLoadmore().
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private final int trigger;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private int state = IDLE;
    private float downY;
    private int direction;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, e.g. 180 at density 3.
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        // Both finish methods post the same reset on the main thread after delayed milliseconds,
        // so either one ends whichever state is active.
        postDelayed(this::finish, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(this::finish, delayed);
        return this;
    }

    private void finish() {
        state = IDLE;
        content().animate().translationY(0).setDuration(200).start();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            direction = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            float dy = e.getY() - downY;
            // canScrollVertically(-1) false means the content is at its top; the move must pass
            // the touch slop first, so small moves still reach the child.
            if (dy > touchSlop && refreshListener != null && !content().canScrollVertically(-1)) {
                direction = 1;
            } else if (dy < -touchSlop && enableLoadmore && loadmoreListener != null && !content().canScrollVertically(1)) {
                direction = -1;
            }
        }
        // Returning true takes the rest of the gesture from the child; downY stays as recorded on
        // DOWN.
        return direction != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps the moves coming when no child took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (direction != 0) {
                    // Half the finger distance, clamped so a downward pull never moves the content
                    // up and an upward one never moves it down.
                    content().setTranslationY(direction > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release decides on half the distance: at density 3 a 400px pull gives 200, which
                // reaches 180 and refreshes, while 300px gives 150 and springs back.
                if (direction > 0 && dy / 2 >= trigger) {
                    state = REFRESHING;
                    refreshListener.onRefresh(this);
                } else if (direction < 0 && -dy / 2 >= trigger) {
                    state = LOADING;
                    loadmoreListener.onLoadmore(this);
                } else {
                    finish();
                }
                direction = 0;
                return true;
        }
        return super.onTouchEvent(e);
    }
}
