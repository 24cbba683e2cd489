// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the members this app calls.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

/** Picks an item type per item and a layout per item type for a BaseQuickAdapter. */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public abstract int getItemType(T t);

    public void registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
