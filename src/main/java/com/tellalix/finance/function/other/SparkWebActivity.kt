/*
 * Shows a web page in a WebView, loaded either from a URL passed in the intent or from an HTML
 * string. initView reads the extras, optionally switches to a full-screen video layout, and
 * configures the WebView through initWebView before startLoad runs. The WebViewClient tracks load
 * errors in mIsError, dials tel: links, titles the screen from the page and posts an
 * unread-message event after each page finishes. The activity itself is exposed to page scripts as
 * "android" for WeChat sharing and for opening the contribution screen, and back navigation walks
 * WebView history before closing.
 */
package com.tellalix.finance.function.other

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.CommonUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.message.bean.UpdateUnreadMsgEvent
import com.tellalix.finance.function.my.activity.EmployeeContributionActivity
import com.tellalix.finance.utils.UMUtils
import com.tellalix.model.StaticUserInfo
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Reachable through ARouter by this path as well as through the two start helpers below; in both
 * cases the extras are read straight from the intent.
 */
@Route(path = "/tMmain/sparkWeb")
class SparkWebActivity : BaseActivity(R.layout.activity_spark_web) {



    override fun getPageName() = ""

    /**
     * USER orientation lets the device's rotation setting decide, so the page can turn to
     * landscape.
     */
    override fun screenOrientation() = ActivityInfo.SCREEN_ORIENTATION_USER


    /**
     * Set by either onReceivedError overload and cleared in onPageStarted, so it reflects only the
     * most recent load.
     */
    var mIsError: Boolean = false //是否加载出错

    companion object {

        /**
         * Extra keys shared by the start helpers and by the webTitle, url and content getters.
         */
        const val KEY_TITLE = "key_title"
        const val KEY_URL = "key_url"
        const val KEY_CONTENT = "key_content"

        /**
         * Never sets an isAppend extra, so the url getter will append the user query parameters to
         * whatever url is given here.
         */
        fun startWithUrl(context: Context, title: String, url: String? = "") {
            with(Intent(context, SparkWebActivity::class.java)) {
                putExtra(KEY_TITLE, title)
                putExtra(KEY_URL, url)
                context.startActivity(this)
            }
        }

        /**
         * Sets no url extra, so the url getter yields "" and startLoad falls back to loading this
         * content as HTML.
         */
        fun startWithContent(context: Context, title: String, content: String) {
            with(Intent(context, SparkWebActivity::class.java)) {
                putExtra(KEY_TITLE, title)
                putExtra(KEY_CONTENT, content)
                context.startActivity(this)
            }
        }
    }

    /**
     * URL computed once in initView; startLoad reads this instead of re-running the url getter.
     */
    private var mUrl: String? = null

    /**
     * initWebView runs before startLoad so that the settings and clients are in place for the
     * first load.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        // An empty title extra falls back to the default label.
        findViewById<TextView>(R.id.tv_toolbar).setText(if (webTitle.isEmpty()) "示例应用" else webTitle)
        if (intent.getBooleanExtra("hasVideo", false)) {
            findViewById<View>(R.id.include_spark_web).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_toolbar_back).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_spark_web_back).visibility = View.VISIBLE
            // Resets ImmersionBar, lays content under the status bar, then re-inits with
            // transparent bars and light icons for full-screen video.
            ImmersionBar.with(this@SparkWebActivity).reset()
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            ImmersionBar.with(this@SparkWebActivity).transparentBar().statusBarDarkFont(false)
                    .navigationBarEnable(false).init()
        }
        // Steps back through WebView history first and closes only when there is none, matching
        // onKeyDown.
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick {
            if (findViewById<WebView>(R.id.wb_common).canGoBack()) {
                findViewById<WebView>(R.id.wb_common).goBack()
            } else {
                finish()
            }
        }
        // Visible only in video mode, and closes directly without consulting history.
        findViewById<ImageView>(R.id.iv_spark_web_back).onClick {
            finish()
        }
        initWebView()
        setTitle(webTitle)
        mUrl=url
        // 只记录地址部分，不记录带有 token 的参数
        Log.e("pp", "==url=" + mUrl?.substringBefore('?'))
        startLoad()
    }

    /**
     * A URL takes priority over content; when both are empty nothing is loaded and the WebView
     * stays blank.
     */
    protected fun startLoad() {
        val content = content
        if (!TextUtils.isEmpty(mUrl)) {
            findViewById<WebView>(R.id.wb_common).loadUrl(mUrl)
            Log.e("pp", "==" + mUrl?.substringBefore('?'))
        } else if (!TextUtils.isEmpty(content)) {
            // A null encoding means the HTML is not treated as base64.
            findViewById<WebView>(R.id.wb_common).loadData(content, "text/html; charset=UTF-8", null)
        }
    }

    /**
     * Yields "" when no title extra was supplied.
     */
    protected val webTitle: String
        get() = if (intent.hasExtra(KEY_TITLE)) intent.getStringExtra(KEY_TITLE) else ""

    /**
     * Recomputed on every access. With a key_url of "a/b?" and no isAppend extra, the result is
     * "a/b?mobile=<m>&token=<t>&userType=<u>" taken from StaticUserInfo; the separator must
     * already be in the extra, and any isAppend value other than -1 keeps the URL unchanged.
     */
    protected val url: String
        get() {
            var result: String = ""
            if (intent.hasExtra(KEY_URL)) {
                result = intent.getStringExtra(KEY_URL)
                if (intent.getIntExtra("isAppend", -1) == -1) {
                    result = intent.getStringExtra(KEY_URL) + "mobile=" + StaticUserInfo.mobile + "&token=" + StaticUserInfo.token + "&userType=" + StaticUserInfo.userType
                }

            }
            return result
        }

