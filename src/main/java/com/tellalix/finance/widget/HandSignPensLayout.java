/*
 * After inflation, sets every HandSignPenView child's pen index to that child's position among the
 * layout's children, so a pen index can be used directly to fetch its child.
 */
package com.tellalix.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 手写签名的选笔面板：子控件都是 HandSignPenView，第 i 个就是第 i 支笔（颜色 i/3，粗细 i%3），
 * 所以笔的序号可直接用来取子控件。
 */
public class HandSignPensLayout extends LinearLayout {

    public HandSignPensLayout(Context context) {
        super(context);
    }

    public HandSignPensLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The index counts every child, not only pens, so a non-pen view at position 0 would give
        // the first pen index 1.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HandSignPenView) {
                ((HandSignPenView) child).setPenIndex(i);
            }
        }
    }
}
