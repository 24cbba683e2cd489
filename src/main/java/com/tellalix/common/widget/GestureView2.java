package com.tellalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：上方显示提示文字（可带一个小九宫格预览），下方是 3×3 的点。
 * <p>
 * STATE_REGISTER (clearCache): the pattern is drawn twice; when both match it is saved, the view
 * switches to STATE_LOGIN and reports success with STATE_LOGIN.
 * STATE_LOGIN (clearCacheLogin): a drawing is checked against the saved pattern; each miss reports
 * the tries left through gestureNotify, and the last miss reports gestureVerifyFailedListener.
 * The view keeps the pattern itself, in the SP_COOKIE preferences.
 */
public class GestureView2 extends View {

    public static final int STATE_LOGIN = 100;
    public static final int STATE_REGISTER = 101;

    private static final String PREF_NAME = "SP_COOKIE";
    private static final String KEY_GESTURE = "gesture_password";
    /**
     * Fewest points a pattern may link.
     */
    private static final int MIN_POINTS = 4;
    /**
     * Wrong drawings allowed in STATE_LOGIN before it gives up.
     */
    private static final int MAX_TRIES = 5;
    private static final long ERROR_SHOW_MS = 600;

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_SELECTED = Color.parseColor("#4680FA");
    private static final int COLOR_ERROR = Color.parseColor("#E42626");
    private static final int COLOR_TEXT = Color.parseColor("#666666");

    private GestureCallBack gestureCallBack;
    private int state = STATE_LOGIN;
    private String tips = "请绘制手势密码";
    private boolean onlyDrawText = false;

    /**
     * The first drawing in STATE_REGISTER, waiting for its repeat; null before it.
     */
    private List<GestureBean> firstPattern;
    private final List<GestureBean> selected = new ArrayList<>();
    private int triesLeft = MAX_TRIES;
    /**
     * Set once the tries are used up; drawing is ignored until clearCacheLogin or clearCache.
     */
    private boolean locked = false;
    private boolean error = false;
    private boolean touching = false;
    private float touchX;
    private float touchY;

