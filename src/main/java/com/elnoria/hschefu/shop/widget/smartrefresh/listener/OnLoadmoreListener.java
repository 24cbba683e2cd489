/*
 * Told when an end pull is released far enough; the layout ends loading.
 */
package com.elnoria.hschefu.shop.widget.smartrefresh.listener;

import com.elnoria.hschefu.shop.widget.smartrefresh.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
