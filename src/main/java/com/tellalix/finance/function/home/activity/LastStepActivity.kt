package com.tellalix.finance.function.home.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_last_step.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 最后一步
 */

class LastStepActivity : BaseActivity(R.layout.activity_last_step) {
    override fun getPageName(): String = "最后一步"

    override fun initView() {
        //返回
        iv_toolbar_back.onClick {
            finish()
        }
        //手写签字
        tv_handwritten_signature.onClick {
            // The signature button opens the signature page without finishing this page, so Back
            // returns to the last step.
            startActivity<HandSignActivity>()
        }
        //在线客服
        iv_right.onClick {
            startActivity<OnlineServiceActivity>()
        }
    }
}
