/*
 * NestedScrollView that reports each vertical scroll change to an optional OnScrollistener as the
 * previous and new top offsets, ignoring horizontal movement.
 */
package com.elnoria.hschefu.shop.widget;

import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;

import com.elnoria.hschefu.shop.interfaces.OnScrollistener;

public class TranslateNestedScrollview extends NestedScrollView{
    private OnScrollistener onScrollistener;
    public TranslateNestedScrollview(Context context) {
        super(context);
    }

    public TranslateNestedScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateNestedScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnScrollistener getOnScrollistener() {
        return onScrollistener;
    }

    public void setOnScrollistener(OnScrollistener onScrollistener) {
        this.onScrollistener = onScrollistener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (onScrollistener != null) {
            onScrollistener.onScroll(oldt, t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
