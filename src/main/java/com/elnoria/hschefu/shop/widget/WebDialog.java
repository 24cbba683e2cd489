/*
 * Full-screen dialog that loads a page in a BridgeWebView and exposes a small JavaScript object to
 * it. Builder.create builds the dialog and web view, sizes the window to the display, appends a
 * marker to the user agent and starts loading the url from setUrl. The page's script can use
 * ScriptObject to ask for the user token, close the dialog, open login or open another screen. The
 * token is returned only while the current page has the same scheme, host and port as that url.
 * loadListener reloads the same web view, so it is for use after create.
 */
package com.elnoria.hschefu.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elnoria.hschefu.shop.AppManager;
import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.activity.AdActivity;
import com.elnoria.hschefu.shop.activity.LoginActivity;
import com.elnoria.hschefu.shop.base.BaseActivity;
import com.elnoria.hschefu.shop.bean.ShareInfoVo;
import com.elnoria.hschefu.shop.util.UserManager;

public class WebDialog extends Dialog {
    public WebDialog(@NonNull Context context) {
        super(context);
    }

    public WebDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WebDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        /**
         * Set by create, and read by ScriptObject when the page asks to close the dialog.
         */
        private WebDialog dialog;
        private String url = "";

        public View.OnClickListener getLoadListener() {
            return loadListener;
        }

        /**
         * Exceptions are caught here, so a click before create, while webView is still null, is
         * only printed.
         */
        private View.OnClickListener loadListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    webView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        private Context context;
        private BridgeWebView webView;
        /**
         * Written by onPageStarted and read by the JavaScript methods, which WebView calls on its
         * own background thread, hence volatile.
         */
        private volatile String pageUrl;

        private boolean isSameOrigin(String page) {
            if (page == null) return false;
            Uri pageUri = Uri.parse(page);
            Uri baseUri = Uri.parse(url);
            return pageUri.getHost() != null && pageUri.getHost().equalsIgnoreCase(baseUri.getHost())
                    && pageUri.getScheme().equalsIgnoreCase(baseUri.getScheme())
                    && pageUri.getPort() == baseUri.getPort();
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url){
            this.url = url;
            return this;
        }

        public WebDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new WebDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_web, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView = (BridgeWebView) layout.findViewById(R.id.dialog_web);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setDomStorageEnabled(true);

            // The context must be a BaseActivity, and the window takes the width and height of its
            // default display.
            WindowManager manager = ((BaseActivity) context).getWindowManager();
            Display display = manager.getDefaultDisplay();
            WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
            attr.height = display.getHeight();
            attr.width = display.getWidth();
            dialog.getWindow().setAttributes(attr);
            // Appends ;hscf to the web view's default user agent string, which is then sent with
            // every page request.
            String ua = settings.getUserAgentString() + ";hscf";
            settings.setUserAgentString(ua);
            webView.setBackgroundColor(context.getResources().getColor(R.color.trans));
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Records each page's URL as it starts loading, and getToken checks against
                    // this latest value.
                    pageUrl = url;
                    super.onPageStarted(view, url, favicon);
                }
            });
            // Page scripts see this object as window.hscf.
            webView.addJavascriptInterface(new ScriptObject(), "hscf");
            webView.loadUrl(url);
            return dialog;
        }

        private class ScriptObject {
            @JavascriptInterface
            public String getToken(String str) {
                // Returns an empty string unless the page that last started loading passes the
                // origin check.
                if (!isSameOrigin(pageUrl)) {
                    return "";
                }
                return UserManager.getInstance().loadToken();
            }

            @JavascriptInterface
            public void closeWebView(boolean flag) {
                try {
                    // Only a true flag closes the dialog; false, or a dialog not yet created, is
                    // ignored.
                    if (flag && dialog != null) {
                        Log.e("test", "dismiss");
                        dialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void showLogin(boolean flag) {
                // A true flag starts LoginActivity for a result, with request code 22, from the
                // hosting BaseActivity.
                if (flag) {
                    ((BaseActivity)context).startActivityForResult(new Intent(context, LoginActivity.class),22);
                }
            }

            @JavascriptInterface
            public void goToSee(String path) {
                // The link comes from the page and the title is fixed. AdActivity is started
                // first, the object is posted through AppManager afterwards, and the dialog then
                // closes.
                ShareInfoVo shareInfoVo = new ShareInfoVo();
                shareInfoVo.link = path;
                shareInfoVo.title = "示例应用";
                context.startActivity(new Intent(context, AdActivity.class));
                AppManager.getInstance().post(shareInfoVo);
                try {
                    dialog.dismiss();
                    Log.e("test", "2dismiss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
