// Stand-in for SmartRefreshLayout 1.1 (not served): the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** Handed to a header in onInitialized; this app's header asks nothing of it. */
public interface RefreshKernel {
}
