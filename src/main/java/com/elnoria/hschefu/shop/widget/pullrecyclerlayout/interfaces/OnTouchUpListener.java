package com.elnoria.hschefu.shop.widget.pullrecyclerlayout.interfaces;

/** A pull list released: refresh or load more. */
public interface OnTouchUpListener {
    void OnRefreshing();

    void OnLoading();
}
