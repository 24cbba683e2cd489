// Stand-in for SmartRefreshLayout 1.1 (not served): the members this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setEnableLoadMore(boolean enabled);
}
