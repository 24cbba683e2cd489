package com.elnoria.hschefu.shop.interfaces;

public interface OnScrollistener {

    /**
     * Passes the scroll state as two ints, first and visible.
     */
    void onScroll(int first, int visible);

}
