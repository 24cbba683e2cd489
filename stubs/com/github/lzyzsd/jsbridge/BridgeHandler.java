// Stand-in for JsBridge 1.0 (lzyzsd, not served): the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Handles one call from the page; may answer through function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
