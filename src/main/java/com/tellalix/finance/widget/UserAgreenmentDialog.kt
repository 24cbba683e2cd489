/*
 * Shows a full-screen-proportioned user agreement dialog that the user must answer, with the
 * agreement page loaded inside an embedded WebView. The static companion callback is set by
 * showAgreementDialog before the dialog is shown, is read when "agree" is tapped, and is cleared
 * in onDestroy. Tapping "disagree" opens AgreementNoticeDialog on top of this one. Two links open
 * SparkWebActivity with a URL and title built from EnvironmentHelper.webUrl. Sizing happens in
 * onStart, once the dialog window exists.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.finance.R
import com.tellalix.finance.function.other.SparkWebActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class UserAgreenmentDialog : DialogFragment() {


    /**
     * Held statically, so one callback serves every instance; each showAgreementDialog call
     * replaces the previous one, and it is cleared when the dialog is destroyed.
     */
    companion object {
        var agreeClickBack: (() -> Unit)? = null
        fun showAgreementDialog(fragmentManager: FragmentManager, agreeClickBack: () -> Unit) {
            this.agreeClickBack = agreeClickBack
            // The fixed tag is the same for every show, so the fragment manager cannot tell
            // instances apart by tag.
            UserAgreenmentDialog().show(fragmentManager, "tag")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_user_agreenment, container, false)

    }

    override fun onDestroy() {
        super.onDestroy()
        agreeClickBack = null
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog

        // Both dialog and window can be null here, so sizing is skipped rather than failing when
        // either one is missing.
        if (null != dialog) {
            val window = dialog.window
            if (null != window) {
                val dialogParams = window.attributes
                dialogParams.gravity = Gravity.CENTER
                val dis = DisplayMetrics()
                window.windowManager.defaultDisplay
                    .getMetrics(dis)
                // Sizes come from the display metrics, so a 1080x1920 display gives 972 by 1536
                // pixels.
                dialogParams.width = (dis.widthPixels * 0.9).toInt() // 宽度
                dialogParams.height = (dis.heightPixels * 0.8).toInt() // 高度
                window.attributes = dialogParams
                // With the window background removed, only the inflated layout's own background is
                // drawn.
                window.setBackgroundDrawable(null)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so the user has to answer through
        // one of the buttons.
        isCancelable = false
        getView()!!.findViewById<TextView>(R.id.tv_agree).onClick {
            // Only invokes the callback and does not dismiss; the dialog stays open unless
            // something else closes it.
            agreeClickBack?.invoke()
        }
        getView()!!.findViewById<TextView>(R.id.tv_disagree).onClick {
            // This dialog stays underneath, because nothing here dismisses it before the notice is
            // shown.
            AgreementNoticeDialog().show(fragmentManager, "tag")
        }
        getView()!!.findViewById<TextView>(R.id.tv_agreement_detail).onClick {
            // The page name is appended to the environment's base web URL with a trailing "?", and
            // "key_url" and "key_title" are the extras SparkWebActivity receives.
            startActivity<SparkWebActivity>(
                "key_url" to EnvironmentHelper.webUrl + "hscf-user-private.html?",
                "key_title" to "隐私声明"
            )
        }
        getView()!!.findViewById<TextView>(R.id.tv_agreement_user).onClick {
            startActivity<SparkWebActivity>(
                "key_url" to EnvironmentHelper.webUrl + "hscf-user-protocol.html?",
                "key_title" to "用户协议"
            )
        }

        //加载用户协议
        val webView = getView()!!.findViewById<WebView>(R.id.agreement_webview)
        // These settings must be applied before loadUrl so that the first page load already uses
        // them; LOAD_NO_CACHE makes each load fetch the page from the network rather than from the
        // HTTP cache.
        val settings = webView.settings
        settings.defaultTextEncodingName = "UTF-8"//设置默认的字符编码名
        settings.javaScriptEnabled = true //启用支持 javascript
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.databaseEnabled = true //开启 database storage API 功能
        settings.domStorageEnabled = true //开启 DOM storage API 功能
        settings.setGeolocationEnabled(true) //启用地理定位
        settings.setAppCacheEnabled(true) //启用应用缓存
        settings.allowFileAccess = true //启用或禁止 WebView 访问文件数据
        settings.useWideViewPort = true  //自适应分辨率
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        // This loads the same protocol page as the "user agreement" link, without the trailing
        // "?".
        getView()!!.findViewById<WebView>(R.id.agreement_webview)
            .loadUrl(EnvironmentHelper.webUrl + "hscf-user-protocol.html")
    }

}
