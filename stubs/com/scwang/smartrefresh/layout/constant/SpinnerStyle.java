// Stand-in for SmartRefreshLayout 1.1 (not served): the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/** How a header moves; this stand-in moves it down together with the content. */
public enum SpinnerStyle {
    Translate
}
