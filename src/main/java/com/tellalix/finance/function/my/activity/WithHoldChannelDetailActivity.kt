/*
 * Shows repayment channel details as a screen whose only behaviour is setting the toolbar title to
 * its page name and closing when back is tapped.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_with_hold_channel_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class WithHoldChannelDetailActivity : BaseActivity(R.layout.activity_with_hold_channel_detail) {
    override fun getPageName(): String {
        return "还款渠道详情"
    }

    override fun initView() {
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick { finish() }
    }
}
