/*
 * Shows a web page in EllezoBocProgressWebView, with a progress bar above it. launch passes
 * noticeId and sourcetype as extras and starts for result with request code 124. All setup happens
 * in findWidgets: it enables zoom and JavaScript, and attaches a chrome client that drives
 * mProgressPb. It also attaches a WebViewClient that keeps link taps inside the view, then loads
 * url. The other lifecycle hooks are empty.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.util.IntentUtil;
import com.ellezo.signvisa.view.EllezoBocProgressWebView;

public class WebViewActivity extends BaseActivity {

    EllezoBocProgressWebView mWebview;

    ProgressBar mProgressPb;

    /**
     * The same key is used to write the extra in launch and to read it in findWidgets, so both
     * stay in step.
     */
    public static final String SOURCETYPE="sourcetype";

    String sourcetype;
    String noticeId;
    int title;
    String url;

    public static void launch(Activity from,String noticeId,String sourcetype){
        Bundle bundle=new Bundle();
        bundle.putString("noticeId",noticeId);
        bundle.putString(SOURCETYPE,sourcetype);
        IntentUtil.startForResult(from,WebViewActivity.class,bundle,124);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateView(R.layout.ellezo_activity_boc_webview);
    }



    @Override
    protected void findWidgets() {
        // These keys must match the ones put in the bundle by launch.
        noticeId=getIntent().getStringExtra("noticeId");
        sourcetype =getIntent().getStringExtra(SOURCETYPE);
        mWebview=(EllezoBocProgressWebView) findView(R.id.webview);
        // mProgressPb is assigned before the chrome client is attached, because
        // ProgressChromeClient writes to it on every progress update.
        mProgressPb=(ProgressBar) findView(R.id.pb_progress);
        //支持缩放
        mWebview.getSettings().setSupportZoom(true);
        //不启用内置缩放控件
        mWebview.getSettings().setBuiltInZoomControls(false);
        // This is the inner ProgressChromeClient class below, which extends WebChromeClient to
        // drive the progress bar.
        mWebview.setWebChromeClient(new ProgressChromeClient());
        // This is the same settings object as the getSettings calls above, so zoom and JavaScript
        // end up on one configuration.
        WebSettings webSettings = mWebview.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //如果页面中链接，如果希望点击链接继续在当前browser中响应，而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象
        mWebview.setWebViewClient(new android.webkit.WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                view.loadUrl(url);
                // The link was already loaded into this view by the call above, so returning true
                // stops the system from handling it a second time.
                return true;
            }
        });
        mWebview.loadUrl(url);
    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {

    }
    /**
     * An inner class, so it reaches the activity's mProgressPb directly.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            // Progress runs from 0 to 100. The bar is hidden at exactly 100 and shown again
            // while a later page loads.
            mProgressPb.setProgress(newProgress);
            //网页加载完毕
            if (newProgress == 100) {
                mProgressPb.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                mProgressPb.setVisibility(View.VISIBLE);
            }
            // The base implementation is still called after the bar is updated.
            super.onProgressChanged(webview, newProgress);
        }
    }

}
