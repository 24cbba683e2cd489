/*
 * Shows a loan application summary alongside service agreements in a WebView, and starts signing
 * through an external payment app once the user has read and agreed to them. initView fills the
 * text from Intent extras, loads the agreements, and gates the apply button. A successful
 * signature request opens the external app and sets isContinueQuery. When the screen resumes, that
 * flag starts polling the order status, which opens LoanStatusActivity once the status falls in
 * -6..-3. onPause stops the polling.
 */
package com.tellalix.finance.function.home.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.TimeUtils

import io.reactivex.disposables.Disposable

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class SubmitApplicationActivity : BaseActivity(R.layout.activity_submit_application) {


    override fun getPageName(): String = "申请提交"

    /**
     * Package name looked up before signing; if it is not installed, the flow stops with an
     * install prompt.
     */
    val allPayPackageName = "com.eg.android.AlipayGphone"

    override fun initView() {
        findViewById<TextView>(R.id.tv_toolbar).text = getPageName()
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_loan_name).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_loan_id).text = intent.getStringExtra("id")
        findViewById<TextView>(R.id.tv_phone).text = intent.getStringExtra("phone")
        // The same preKey is used for the protocol, signature and status requests, and in the
        // external URL.
        val preKey = intent.getStringExtra("preKey")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The scroll position is compared with the rendered content height. With contentHeight
            // 1000, scale 2 and view height 800, reaching the bottom needs scrollY above 1190. The
            // 10-pixel margin allows for rounding.
            findViewById<WebView>(R.id.webview).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (findViewById<WebView>(R.id.webview).contentHeight * findViewById<WebView>(R.id.webview).scale - findViewById<WebView>(R.id.webview).height - 10 < scrollY) {
                    isToWebViewBottom = true
                }
            }
        } else {
            // View.setOnScrollChangeListener needs API 23, so older devices skip the
            // read-to-bottom requirement.
            isToWebViewBottom = true
        }

        initWebView()

        findViewById<TextView>(R.id.tv_go_apply).onClick {

            val protocolView = findViewById<WebView>(R.id.webview)
            // Even without a bottom scroll event, the tap passes if the page has loaded content
            // that cannot scroll further down.
            if (!isToWebViewBottom && (protocolView.contentHeight == 0 || protocolView.canScrollVertically(1))) {
                ToastUtil.toast(this@SubmitApplicationActivity, "请滑动到底部阅读完服务协议")
                return@onClick
            }
            if (!findViewById<CheckBox>(R.id.cb_agreement).isChecked) {
                ToastUtil.toast(this@SubmitApplicationActivity, "请先阅读并同意协议")
                return@onClick
            }
            try {
                // getPackageInfo throws when the package is missing, so the catch below gives the
                // same prompt as the else branch.
                if (packageManager?.getPackageInfo(allPayPackageName, 0) != null) {
                    LoadingDialog.showLoadingDialog(this@SubmitApplicationActivity)
                    // The external app opens only after the signature request succeeds.
                    request(Api.signature(preKey), this@SubmitApplicationActivity, {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(EnvironmentHelper.allpayPager + preKey + "&customerName=" + this@SubmitApplicationActivity.intent.getStringExtra("name")))
                        startActivity(intent)

                        // Makes the next onResume, after the user returns from the external app,
                        // start polling the status.
                        isContinueQuery = true
                    }, {
                        ToastUtil.toast(this@SubmitApplicationActivity, it.message ?: "签章失败")
                    })
                } else {
                    ToastUtil.toast(this@SubmitApplicationActivity, "请先安装支付宝")
                }


            } catch (e: Exception) {
                ToastUtil.toast(this@SubmitApplicationActivity, "请先安装支付宝")
                e.printStackTrace()
            }


        }

        // Loads the first agreement into the WebView and builds the clickable titles from every
        // item in the list.
        request(Api.protocol(intent.getStringExtra("preKey")), this) {
            it?.firstOrNull()?.url?.let { firstUrl -> findViewById<WebView>(R.id.webview).loadUrl(firstUrl) }
            val sb = StringBuffer()
            it?.forEach {
                sb.append("《" + it.name + "》")
            }
            var spanString = SpannableString(sb.toString())
            var startIndics = 0
            it?.forEach { item ->

                val clickSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        findViewById<WebView>(R.id.webview).loadUrl(item.url)
                    }

                }
                // Each span covers the name plus its two brackets. For names "A" and "BC", the
                // text is 《A》《BC》 and the spans are [0,3) and [3,7).
                var temEnd = startIndics + 2 + (item.name?.length ?: 0)
                spanString.setSpan(clickSpan, startIndics, temEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                startIndics = temEnd

            }
            // Colours the whole title string after the per-item click spans are in place.
            spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SubmitApplicationActivity, R.color.c_4881fa)), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // ClickableSpan only gets taps when a LinkMovementMethod is set. The transparent
            // highlight hides the tap background.
            findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod()
            findViewById<TextView>(R.id.tv_protocol).highlightColor = ContextCompat.getColor(this@SubmitApplicationActivity, R.color.transparent)
            findViewById<TextView>(R.id.tv_protocol).text = spanString

        }

    }


    /**
     * False until a signature succeeds, so a normal first resume does not poll.
     */
    var isContinueQuery = false

    private var disposable: Disposable? = null
    /**
     * Set by the scroll listener and never reset, so scrolling back up does not block applying.
     */
    internal var isToWebViewBottom: Boolean = false

    /**
     * 查询贷款状态
     */
    private fun queryLoanStatus() {
        request(Api.orderStatus(intent.getStringExtra("preKey")), this, {

            // A null response or status counts as 999, which is outside the range, so polling
            // continues.
            if ((it?.applyStatus ?: 999) in -6..-3) {
                // Stops the polling before leaving, so later ticks do not open LoanStatusActivity
                // again.
                if (disposable != null && disposable?.isDisposed!!.not()) {//如果已订阅且未取消订阅，执行取消订阅
                    disposable?.dispose()
                }
                isContinueQuery = false

                startActivity<LoanStatusActivity>("preKey" to intent.getStringExtra("preKey"))
            } else {
                isContinueQuery = true

            }
        })

    }


    override fun onResume() {
        super.onResume()

        if (isContinueQuery) {//到支付宝已签长条返回
            LoadingDialog.showLoadingDialog(this)
            queryLoanStatus()
            // An immediate query runs first, then the Disposable returned by TimeUtils.polling is
            // kept so onPause and a final status can cancel it.
            disposable = TimeUtils.polling({
                queryLoanStatus()
            })
        }

    }

    override fun onPause() {
        // Cancels polling while the screen is hidden. onResume starts it again if isContinueQuery
        // is still true.
        if (disposable != null && disposable?.isDisposed!!.not()) {//如果已订阅且未取消订阅，执行取消订阅
            disposable?.dispose()
        }
        super.onPause()
    }


    private fun initWebView() {

        val webSettings = findViewById<WebView>(R.id.webview).settings

        //设置WebView属性，能够执行Javascript脚本
        webSettings.setDefaultTextEncodingName("UTF-8")
        webSettings.setJavaScriptEnabled(true)
        // No caching, so every agreement URL is fetched fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)

        /* 设置数据库路径*/
        val dir = this.getDir("database", Context.MODE_PRIVATE)
        val databasePath = dir.path
        webSettings.setDatabaseEnabled(true)
        webSettings.setDatabasePath(databasePath)
        // 设置可以使用localStorage
        webSettings.setDomStorageEnabled(true)
        // 启用地理定位
        webSettings.setGeolocationEnabled(true)
        // 设置应用缓存路径
        webSettings.setAppCachePath(databasePath)
        // 启用WebView文件访问
        webSettings.setAllowFileAccess(true)
        // 启用应用缓存
        webSettings.setAppCacheEnabled(true)

        //支持内容重新布局
        webSettings.setUseWideViewPort(true)
        //适应内容大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webSettings.setLoadWithOverviewMode(true)
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling stops loading any page whose certificate fails, instead of continuing
                // past the error.
                handler?.cancel()
            }
        }

    }
}