    private float gridLeft;
    private float gridTop;
    private float cell;
    private float radius;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            error = false;
            selected.clear();
            invalidate();
        }
    };

    public GestureView2(Context context) {
        this(context, null);
    }

    public GestureView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStrokeWidth(dp(1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(3));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(COLOR_TEXT);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    public GestureCallBack getGestureCallBack() {
        return gestureCallBack;
    }

    public void setGestureCallBack(GestureCallBack gestureCallBack) {
        this.gestureCallBack = gestureCallBack;
    }

    /**
     * 设置新手势：清空未完成的绘制，进入 STATE_REGISTER。The saved pattern is only replaced once the
     * new one has been drawn twice.
     */
    public void clearCache() {
        state = STATE_REGISTER;
        resetDrawing();
    }

    /**
     * 验证手势：清空未完成的绘制和错误次数，进入 STATE_LOGIN。
     */
    public void clearCacheLogin() {
        state = STATE_LOGIN;
        resetDrawing();
    }

    /**
     * true: only the tips text is drawn above the points; false: a small preview of the pattern is
     * drawn above the text too.
     */
    public void setOnlyDrawText(boolean onlyDrawText) {
        this.onlyDrawText = onlyDrawText;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public void setTips(String tips) {
        this.tips = tips;
        invalidate();
    }

    /**
     * Top of the first row of points, in pixels from the top of this view.
     */
    public int getFirstLineHeight() {
        return (int) (gridTop + cell / 2 - radius);
    }

    private void resetDrawing() {
        removeCallbacks(resetRunnable);
        firstPattern = null;
        selected.clear();
        error = false;
        touching = false;
        locked = false;
        triesLeft = MAX_TRIES;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float previewSize() {
        return dp(36);
    }

    private float topAreaHeight() {
        float text = textPaint.getFontSpacing() + dp(16);
        return onlyDrawText ? text : text + previewSize() + dp(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Without a fixed height the view is as tall as the tips area plus a square grid.
        int wanted = (int) (topAreaHeight() + width);
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float top = topAreaHeight();
        float side = Math.min(w, h - top);
        if (side < 0) {
            side = 0;
        }
        cell = side / 3;
        radius = cell * 0.3f;
        gridLeft = (w - side) / 2;
        gridTop = top;
    }

    private float centerX(GestureBean bean) {
        return gridLeft + cell * bean.getX() + cell / 2;
    }

    private float centerY(GestureBean bean) {
        return gridTop + cell * bean.getY() + cell / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = dp(8);
        if (!onlyDrawText) {
            drawPreview(canvas, y);
            y += previewSize() + dp(8);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textPaint.setColor(error ? COLOR_ERROR : COLOR_TEXT);
        canvas.drawText(tips == null ? "" : tips, getWidth() / 2f, y - fm.ascent, textPaint);

        int color = error ? COLOR_ERROR : COLOR_SELECTED;
        linePaint.setColor(color);
        for (int i = 1; i < selected.size(); i++) {
            GestureBean a = selected.get(i - 1);
            GestureBean b = selected.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        if (touching && !selected.isEmpty()) {
            GestureBean last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                GestureBean bean = new GestureBean(col, row);
                boolean on = selected.contains(bean);
                float cx = centerX(bean);
                float cy = centerY(bean);
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(on ? color : COLOR_NORMAL);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                if (on) {
                    circlePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius / 3, circlePaint);
                }
            }
        }
    }

    /**
     * A small 3×3 grid at the top; it lights the first drawing while its repeat is awaited, else
     * the points being drawn.
     */
    private void drawPreview(Canvas canvas, float top) {
        List<GestureBean> shown = firstPattern != null ? firstPattern : selected;
        float size = previewSize();
        float step = size / 3;
        float left = (getWidth() - size) / 2;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                boolean on = shown.contains(new GestureBean(col, row));
                circlePaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
                circlePaint.setColor(on ? COLOR_SELECTED : COLOR_NORMAL);
                canvas.drawCircle(left + step * col + step / 2, top + step * row + step / 2, step / 4, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || cell <= 0) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(resetRunnable);
                error = false;
                selected.clear();
                touching = true;
                addPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                finishDrawing();
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                selected.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addPointAt(float x, float y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                GestureBean bean = new GestureBean(col, row);
                float dx = x - centerX(bean);
                float dy = y - centerY(bean);
                if (dx * dx + dy * dy <= radius * radius && !selected.contains(bean)) {
                    // A point the line passes straight over (e.g. the centre between two corners)
                    // is linked too.
                    if (!selected.isEmpty()) {
                        GestureBean last = selected.get(selected.size() - 1);
                        if ((last.getX() + col) % 2 == 0 && (last.getY() + row) % 2 == 0) {
                            GestureBean middle = new GestureBean((last.getX() + col) / 2, (last.getY() + row) / 2);
                            if (!selected.contains(middle)) {
                                selected.add(middle);
                            }
                        }
                    }
                    selected.add(bean);
                    return;
                }
            }
        }
    }

    private void finishDrawing() {
        if (selected.isEmpty()) {
            return;
        }
        List<GestureBean> pattern = new ArrayList<>(selected);
        if (state == STATE_REGISTER) {
            if (pattern.size() < MIN_POINTS) {
                tips = "至少连接" + MIN_POINTS + "个点，请重新绘制";
                showError();
            } else if (firstPattern == null) {
                firstPattern = pattern;
                tips = "请再次绘制手势密码";
                selected.clear();
            } else if (encode(firstPattern).equals(encode(pattern))) {
                getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                        .putString(KEY_GESTURE, encode(pattern)).apply();
                state = STATE_LOGIN;
                firstPattern = null;
                triesLeft = MAX_TRIES;
                selected.clear();
                if (gestureCallBack != null) {
                    gestureCallBack.gestureVerifySuccessListener(STATE_LOGIN, pattern, true);
                }
            } else {
                firstPattern = null;
                tips = "与上次绘制不一致，请重新绘制";
                showError();
            }
            return;
        }
        String saved = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_GESTURE, null);
        if (saved != null && saved.equals(encode(pattern))) {
            triesLeft = MAX_TRIES;
            selected.clear();
            if (gestureCallBack != null) {
                gestureCallBack.gestureVerifySuccessListener(STATE_LOGIN, pattern, true);
            }
            return;
        }
        triesLeft--;
        showError();
        if (triesLeft > 0) {
            if (gestureCallBack != null) {
                gestureCallBack.gestureNotify(triesLeft);
            }
        } else {
            locked = true;
            if (gestureCallBack != null) {
                gestureCallBack.gestureVerifyFailedListener();
            }
        }
    }

    /**
     * Shows the drawing in red for a moment, then clears it.
     */
    private void showError() {
        error = true;
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, ERROR_SHOW_MS);
    }

    /**
     * Points as grid indices 0..8 in drawing order, e.g. an "L" down the left column and along the
     * bottom is "03678".
     */
    private static String encode(List<GestureBean> pattern) {
        StringBuilder sb = new StringBuilder();
        for (GestureBean bean : pattern) {
            sb.append(bean.getY() * 3 + bean.getX());
        }
        return sb.toString();
    }

    /**
     * One point of the grid: column x and row y, both 0..2.
     */
    public static class GestureBean {
        private final int x;
        private final int y;

        public GestureBean(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof GestureBean)) {
                return false;
            }
            GestureBean other = (GestureBean) o;
            return x == other.x && y == other.y;
        }

        @Override
        public int hashCode() {
            return y * 3 + x;
        }

        @Override
        public String toString() {
            return "GestureBean{x=" + x + ", y=" + y + "}";
        }
    }

    public interface GestureCallBack {
        /**
         * A wrong drawing in STATE_LOGIN; count is how many tries are left.
         */
        void gestureNotify(int count);

        /**
         * A pattern was verified (STATE_LOGIN) or set (drawn twice alike in STATE_REGISTER).
         */
        void gestureVerifySuccessListener(int stateFlag, List<GestureBean> data, boolean success);

        /**
         * The tries in STATE_LOGIN are used up.
         */
        void gestureVerifyFailedListener();
    }
}
