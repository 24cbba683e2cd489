// Stand-in for JsBridge 1.0 (lzyzsd, not served): the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Carries a handler's answer back to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
