/*
 * Bank-card binding screen built on the identity-check layout. It titles its toolbar with the page
 * name and routes taps to a card-holder explanation dialog, phone verification, or the
 * service-agreement web page.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.finance.R
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.widget.pa.CardHolderExplainDialog
import kotlinx.android.synthetic.main.activity_check_identity.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class BindBankCardActivity : BaseActivity(R.layout.activity_check_identity) {
    override fun getPageName() = "绑定银行卡"
    override fun initView() {
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick { finish() }
        tv_notice.onClick { CardHolderExplainDialog().show(fragmentManager,"tag") }
        bt_sure.onClick { startActivity<VerifyMobilePhoneActivity>() }
        iv_camera.onClick { }
        tv_agrrenment.onClick {
            // The URL is the environment's web base plus user-protocol.html?, sent with a title
            // and isAppend set to 1.
            startActivity<SparkWebActivity>("key_url" to "${EnvironmentHelper.webUrl}user-protocol.html?", "key_title" to "服务协议","isAppend" to 1)
        }

    }
}
