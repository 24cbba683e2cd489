package com.elnoria.hschefu.shop.widget.rollviewpager;

/** A tap on a page of a RollPagerView. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
