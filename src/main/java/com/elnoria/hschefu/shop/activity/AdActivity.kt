/*
 * Shows a web page in a WebView whose link, title and share image come from a sticky EventBus
 * ShareInfoVo delivered to init, and lets the page call back into the activity. The page reaches
 * native code in two ways: bridge handlers registered on web_view, and a ScriptObject exposed to
 * JavaScript as "hscf". State the page sets through ScriptObject, such as the phone number, the
 * token and the share button's visibility, is read later when the toolbar share button builds a
 * ShareDialog. A 5-second timeout runnable reports failure unless progress reaches 100 first. A
 * login started with request code 22 reloads the page when it returns OK.
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.ShareInfoBean
import com.elnoria.hschefu.shop.bean.ShareInfoVo
import com.elnoria.hschefu.shop.interfaces.ShareSuccessListener
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.util.UserManager
import com.elnoria.hschefu.shop.util.WebUtils
import com.elnoria.hschefu.shop.widget.ShareDialog
import kotlinx.android.synthetic.main.act_ad.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.act_ad

    /**
     * Holds the last delivered event; url is copied from its link and is the base that every load,
     * reload and origin check uses.
     */
    var shareInfoVo : ShareInfoVo? = null
    private var url : String? = null
    /**
     * Both are set by the page through setGameAccountMobile and are passed to the share dialog
     * only when non-null.
     */
    private var phoneNumber : String? = null
    private var token : String? = null
    /**
     * Written on the UI thread in onPageStarted and read by getToken on the JavaScript bridge
     * thread, hence volatile.
     */
    @Volatile private var pageUrl : String? = null

    /**
     * True only when page and url share the host (case-insensitive), the scheme and the port.
     * Uri.getPort gives -1 when no port is written, so the same host with an explicit port,
     * checked against a base without one, compares -1 with that port and fails. A null page, a
     * null url or a missing host gives false.
     */
    private fun isSameOrigin(page: String?): Boolean {
        val base = url ?: return false
        if (page == null) return false
        val pageUri = Uri.parse(page)
        val baseUri = Uri.parse(base)
        val pageHost = pageUri.host ?: return false
        val baseHost = baseUri.host ?: return false
        return pageHost.equals(baseHost, ignoreCase = true) &&
                pageUri.scheme.equals(baseUri.scheme, ignoreCase = true) &&
                pageUri.port == baseUri.port
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().register(this)

        // The toolbar back arrow walks back through the WebView history first and leaves the
        // screen only when no history is left.
        toolbar_back.setOnClickListener {
            if (web_view.canGoBack()) {
                web_view.goBack()
            }else {
                onBackPressed()
            }
        }
        btnRight.visibility = View.GONE
        iv_right.visibility = View.VISIBLE
    }

    /**
     * Because delivery is sticky, an event posted before this activity subscribes is still handed
     * to it. Everything that needs the link, including the first load, is set up here rather than
     * in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 5)
    fun init(shareInfoVo : ShareInfoVo){
        title_label.text = shareInfoVo.title
        this.shareInfoVo = shareInfoVo
        this.url = shareInfoVo.link

        iv_right.setOnClickListener {
            // The share image falls back to an empty string when the event has none.
            var imUrl = ""
            if (shareInfoVo.img != null){
                imUrl = shareInfoVo.img
            }
            val shadeParam : ShareDialog.ShareParams = ShareDialog.ShareParams()
            shadeParam.title = shareInfoVo.title
            shadeParam.text = shareInfoVo.content
            shadeParam.url = url
            shadeParam.imgUrl = imUrl
            shadeParam.type = 2
            if (phoneNumber != null){shadeParam.phone = phoneNumber}
            if (token != null){shadeParam.token = token}
            ShareDialog.Builder(this@AdActivity)
                    .setShareParams(shadeParam)
                    .setsListener(object : ShareSuccessListener {
                        // After a successful share the page is loaded again from url, not from
                        // whatever page the user has navigated to.
                        override fun onSuccess() {
                            //分享成功后刷新页面
                            web_view.loadUrl(url)
                        }
                    }).create().show()
        }

        web_view.settings.javaScriptEnabled = true
        web_view.settings.builtInZoomControls = false
        web_view.settings.domStorageEnabled = true
        web_view.setWebChromeClient(object : WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Reaching 100 cancels the 5-second timeout posted at the end of init and calls
                // loadingComplete half a second later.
                if (newProgress == 100){
                    handler.removeCallbacks(runable)
                    handler.postDelayed({loadingComplete()},500)
                }
            }
        })

        web_view.registerHandler("titleVisible",object : BridgeHandler{
            override fun handler(data: String?, function: CallBackFunction?) {
                // parseBoolean yields true only for "true" in any letter case, so null or any
                // other text hides the toolbar.
                toolbar.visibility = if (java.lang.Boolean.parseBoolean(data)) View.VISIBLE else View.GONE
            }
        })
        web_view.registerHandler("callPhone",object : BridgeHandler{
            override fun handler(data: String?, function: CallBackFunction?) {
                SystemUtil.callPhone(this@AdActivity,data)
            }
        })

        //申明为匿名内部类
        web_view.setWebViewClient(object : WebViewClient() {
            // Records each page as it starts loading, so getToken can check where the calling page
            // came from.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                this@AdActivity.pageUrl = url
                super.onPageStarted(view, url, favicon)
            }

            //返回true代表拦截了，返回false表示不拦截
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // tel: links open the dialer with the number filled in instead of being loaded;
                // every other URL gets the default handling.
                return if (url != null && url.startsWith("tel:")) {
                    val intent : Intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                    true
                }else
                    super.shouldOverrideUrlLoading(view, url)
            }
        })

        //修改ua
        val userAgentNew = web_view.settings.userAgentString + ";hscf"
        // Pages can detect this app by the ";hscf" suffix on the user agent string.
        web_view.settings.userAgentString = userAgentNew
        Log.e("userAgentNew",web_view.settings.userAgentString)

        web_view.addJavascriptInterface(ScriptObject(), "hscf")
        // With no network the page is not requested at all and loadingFailed runs at once; the
        // reload listener below retries the same url.
        if (WebUtils.isNetworkConnected(this)){
            loadingStart()
            web_view.loadUrl(url)
        }else{
            loadingFailed()
        }

        setReloadListener(View.OnClickListener {
            loadingStart()
            web_view.loadUrl(url)
        })

        // If progress never reaches 100 within 5 seconds, runable marks the load as failed and
        // stops it.
        handler.postDelayed(runable,5000)
        setBackListener(View.OnClickListener {
            finish()
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        if (web_view != null){
            web_view.destroy()
        }
        super.onDestroy()
        AppManager.getInstance().unregister(this)
    }

    /**
     * Request code 22 is the login started by showLogin. Only a RESULT_OK reply reloads the page;
     * any other result leaves it as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            Activity.RESULT_OK -> {
                when(requestCode){
                    22 -> {
                        web_view.reload()
                    }
                }
            }
        }

    }

    var runable : Runnable = object : Runnable{
        override fun run() {
            loadingFailed()
            web_view.stopLoading()
        }
    }

    inner class ScriptObject{
        @JavascriptInterface
        fun changeTitle(title : String){
            runOnUiThread {
                title_label.text = title
            }
        }

        @JavascriptInterface
        fun setTitleVisible(flag : Boolean){
        }

        @JavascriptInterface
        fun showLogin(flag : Boolean){
            if (flag){
                startActivityForResult(Intent(this@AdActivity,LoginActivity::class.java),22)
            }
        }

        @JavascriptInterface
        fun setShareBtnVisiable(flag : Boolean){
            runOnUiThread {
                if (flag){
                    iv_right.visibility = View.VISIBLE
                }else{
                    iv_right.visibility = View.GONE
                }
            }
        }
        @JavascriptInterface
        fun setGameAccountMobile(phoneNumber : String ,token : String){
            this@AdActivity.phoneNumber = phoneNumber
            this@AdActivity.token = token
        }

        @JavascriptInterface
        fun getToken(str : String):String{
            // Returns the saved user token only when the page that last started loading shares
            // scheme, host and port with url. Otherwise, or when no token is saved, the page gets
            // an empty string.
            if (!isSameOrigin(pageUrl)) {
                return ""
            }
            return UserManager.getInstance().loadToken() ?: ""
        }

        /**
         * Despite the parameter name, this takes a JSON string that is parsed into ShareInfoBean.
         * The shared link comes from the JSON, not from url, and the page is reloaded after
         * sharing only if isRefresh is set.
         */
        @JavascriptInterface
        fun shareActive(title :String ){
            //传递json
            val bean : ShareInfoBean = Gson().fromJson<ShareInfoBean>(title, ShareInfoBean::class.java)
            val shadeParam : ShareDialog.ShareParams = ShareDialog.ShareParams()
            shadeParam.title = bean.title
            shadeParam.text = bean.content
            shadeParam.url = bean.url
            shadeParam.imgUrl = bean.img
            shadeParam.type = 2
            // Only the token is passed here; phoneNumber is not added to this dialog.
            if (token != null){shadeParam.token = token}
            runOnUiThread { ShareDialog.Builder(this@AdActivity)
                    .setShareParams(shadeParam)
                    .setsListener(object : ShareSuccessListener {
                        override fun onSuccess() {
                            //分享成功后刷新页面
                           if (bean.isRefresh){ web_view.reload()}
                        }
                    }).create().show() }
        }
    }
}
