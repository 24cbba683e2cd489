/*
 * The layout side of a pull: a listener ends refreshing or loading through the finish calls,
 * optionally after a delay in milliseconds, and the setters that return the layout chain.
 */
package com.elnoria.hschefu.shop.widget.smartrefresh.api;

import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnLoadmoreListener;
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnRefreshListener;

/** What a refresh listener can tell the layout. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout setEnableLoadmore(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);
}
