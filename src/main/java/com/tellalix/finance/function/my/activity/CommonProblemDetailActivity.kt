/*
 * Shows a fixed common-question detail screen with the shared toolbar title, and wires three taps:
 * the toolbar back icon and tv_back_service both close the screen, while iv_request opens
 * OnlineServiceActivity.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.OnlineServiceActivity
import kotlinx.android.synthetic.main.activity_commo_detail_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class CommonProblemDetailActivity : BaseActivity(R.layout.activity_commo_detail_detail) {

    override fun getPageName(): String {
        return getString(R.string.common_detail)
    }

    override fun initView() {
        tv_toolbar.text = getString(R.string.common_detail)
        iv_toolbar_back.onClick {
            finish()
        }

        // This leaves the detail screen on the back stack, so returning from OnlineServiceActivity
        // lands here again.
        iv_request.onClick {
            startActivity<OnlineServiceActivity>()
        }

        tv_back_service.onClick {
            finish()
        }

    }


}
