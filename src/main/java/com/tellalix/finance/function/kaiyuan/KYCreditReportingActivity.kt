/*
 * Shows a loan applicant's masked identity, a phone verification code step and the service
 * agreements, then signs and submits a loan application. The agreement list from getProtocolAddr
 * feeds both the web view, which loads the first entry, and a row of tappable links. Submitting is
 * chained: tv_next runs authorization, whose success stores the returned address on applyLoan and
 * calls applyOrder. Failure at either step re-enables tv_next. Success opens the loan detail
 * screen and closes the CREATE_BUSINESS group.
 */
package com.tellalix.finance.function.kaiyuan

import android.content.Context
import android.net.http.SslError
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.pa.BindBackCardDialog
import com.tellalix.model.KyApplyLoanVO
import com.tellalix.model.StaticUserInfo
import kotlinx.android.synthetic.main.activity_ky_creditreport.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class KYCreditReportingActivity : CommonActivity(R.layout.activity_ky_creditreport)  {

    /**
     * Comes from the intent. authorization fills in its authorizationAddress, and applyOrder sends
     * it as the application body.
     */
    lateinit var applyLoan: KyApplyLoanVO
    /**
     * Read from the "SP_COOKIE" preferences, not from StaticUserInfo.mobile, which is only
     * displayed masked. It falls back to "" when absent.
     */
    lateinit var mobile: String
    private var isToWebViewBottom = false

    override fun getIntentExtras() {
        super.getIntentExtras()
        // A non-null cast, so the activity cannot start without a KyApplyLoanVO under
        // "bundle_applyLoan".
        applyLoan = intent.getSerializableExtra("bundle_applyLoan") as KyApplyLoanVO
    }

    override fun getPageName(): String {
        return "服务协议"
    }

    override fun initView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webview.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {

                    // Sets the flag once the view is within 10 px of the scaled content bottom.
                    // For example, content 2000 at scale 1.5 in a 1000 px view gives 1990, so
                    // scrollY 1995 sets it.
                    if (webview.getContentHeight() * webview.getScale() - webview.getHeight() - 10 < scrollY) {
                        isToWebViewBottom = true
                    }
                }
            })
        } else {
            // Before API 23 there is no scroll listener, so the flag is set at once.
            isToWebViewBottom = true
        }
        tv_loan_name.setText(StaticUserInfo.userName)
        tv_loan_id.setText(StringUtils.idNumberEncode(applyLoan.cardNo))
        tv_phone.setText(StringUtils.phoneEncode(StaticUserInfo.mobile))
        initWebView()
        // The as String? cast with ?: gives an empty string when the stored value is null.
        mobile = PreUtil("SP_COOKIE").getValue("mobile", String::class, "") as String? ?: ""
        tv_get_code.onClick {
            // Stops taps while the request is in flight. The error path or countDown's onComplete
            // makes the button clickable again.
            tv_get_code.isClickable = false
            LoadingDialog.showLoadingDialog(this@KYCreditReportingActivity)
            request(
                Api.getCode(mobile, 8, MD5Util.sign(mobile, 8)),
                this@KYCreditReportingActivity,
                success = {
                    if (!EnvironmentHelper.isRelease()) {
                        // Only non-release environments prefill the received code into the input.
                        et_input_hint.setText(it?.verificationCode)
                    }
                    countDown()
                },
                error = {
                    ToastUtil.toast(this@KYCreditReportingActivity, it.message ?: "")
                    tv_get_code.isClickable = true
                }
            )
        }
        tv_next.onClick {
            val edit = et_input_hint.text.toString()
            when {
                // With an empty input, only a toast shows and tv_next stays enabled.
                edit.isEmpty() -> toast(getString(R.string.input_image_code))
                else -> {
                    // The button is re-enabled when authorization or the order submission fails.
                    // After both succeed it stays disabled.
                    tv_next.isEnabled = false
                    authorization()
                }
            }
        }
        getProtocolAddr()
    }

    /**
     * 签约
     */
    fun authorization() {
        // applyOrder shows no dialog of its own, so this one covers both chained requests.
        LoadingDialog.showLoadingDialog(this)
        request(
            Api.pubPersonalAuthorization(et_input_hint.text.toString(), 11),
            this,
            success = {
                applyLoan.authorizationAddress = it
                applyOrder()
            },
            error = {
                tv_next.isEnabled = true
            }
        )
    }

    /**
     * 提交审核
     */
    fun applyOrder() {
        // Runs only from authorization's success, so applyLoan already holds the authorization
        // address.
        request(
            Api.kyApplyLoan(applyLoan),
            this,
            success = {
                BindBackCardDialog.showDialog(fragmentManager, "签约成功", "") {
                    startActivity<ApplyingLoanDetailYcActivity>("loanId" to it)
                    // CREATE_BUSINESS is the same group name this class declares in its
                    // annotation.
                    ActivityManager.finishGroup("CREATE_BUSINESS")
                }
            },
            error = {
                tv_next.isEnabled = true
            }
        )
    }

    private fun getProtocolAddr() {
        request(
            Api.getProtocolAddr(11),
            this,
            success = {
                it?.let {
                    // Builds the text as the "查看" prefix followed by each name in 《》, e.g.
                    // "查看《A》《B》".
                    val stringBuffer = StringBuffer()
                    stringBuffer.append("查看")
                    it.forEach {
                        stringBuffer.append("《")
                        stringBuffer.append(it?.name)
                        stringBuffer.append("》")
                    }
                    // Only the first agreement's URL is loaded inline. The rest are reachable
                    // through the links.
                    webview.loadUrl(it.get(0).url)
                    val cardAgree = stringBuffer.toString()
                    val sp = SpannableString(cardAgree)
                    // Each range runs from one before the name's first indexOf match to one past
                    // its end. In "查看《A》《B》", A spans 2 to 5, covering 《A》. A name that also
                    // occurs earlier in the text gets the earlier position.
                    it.forEach {
                        // the clickable range includes the surrounding 《》
                        sp.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val url = it.url
                                // The URL gets "?" appended before it is passed with the title and
                                // isAppend = 1.
                                startActivity<SparkWebActivity>(
                                    "key_url" to "$url?",
                                    "key_title" to it.name,
                                    "isAppend" to 1
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = ContextCompat.getColor(
                                    this@KYCreditReportingActivity,
                                    R.color.c_4680FA
                                )
                                // Links use the c_4680FA color with no underline.
                                ds.isUnderlineText = false
                            }
                        }, it.name?.let { it1 ->
                            cardAgree.indexOf(
                                it1
                            ) - 1
                        }!!, it.name?.let { it1 ->
                            cardAgree.indexOf(
                                it1
                            ) + it1.length + 1
                        }!!, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    tv_protocol.text = sp
                    // Without LinkMovementMethod, taps would not reach the ClickableSpans.
                    tv_protocol.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        )
    }


    private fun initWebView() {
        val settings = webview.settings
        // No-cache loading plus JavaScript and DOM storage let the agreement pages render fresh
        // each time.
        settings.defaultTextEncodingName = "UTF-8"
        settings.javaScriptEnabled = true
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // A private "database" directory serves as both the database path and the app cache path.
        val dir = getDir("database", Context.MODE_PRIVATE);
        val databasePath = dir.path;
        settings.databaseEnabled = true;
        settings.setDatabasePath(databasePath)
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        settings.setAppCachePath(databasePath)
        settings.setAppCacheEnabled(true)
        settings.allowFileAccess = true
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        webview.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling aborts loading any page whose certificate check fails.
                handler?.cancel()
            }
        }
    }

    /**
     * Drives tv_get_code as a 60-second countdown through TimeUtils.countdown(60, 0, 1).
     */
    fun countDown() {
        TimeUtils.countdown(60, 0, 1) {
            object : TimeUtils.CountDownCallBack {

                override fun onNext(time: Long) {
                    // The label shows 60 minus the value passed in, so time = 15 displays "45s".
                    tv_get_code.text = String.format(((60 - time).toString()) + "s")
                }

                override fun onComplete() {
                    // Restores the tap and the original label, allowing another code request.
                    tv_get_code.isClickable = true
                    tv_get_code.setText(getString(R.string.get_code))
                }

            }
        }
    }

}
