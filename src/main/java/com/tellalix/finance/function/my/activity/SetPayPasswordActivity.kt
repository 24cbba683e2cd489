/*
 * Serves as the first step of pay-password setup: the back icon closes this screen, and bt_sure
 * opens SetPayPasswordSecondActivity without passing any data.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_set_pay_password.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *      "设置6位数字支付密码"
 */
class SetPayPasswordActivity : BaseActivity(R.layout.activity_set_pay_password) {

    override fun getPageName(): String {
        return "设置6位数字支付密码"
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }

        // This screen is not finished here, so it stays on the back stack beneath the second step.
        bt_sure.onClick {
            startActivity<SetPayPasswordSecondActivity>()
        }
    }

}
