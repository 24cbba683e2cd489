package com.elnoria.hschefu.shop.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A letter index bar (A to Z); touching a letter tells the listener. */
public class WaveSideBar extends SideBar {
    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String letter);
    }

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        setOnTouchingLetterChangedListener(listener::onSelectIndexItem);
    }
}
