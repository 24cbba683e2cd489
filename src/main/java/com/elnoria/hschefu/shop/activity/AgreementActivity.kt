/*
 * Shows the service terms page in a WebView under a fixed title, loading it from the agreement URL
 * that PropertyUtils provides.
 */
package com.elnoria.hschefu.shop.activity

import android.os.Bundle
import android.view.View
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.util.PropertyUtils
import com.tencent.smtt.sdk.WebSettings
import kotlinx.android.synthetic.main.activity_agreement.*

class AgreementActivity : BaseActivity() {

    private val url = PropertyUtils.getAgreementURL()

    override fun getLayoutResource(): Int = R.layout.activity_agreement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title_label.text = "优途汽车服务条款"
        btnRight.visibility = View.GONE

        toolbar_back.setOnClickListener {
            onBackPressed()
        }

        web_view.settings.javaScriptEnabled = true
        // LOAD_NO_CACHE makes every opening fetch the terms from the network instead of a cached
        // copy.
        web_view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        web_view.loadUrl(url)
    }


}
