/*
 * Shows a customer center web page in a WebView and changes the toolbar and status bar to match
 * the page that has loaded. initView sets up the web view, builds the start URL from the launch
 * intent plus the stored token and mobile, then loads it. The page client sets isFirstWebView on
 * each finished page, and both the toolbar back arrow and the hardware back key read it to decide
 * between leaving the screen and going back in the web history. Pages can call shareFriends and
 * shareWeixin through the "android" JavaScript bridge, and tel: links open the dialer instead of
 * loading.
 */
package com.tellalix.finance.function.other

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.CommonUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.utils.UMUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.util.IMUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_customer_center_web.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class CustomerCenterWebActivity : BaseActivity(R.layout.activity_customer_center_web){
    /**
     * Cleared when a page starts loading and set by either error callback of the page client.
     */
    private var mIsError: Boolean = false
    private var mUrl: String? = null
    // True while the customer center page is shown; back then closes the screen instead of going back in the web view
    var isFirstWebView = true
    /**
     * Returns an empty string as this screen's page name.
     */
    override fun getPageName(): String {
        return ""
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarEnable(false)
            .init()
        // With web history, the customer page still closes the screen while any other page steps
        // back one entry; without history the screen always closes.
        iv_back.onClick {
            if (wb_common.canGoBack()) {
                if (isFirstWebView) finish() else wb_common.goBack()
            } else finish()
        }
        // Chat opens whether the user was already logged in and unlocked or has just completed
        // login; cancelling leaves the screen as it is.
        tv_online_custom.onClick {
            UserInfoUtil.hasLoginOrLock(this@CustomerCenterWebActivity, object : UserInfoUtil.LoginOrLock {
                override fun hasLoginAndLock() {
                    IMUtils.goChatActivity(this@CustomerCenterWebActivity)
                }

                override fun success() {
                    IMUtils.goChatActivity(this@CustomerCenterWebActivity)
                }

                override fun cancel() {
                }
            })
        }
        // The web view is configured first so its settings, clients and JavaScript bridge are in
        // place before the first load.
        initWebView()
        mUrl = getUrl()
        startLoad()
    }

    /**
     * Sets the starting status bar: blue with dark font and fitted to system windows;
     * onPageFinished later replaces it for the page shown.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).reset()
        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.c_4881fa)
            .statusBarDarkFont(true)
        mImmersionBar?.init()
    }

    /**
     * A non-empty URL always wins over inline content. If both are empty, nothing is loaded and
     * the web view stays blank.
     */
    protected open fun startLoad() {
        val content = getContent()
        if (!TextUtils.isEmpty(mUrl)) wb_common.loadUrl(mUrl) else if (!TextUtils.isEmpty(content)) wb_common.loadData(content,"text/html; charset=UTF-8",null)
    }

    protected open fun getWebTitle(): String? {
        return if (intent.hasExtra(KEY_TITLE)) intent.getStringExtra(KEY_TITLE) else null
    }

    protected open fun getUrl(): String = if (intent.hasExtra(KEY_URL)) intent.getStringExtra(KEY_URL)+"token="+StaticUserInfo.token+"&mobile="+StaticUserInfo.mobile else ""
    /**
     * Returns the inline HTML from the intent, or "" when the extra is absent.
     */
    protected open fun getContent(): String = if (intent.hasExtra(KEY_CONTENT)) intent.getStringExtra(KEY_CONTENT) else ""
    protected open fun getBottomView(): View? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings = wb_common.settings
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Android prefixes the name with "app_", so this is a private app_database folder; its
        // path is shared by the web database and the app cache below.
        val dir = this@CustomerCenterWebActivity.getDir("database", Context.MODE_PRIVATE)
        val dbPath = dir.path
        webSettings.setDatabaseEnabled(true)
        webSettings.setDatabasePath(dbPath)
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCachePath(dbPath)
        webSettings.setAppCacheEnabled(true)
        webSettings.allowFileAccess = true
        // Wide viewport and overview mode together fit the page to the screen width; single column
        // reflows text to that width.
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
        wb_common.isHorizontalScrollBarEnabled = false
        wb_common.isVerticalScrollBarEnabled = false
        wb_common.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

            }
        }
        wb_common.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Resets the error flag at the start of every page load, so it only reflects
                // errors of the current load.
                mIsError = false

            }
            override fun onPageFinished(view: WebView, url: String) {
                // The "customer" check comes first, so a URL that contains both "customer" and
                // "question" gets the blue customer header. A URL that contains neither keeps
                // whatever header the previous page set.
                isFirstWebView = url.contains("customer")
                if (url.contains("customer")){
                    tv_toolbar.text = ""
                    tv_online_custom.visibility = View.VISIBLE
                    iv_back.setImageResource(R.drawable.ic_back_white)
                    ll_boot.setBackgroundColor(ContextCompat.getColor(this@CustomerCenterWebActivity, R.color.c_4881fa))
                    tv_toolbar.setTextColor(ContextCompat.getColor(this@CustomerCenterWebActivity, R.color.white))
                    ImmersionBar.with(this@CustomerCenterWebActivity).reset()
                    mImmersionBar = ImmersionBar.with(this@CustomerCenterWebActivity)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.c_4881fa)
                        .statusBarDarkFont(false)
                    mImmersionBar?.init()
                }else if (url.contains("question")){
                    tv_toolbar.text = "常见问题"
                    tv_online_custom.visibility = View.GONE
                    iv_back.setImageResource(R.drawable.ic_back)
                    tv_toolbar.setTextColor(ContextCompat.getColor(this@CustomerCenterWebActivity, R.color.c_080F44))
                    ll_boot.setBackgroundColor(ContextCompat.getColor(this@CustomerCenterWebActivity, R.color.white))
                    ImmersionBar.with(this@CustomerCenterWebActivity).reset()
                    mImmersionBar = ImmersionBar.with(this@CustomerCenterWebActivity)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true)
                    mImmersionBar?.init()
                }
                // Sets the activity title from the loaded page's title after the header has been
                // updated.
                runOnUiThread {
                    setTitle(view.title)
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                mIsError = true
            }

            // This older overload is the one called on API levels before the request-based
            // callback, so both paths set the same flag.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mIsError = true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Drops the 4-character "tel:" prefix, so "tel:123" dials "123"; returning true
                // stops the web view from trying to load the link.
                if (url.startsWith("tel:")) {
                    val telNum = url.substring(4,url.length)
                    CommonUtil.call(telNum,this@CustomerCenterWebActivity)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // Exposes this activity to page scripts as "android"; only methods marked
        // @JavascriptInterface, here the two share methods, can be called from the page.
        wb_common.addJavascriptInterface(this, "android")
    }

    @JavascriptInterface
    fun shareFriends(url: String, title: String, desc: String, src: String) {
        UMUtils.share(this,url,title, desc, SHARE_MEDIA.WEIXIN_CIRCLE, object : UMShareListener{
            override fun onCancel(p0: SHARE_MEDIA?) {
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                ToastUtil.toast(this@CustomerCenterWebActivity, p1?.message)
            }

            override fun onStart(p0: SHARE_MEDIA?) {
            }

            override fun onResult(p0: SHARE_MEDIA?) {
            }
        } )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed after the base class has finished its own teardown.
        wb_common.destroy()
    }

    @JavascriptInterface
    fun shareWeixin(url: String, title: String, desc: String, src: String) {
        UMUtils.share(this,url,title, desc, SHARE_MEDIA.WEIXIN, object : UMShareListener{
            override fun onCancel(p0: SHARE_MEDIA?) {
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                ToastUtil.toast(this@CustomerCenterWebActivity, p1?.message)
            }

            override fun onStart(p0: SHARE_MEDIA?) {
            }

            override fun onResult(p0: SHARE_MEDIA?) {
            }
        } )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed whenever the web view has history. On the customer page it is
        // handed to the default handling, which closes the screen, and on other pages it steps
        // back in the web history.
        return if (keyCode == KeyEvent.KEYCODE_BACK && wb_common.canGoBack()){
            if (isFirstWebView) super.onKeyDown(keyCode, event) else wb_common.goBack()
            true
        }else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Holds the four values a page passes when sharing: url, title, desc and src.
     */
    class ParamBean{var url: String? = null;var title: String? = null;var desc: String? = null; var src: String? = null}

    companion object {
        const val KEY_URL = "key_url"
        const val KEY_TITLE = "key_title"
        const val KEY_CONTENT = "key_content"

        /**
         * No URL extra is set, so getUrl returns "" and startLoad renders the given HTML content.
         */
        fun startWithContent(context: Context, title: String, content: String) {
            val intent = Intent(context, CustomerCenterWebActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_CONTENT, content)
            context.startActivity(intent)
        }

        /**
         * The URL extra is always put, even when it is left as the default "", so getUrl always
         * builds a URL with the token and mobile appended.
         */
        fun startWithUrl(context: Context, title: String, url: String? = "") {
            val intent = Intent(context, CustomerCenterWebActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }
}
