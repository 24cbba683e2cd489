/*
 * Shows an agreement page in a WebView and runs the steps to submit a loan application. The user
 * asks for a verification code for the stored mobile number, enters it and taps next, which sends
 * the code for personal authorization. Its result is written into the loan bean received through
 * the intent, and only then is the order sent with that bean. On success the activity closes its
 * whole group, posts an update event and opens the loan detail screen. Buttons are locked during
 * each request and unlocked again on failure.
 */
package com.tellalix.finance.function.xhg

import android.content.Context
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.function.xhg.bean.ApplyLoanNHGBean
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.TimeUtils

import kotlinx.android.synthetic.main.activity_creditreporting_spbc.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
open class CreditReportingNHGActivity : CommonActivity(R.layout.activity_creditreporting_spbc) {
    override fun getPageName(): String = getString(R.string.title_user_agreement)

    lateinit var loanBean: ApplyLoanNHGBean
    lateinit var mobile: String
    override fun getIntentExtras() {
        super.getIntentExtras()
        // The cast throws if the extra is missing or of another type, so the starting screen must
        // put an ApplyLoanNHGBean under this key.
        loanBean = intent.getSerializableExtra("applyLoanBean") as ApplyLoanNHGBean
    }


    private var isToWebViewBottom = false
    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webview.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (webview.contentHeight.toFloat() * webview.scale - webview.height - 10 < scrollY) {
                    isToWebViewBottom = true
                }
            }
        } else {
            isToWebViewBottom = true
        }
        initWebView()
        webview.loadUrl(EnvironmentHelper.webUrl + "credit-protocol-psbc.html?")
        // Falls back to an empty string when no mobile number is stored, and the code request then
        // goes out with that empty number.
        mobile = PreUtil("SP_COOKIE").getValue("mobile", String::class, "") as String? ?: ""

        tv_get_code.onClick {
            // Locked before the request so repeated taps don't ask for more codes. The error
            // branch unlocks it, while on success it stays locked until the countdown completes.
            tv_get_code.isClickable = false
            LoadingDialog.showLoadingDialog(this@CreditReportingNHGActivity)
            request(Api.getCode(mobile, 8, MD5Util.sign(mobile, 8)), this@CreditReportingNHGActivity, {
                // Outside release builds the returned code is filled in, so testers can skip
                // reading the SMS.
                if (!EnvironmentHelper.isRelease())
                    et_input_hint.setText(it?.verificationCode)
                countDown()
            }, {
                ToastUtil.toast(this@CreditReportingNHGActivity, it.message ?: "")
                tv_get_code.isClickable = true
            })
        }

        tv_next.onClick {
            val code = et_input_hint.text.toString()
            // Only emptiness is checked here; whether the code is correct is left to the
            // authorization request.
            if (code.isEmpty()) {
                toast(getString(R.string.input_image_code))
                return@onClick
            }
            // Stays disabled through both chained requests; each failure branch below re-enables
            // it.
            tv_next.isEnabled = false
            authorization()
        }
    }

    open fun authorization() {
        LoadingDialog.showLoadingDialog(this)


        request(Api.pubPersonalAuthorization(et_input_hint.text.toString()), this, {

            // The authorization result must be in the bean before applyOrder sends it, which is
            // why the order call runs inside this success callback.
            loanBean.authorizationAddress = it
            applyOrder()
        }, {
            tv_next.isEnabled = true
        })
    }

    open fun applyOrder() {
        request(Api.applyNewHopeOrder(loanBean), this, {
            toast("提交成功")
            tv_next.isEnabled = true
            EventBus.getDefault().post(UpdateUserInfoEvent())
            // Closes every activity tagged CREATE_BUSINESS, this one included, before the detail
            // screen is started with the returned id.
            ActivityManager.finishGroup("CREATE_BUSINESS")
            startActivity<ApplyingLoanDetailYcActivity>("loanId" to it)
        }, {
            tv_next.isEnabled = true
            toast(it.message ?: "申请失败")
        })
    }


    private fun initWebView() {
        val webSettings = webview.settings
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        val appCachePath = getDir("database", Context.MODE_PRIVATE).path
        webSettings.databaseEnabled = true
        webSettings.databasePath = appCachePath
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCachePath(appCachePath)
        webSettings.setAppCacheEnabled(true)
        webSettings.allowFileAccess = true
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
        webview.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error cancels the load instead of continuing.
                handler?.cancel()
            }
        }
    }

    internal fun countDown() {
        val countDownTime = 60L
        TimeUtils.countdown(countDownTime, 0, 1)
        {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                    // Shows the remaining seconds as countDownTime minus the value passed in, so a
                    // value of 15 displays "45s".
                    tv_get_code.text = String.format((countDownTime - time).toString() + "s")
                }

                override fun onComplete() {
                    // Unlocks the button that the successful code request left locked.
                    tv_get_code.isClickable = true
                    tv_get_code.text = getString(R.string.get_code)
                }
            }
        }
    }
}
