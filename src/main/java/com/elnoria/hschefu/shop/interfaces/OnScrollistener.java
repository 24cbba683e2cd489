package com.elnoria.hschefu.shop.interfaces;

public interface OnScrollistener {

    /**
     * Passes the scroll state as two ints, first and scrollY.
     */
    void onScroll(int first, int scrollY);

}
