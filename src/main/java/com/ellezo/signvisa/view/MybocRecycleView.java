/*
 * A RecyclerView that measures its height against a near-unbounded AT_MOST limit. It therefore
 * grows to the full height of its items and leaves scrolling to a parent.
 */
package com.ellezo.signvisa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 放在滚动页里的列表：按全部内容的高度量出，由外层滚动。
 */
public class MybocRecycleView extends RecyclerView {

    public MybocRecycleView(Context context) {
        super(context);
    }

    public MybocRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, whose top 2 bits hold the
        // mode. The width spec passes through unchanged.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
