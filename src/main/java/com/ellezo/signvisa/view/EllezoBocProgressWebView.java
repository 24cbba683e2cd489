/*
 * A WebView subclass that adds no behaviour. Its two-argument constructor is the one layout
 * inflation calls, so the view can be declared in XML.
 */
package com.ellezo.signvisa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 签约 SDK 的网页视图（加载进度由页面上的进度条显示）。
 */
public class EllezoBocProgressWebView extends WebView {

    public EllezoBocProgressWebView(Context context) {
        super(context);
    }

    public EllezoBocProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
