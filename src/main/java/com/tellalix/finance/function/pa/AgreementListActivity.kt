/*
 * Shows the agreement list page: BaseActivity is given the layout, and initView titles the toolbar
 * with getPageName's text and finishes the activity when the back arrow is tapped.
 */
package com.tellalix.finance.function.pa

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_agreement_list.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class AgreementListActivity : BaseActivity(R.layout.activity_agreement_list) {
    override fun getPageName(): String = "我的信用卡代还协议"

    override fun initView() {
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick { finish() }
    }
}
