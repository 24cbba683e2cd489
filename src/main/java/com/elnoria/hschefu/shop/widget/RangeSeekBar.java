/*
 * Draws an orange line between two white thumbs placed inside a 20 px inset on each side; NaN in
 * lowest means no bounds yet, and touches snap to whole numbers.
 */
package com.elnoria.hschefu.shop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs picking a range. Its bounds are the first range set; dragging a thumb
 * moves the nearer end and tells the listener.
 */
public class RangeSeekBar extends View {
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lowest = Float.NaN;
    private float highest;
    private float min;
    private float max;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(0xFFFF6A00);
        line.setStrokeWidth(6);
        thumb.setColor(0xFFFFFFFF);
        setMinimumHeight((int) (40 * context.getResources().getDisplayMetrics().density));
    }

    public void setValue(float min, float max) {
        // Only the first call sets the bounds; later ones move the thumbs and tell the listener
        // with isFromUser false.
        if (Float.isNaN(lowest)) {
            lowest = min;
            highest = max;
        }
        this.min = min;
        this.max = max;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, min, max, false);
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float x(float value) {
        float span = highest - lowest;
        // Example: bounds 0 to 100, width 440 and no padding give a 400 px track, so 25 lands at
        // 20 + 0.25 × 400 = 120; equal bounds put every value at the left end.
        return getPaddingLeft() + 20 + (span == 0 ? 0 : (value - lowest) / span) * (getWidth() - getPaddingLeft() - getPaddingRight() - 40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(x(min), y, x(max), y, line);
        canvas.drawCircle(x(min), y, 18, thumb);
        canvas.drawCircle(x(max), y, 18, thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Ignored until bounds exist and the track has width.
        if (Float.isNaN(lowest) || getWidth() <= 40) {
            return false;
        }
        float span = highest - lowest;
        float value = lowest + Math.max(0, Math.min(1, (e.getX() - getPaddingLeft() - 20) / (getWidth() - getPaddingLeft() - getPaddingRight() - 40))) * span;
        value = Math.round(value);
        // Example on that bar: x = 300 gives 70; with thumbs at 20 and 80, 80 is nearer so max
        // becomes 70; a tie moves min, and neither thumb can pass the other.
        if (Math.abs(value - min) <= Math.abs(value - max)) {
            min = Math.min(value, max);
        } else {
            max = Math.max(value, min);
        }
        invalidate();
        // The press itself moves a thumb silently; moves and the release report with isFromUser
        // true.
        if (listener != null && e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            listener.onRangeChanged(this, min, max, true);
        }
        return true;
    }
}
