/*
 * Shows one of twelve pens, four colours by three sizes, as a clickable image and exposes the
 * chosen pen's colour and stroke-width range. Each constructor runs init, which fills the static
 * colour and icon tables, reads the starting index from the first PenView attribute and applies it
 * through setPenIndex. setPenIndex is the one place that derives colour, widths and icon from the
 * index. Saved state carries only the index, so restoring replays it through the same path.
 */
package com.tellalix.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tellalix.finance.R;

import java.util.Arrays;
import java.util.List;

public class HandSignPenView extends AppCompatImageView {



    /**
     * The field starts at this sentinel, so the first setPenIndex call never matches it and always
     * applies.
     */
    private static final int INVALID_PEN_INDEX = -1;

    /**
     * Min and max stroke widths per size column (large, medium, small), matching the three icons
     * per colour.
     */
    private static final List<float[]> STROKES = Arrays.asList(
            new float[]{6.0F, 9.5F},
            new float[]{3, 6.5f},
            new float[]{1.5f, 5f});
    /**
     * Static tables shared by every instance: colours are refilled on each init, while icons are
     * loaded only once.
     */
    private static int[] penColors = new int[4];
    private static Drawable[] penDrawables = new Drawable[12];




    private int penIndex = INVALID_PEN_INDEX;
    private int penColor;
    private float minStrokeWidth;
    private float maxStrokeWidth;

    public HandSignPenView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HandSignPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HandSignPenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Bounds n to [min, max]; for example, clamp(-3, 0, 11) = 0 and clamp(20, 0, 11) = 11.
     */
    public static int clamp(int n, int min, int max) {
        if (n < min) {
            return min;
        } else if (n > max) {
            return max;
        } else {
            return n;
        }
    }

    /**
     * The tables are filled first because setPenIndex reads both of them.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        initColors();
        initPenDrawables();

        // Load attributes
        final int penIndex;

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.PenView,
                defStyle, 0);

        // Reads the first attribute of the PenView styleable and falls back to pen 0 when it is
        // absent.
        penIndex = a.getInteger(0, 0);

        a.recycle();

        setPenIndex(penIndex);
        setScaleType(ImageView.ScaleType.CENTER);
        setClickable(true);
        setFocusable(true);

        // A background given in XML or a style is kept; the default pen background is set only
        // when none was given.
        if (getBackground() == null) {
            setBackgroundDrawable(
                    getResources()
                            .getDrawable(R.drawable.hand_sign_bg_pen));
        }
    }

    private void initColors() {
        penColors[0] = getResources().getColor(R.color.black);
        penColors[1] = getResources().getColor(R.color.red);
        penColors[2] = getResources().getColor(R.color.green);
        penColors[3] = getResources().getColor(R.color.blue);
    }

    private void initPenDrawables() {
        // The first slot serves as the loaded flag, so later views reuse the same Drawable
        // objects.
        if (penDrawables[0] != null) {
            return;
        }

        // 注意初始化是一维数组的长度，与下面设置时对应
        penDrawables[0] = getResources().getDrawable(R.drawable.icon_pen_black_l);
        // Slots are colour-major, three sizes per colour, so slot = colour × 3 + size, which is
        // how setPenIndex splits the index.
        penDrawables[1] = getResources().getDrawable(R.drawable.icon_oen_black_m);
        penDrawables[2] = getResources().getDrawable(R.drawable.icon_oen_black_s);
        penDrawables[3] = getResources().getDrawable(R.drawable.icon_oen_red_l);
        penDrawables[4] = getResources().getDrawable(R.drawable.icon_oen_red_m);
        penDrawables[5] = getResources().getDrawable(R.drawable.icon_oen_red_s);
        penDrawables[6] = getResources().getDrawable(R.drawable.icon_oen_green_l);
        penDrawables[7] = getResources().getDrawable(R.drawable.icon_oen_green_m);
        penDrawables[8] = getResources().getDrawable(R.drawable.icon_oen_green_s);
        penDrawables[9] = getResources().getDrawable(R.drawable.icon_oen_blue_l);
        penDrawables[10] = getResources().getDrawable(R.drawable.icon_oen_blue_m);
        penDrawables[11] = getResources().getDrawable(R.drawable.icon_oen_blue_s);
    }

    public int getPenColor() {
        return penColor;
    }

    public float getMinStrokeWidth() {
        return minStrokeWidth;
    }

    public float getMaxStrokeWidth() {
        return maxStrokeWidth;
    }

    public int getPenIndex() {
        return penIndex;
    }

    public void setPenIndex(int penIndex) {
        // Returns early when the argument equals the stored index; otherwise the value is clamped
        // to the icon table's range before use.
        if (penIndex == this.penIndex) {
            return;
        }

        // 让penIndex的范围限于 0 ~ 11 之间
        this.penIndex = clamp(penIndex, 0, penDrawables.length - 1);
        // penIndex / 3范围为0~3
        this.penColor = penColors[this.penIndex / 3];
        // index / 3 picks the colour and index % 3 the size. Index 7 gives colour 2, widths
        // STROKES[1] = 3 to 6.5, and icon 7.
        this.minStrokeWidth = STROKES.get(this.penIndex % STROKES.size())[0];
        this.maxStrokeWidth = STROKES.get(this.penIndex % STROKES.size())[1];

        setImageDrawable(penDrawables[this.penIndex]);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the pen index is added to the framework's state; colour and widths are rebuilt from
        // it on restore.
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState saved = new SavedState(parcelable);

        saved.setPenIndex(this.penIndex);

        return saved;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of another type goes straight to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());

        // Goes through setPenIndex so the derived colour, widths and icon match the restored
        // index.
        setPenIndex(saved.getPenIndex());
    }

    private static class SavedState extends View.BaseSavedState {
        private int penIndex;

        private SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: superclass state first, then the index.
         */
        private SavedState(Parcel in) {
            super(in);
            this.penIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.penIndex);
        }

        /**
         * The Parcelable contract requires this creator to rebuild instances from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        private int getPenIndex() {
            return this.penIndex;
        }

        private void setPenIndex(int penIndex) {
            this.penIndex = penIndex;
        }
    }
}