    /**
     * Yields "" when no content extra was supplied.
     */
    protected val content: String
        get() = if (intent.hasExtra(KEY_CONTENT)) intent.getStringExtra(KEY_CONTENT) else ""

    protected val bottomView: View?
        get() = null

    /**
     * Caching is off, so each load goes to the network, while DOM storage, the database and
     * geolocation are on. Wide viewport plus overview mode fits pages to the screen width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        println("h5地址$mUrl.....")
        val webSetting = findViewById<WebView>(R.id.wb_common).settings
        webSetting.setDefaultTextEncodingName("UTF-8")
        //是否支持js
        webSetting.setJavaScriptEnabled(true)
        // 缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)
        //启用数据库
        val dir = getDir("database", Context.MODE_PRIVATE)

        // One private app directory serves as both the database path and the app cache path.
        val path = dir.path
        webSetting.setDatabaseEnabled(true)
        webSetting.setDatabasePath(path)
        webSetting.setDomStorageEnabled(true)
        webSetting.setGeolocationEnabled(true)
        webSetting.setAppCachePath(path)
        webSetting.setAppCacheEnabled(true)
        webSetting.setAllowFileAccess(true)
        webSetting.setUseWideViewPort(true)
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webSetting.setLoadWithOverviewMode(true)
        // Replaced further down, because a WebView keeps only the last chrome client set.
        findViewById<WebView>(R.id.wb_common).setWebChromeClient(WebChromeClient())
        findViewById<WebView>(R.id.wb_common).setHorizontalScrollBarEnabled(false)//禁用水平滚动条
        findViewById<WebView>(R.id.wb_common).setVerticalScrollBarEnabled(false)//禁用垂直滚动条
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        }
        findViewById<WebView>(R.id.wb_common).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                runOnUiThread {
                }
            }
        })

        findViewById<WebView>(R.id.wb_common).setWebViewClient(object : WebViewClient() {

            // Cleared at each page start so that a failure on an earlier load does not carry over.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                //重新加载之后 让错误 监听安全性 恢复原始状态
                mIsError = false
            }

            // The screen title follows the page's own title. The event is posted on every finished
            // page so that UpdateUnreadMsgEvent subscribers are notified after each load.
            override fun onPageFinished(view: WebView, url: String) {
                runOnUiThread {
                    setTitle(view.title)
                    try {
                        Log.e("test_web", url.substringBefore('?'))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                EventBus.getDefault().post(UpdateUnreadMsgEvent())
            }

            // The request-based overload serves newer API levels and can also fire for
            // subresources, while the code-based one serves older levels; both raise the same
            // flag.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                mIsError = true
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mIsError = true
            }

            // For "tel:123", substring(4) gives "123", which is handed to CommonUtil.call;
            // returning true stops the WebView from loading it. Other schemes use the default and
            // load in place.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (url.startsWith("tel:")) {
                    var mobile: String = url.substring(4, url.length)
                    CommonUtil.call(mobile, this@SparkWebActivity)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
        // Page scripts reach this activity as window.android and can call only the
        // @JavascriptInterface methods below.
        findViewById<WebView>(R.id.wb_common).addJavascriptInterface(this, "android")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView once the activity is torn down.
        findViewById<WebView>(R.id.wb_common).destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key while history exists; otherwise the normal back handling closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.wb_common).canGoBack()) {
            findViewById<WebView>(R.id.wb_common).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Called from page script, not on the UI thread. It shares url, title and desc to a WeChat
     * chat, and only an error gives feedback, as a toast of the throwable's message.
     */
    @JavascriptInterface
    fun shareWeixin(url: String, title: String, desc: String, src: String) {
        UMUtils.share(this@SparkWebActivity, url, title, desc, SHARE_MEDIA.WEIXIN, object : UMShareListener {
            override fun onStart(p0: SHARE_MEDIA?) {

            }

            override fun onResult(p0: SHARE_MEDIA?) {

            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                ToastUtil.toast(this@SparkWebActivity, p1?.message)
            }

            override fun onCancel(p0: SHARE_MEDIA?) {

            }

        })
    }

    /**
     * Same as shareWeixin, but targets the WeChat Moments timeline.
     */
    @JavascriptInterface
    fun shareFriends(url: String, title: String, desc: String, src: String) {
        UMUtils.share(this@SparkWebActivity, url, title, desc, SHARE_MEDIA.WEIXIN_CIRCLE, object : UMShareListener {
            override fun onStart(p0: SHARE_MEDIA?) {

            }

            override fun onResult(p0: SHARE_MEDIA?) {

            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                ToastUtil.toast(this@SparkWebActivity, p1?.message)
            }

            override fun onCancel(p0: SHARE_MEDIA?) {

            }

        })
    }

    /**
     * Opens EmployeeContributionActivity with no extras.
     */
    @JavascriptInterface
    fun toSubmission() {
        startActivity<EmployeeContributionActivity>()
    }

    /**
     * Mutable holder with the same four fields as the share arguments, all nullable and defaulting
     * to null.
     */
    class ParamBean {
        var title: String? = null
        var url: String? = null
        var desc: String? = null
        var src: String? = null
    }

}
