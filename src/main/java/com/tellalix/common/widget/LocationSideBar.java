/*
 * Draws a vertical index of strings, each in an equal slice of the view's height, and maps each
 * touch to a slice. The field choose links drawing and touch: onTouchEvent sets it to the touched
 * index and calls invalidate, and onDraw shades the bar and highlights that entry while choose is
 * non-negative. The listener gets touchLetterChanged when the finger enters a new index and
 * touchUp when the gesture ends, after which choose returns to -1.
 */
package com.tellalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引侧边栏：从上到下均分高度画出每个字母，手指按下或滑动时回调手指所在的字母，抬起时回调最后的字母。
 */
public class LocationSideBar extends View {

    /**
     * "#" then A to Z until setCharacters replaces them.
     */
    private String[] characters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Index of the letter under the finger, or -1 when not touched.
     */
    private int choose = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTouchLetterChangedListener mOnTouchLetterChangedListener;

    public LocationSideBar(Context context) {
        this(context, null);
    }

    public LocationSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public String[] getCharacters() {
        return characters;
    }

    /**
     * The array is used as given. Resetting choose stops an old index from pointing past a shorter
     * array.
     */
    public void setCharacters(String[] characters) {
        this.characters = characters;
        choose = -1;
        invalidate();
    }

    public void setmOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.mOnTouchLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (characters == null || characters.length == 0) {
            return;
        }
        if (choose >= 0) {
            // A translucent black wash marks the bar as being touched.
            canvas.drawColor(Color.parseColor("#1A000000"));
        }
        // Each letter gets an equal share of the height and is centred in it.
        float cellHeight = (float) getHeight() / characters.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline is the spacing that centres the text height in the cell, minus the ascent,
        // which is negative. For example, with cellHeight 40, ascent -11 and descent 3: (40 - 14)
        // / 2 + 11 = 24 pixels below the cell top.
        float baselineOffset = (cellHeight - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        for (int i = 0; i < characters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#4680FA") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            canvas.drawText(characters[i], getWidth() / 2f, cellHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (characters == null || characters.length == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // Maps y to a slice. With 27 entries and height 540, y = 100 gives 100 / 540 * 27 = 5.0,
        // so index 5 ("E"). The clamp pulls touches dragged above the top or past the bottom (y =
        // 540 gives 27) back to the first or last entry.
        int index = (int) (event.getY() / getHeight() * characters.length);
        index = Math.max(0, Math.min(characters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reported once per letter entered, not on every move inside it.
                if (index != choose) {
                    choose = index;
                    if (mOnTouchLetterChangedListener != null) {
                        mOnTouchLetterChangedListener.touchLetterChanged(characters[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the last highlighted entry is reported. If nothing is highlighted,
                // the entry under the release point is used instead.
                String letter = choose >= 0 ? characters[choose] : characters[index];
                choose = -1;
                invalidate();
                if (mOnTouchLetterChangedListener != null) {
                    mOnTouchLetterChangedListener.touchUp(letter);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(String s);

        void touchUp(String s);
    }
}
