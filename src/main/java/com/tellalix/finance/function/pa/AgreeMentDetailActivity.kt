/*
 * Shows an agreement detail page: BaseActivity gets the layout, and initView titles the toolbar
 * from getPageName, makes the back arrow finish the activity, then calls initWebView.
 */
package com.tellalix.finance.function.pa

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_agreement_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class AgreeMentDetailActivity : BaseActivity(R.layout.activity_agreement_detail) {

    private var isToWebViewBottom: Boolean = false

    /**
     * Also used as the toolbar text in initView.
     */
    override fun getPageName(): String = "协议详情"

    override fun initView() {
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick { finish() }
        initWebView()
    }

    private fun initWebView() {
    }
}
