/*
 * Shows an agreement page in a WebView, sends an SMS verification code to the stored mobile
 * number, and submits the entered code for authorization. The caller must open the screen through
 * the companion startActivity so that the result callback is stored before the page starts. On
 * success, the entered code, the response value and the next button go to that callback. The code
 * button stays disabled during a request and during its 60-step countdown, and becomes clickable
 * again on failure or when the countdown finishes.
 */
package com.tellalix.finance.function.home.activity

import android.app.Activity
import android.content.Context
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.TimeUtils
import kotlinx.android.synthetic.main.activity_creditreporting_spbc.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
open class CreditReportingSPBCActivity : CommonActivity(R.layout.activity_creditreporting_spbc) {

    companion object {
        /**
         * Shared by every instance of this activity. Each startActivity call replaces it, and it
         * stays set after the page closes.
         */
        private var confirm: ((verificationCode: String, authorizationAddress: String?, view: TextView) -> Unit)? = null
        fun startActivity(activity: Activity, confirm: (verificationCode: String, authorizationAddress: String?, view: TextView) -> Unit) {
            this.confirm = confirm
            activity.startActivity<CreditReportingSPBCActivity>()
        }
    }

    /**
     * Becomes true once the user scrolls near the bottom of the WebView. It is never set back to
     * false.
     */
    private var isToWebViewBottom: Boolean = false
    override fun getPageName() = getString(R.string.title_user_agreement)

    lateinit var mobile: String

    override fun getIntentExtras() {
        super.getIntentExtras()
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webview.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // Example: contentHeight 2000 at scale 1.5 gives 3000, minus a height of 800
                    // and the 10 px margin gives 2190, so any scrollY above 2190 sets the flag.
                    if ((webview.contentHeight * webview.scale) - webview.height - 10 < scrollY)
                        isToWebViewBottom = true
                }
            })
        } else {
            // Below Android M no scroll listener is attached, so the bottom counts as already
            // reached.
            isToWebViewBottom = true
        }
        initWebView()

        webview.loadUrl("${EnvironmentHelper.webUrl}credit-protocol-psbc.html?")

        // Falls back to an empty string when no mobile is saved under the "SP_COOKIE" preferences.
        mobile = PreUtil("SP_COOKIE").getValue("mobile", String::class, "") ?: ""

        tv_get_code.onClick {
            // Disabling the button before the request stops repeated taps from sending duplicate
            // code requests.
            tv_get_code.isClickable = false
            LoadingDialog.showLoadingDialog(this@CreditReportingSPBCActivity)
            // The same mobile and number go to both the request and the signature, so the two must
            // change together.
            request(Api.getCode(mobile, 8, MD5Util.sign(mobile, 8)), this@CreditReportingSPBCActivity,
                    {
                        // Outside release builds, the code returned by the server fills the input
                        // box.
                        if (!EnvironmentHelper.isRelease()) et_input_hint.setText(it?.verificationCode)
                        countDown()
                    },
                    {
                        ToastUtil.toast(this@CreditReportingSPBCActivity, it.message ?: "")
                        tv_get_code.isClickable = true
                    })
        }

        tv_next.onClick {
            // Only an empty input is rejected here.
            if (et_input_hint.text.toString().isEmpty()) {
                this@CreditReportingSPBCActivity.toast(getString(R.string.input_image_code))
                return@onClick
            }
            // After a successful authorization the button stays disabled, because only the failure
            // path re-enables it.
            tv_next.isClickable = false
            authorization()
        }
    }

    /**
     * Open so a subclass can replace the authorization call. If no callback was stored, a success
     * does nothing.
     */
    open fun authorization() {
        LoadingDialog.showLoadingDialog(this)
        request(Api.pubPersonalAuthorization(et_input_hint.text.toString()), this,
                {
                    confirm?.invoke(et_input_hint.text.toString(), it, tv_next)
                },
                {
                    tv_next.isClickable = true
                })
    }

    private fun initWebView() {
        val settings = webview.settings
        settings.defaultTextEncodingName = "UTF-8"
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        val dir = getDir("database", Context.MODE_PRIVATE)
        val databasePath = dir.path
        settings.databaseEnabled = true
        settings.databasePath = databasePath
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        settings.setAppCachePath(databasePath)
        settings.setAppCacheEnabled(true)
        settings.allowFileAccess = true
        //设置适应手机屏幕
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        webview.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // On any SSL error the page load is cancelled rather than continued.
                handler?.cancel()
            }
        }
    }

    internal fun countDown() {
        val countDownTime: Long = 60
        TimeUtils.countdown(countDownTime, 0, 1) {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                    // The label shows the remaining count: when time is 15, the text becomes
                    // "45s".
                    tv_get_code.text = String.format((countDownTime - time).toString() + "s")
                }

                /**
                 * Restores the original label and lets the user request a new code.
                 */
                override fun onComplete() {
                    tv_get_code.isClickable = true
                    tv_get_code.text = getString(R.string.get_code)
                }
            }
        }
    }
}
