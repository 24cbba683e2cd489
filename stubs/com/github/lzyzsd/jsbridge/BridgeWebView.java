// Stand-in for JsBridge 1.0 (lzyzsd, not served): the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that keeps handlers by name. The page calls one through the JavaScript interface
 * {@code WebViewJavascriptBridge.callHandler(name, data, callbackName)}; the handler runs on the
 * main thread, and its answer is passed to the page's global function named callbackName (if
 * there is one).
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    private class Bridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackName) {
            main.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) return;
                handler.handler(data, answer -> main.post(() -> {
                    if (callbackName == null || callbackName.isEmpty()) return;
                    evaluateJavascript("(function(){var f=window[" + JSONObject.quote(callbackName)
                            + "];if(typeof f==='function')f(" + JSONObject.quote(answer) + ");})()", null);
                }));
            });
        }
    }
}
