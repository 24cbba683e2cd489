/*
 * Serves as the second pay-password screen: back simply closes it, while bt_complete reads no
 * input, shows a success toast, closes this screen and opens ManagePasswordActivity.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_set_pay_password_second.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *      "验证原6位数字支付密码"
 */
class SetPayPasswordSecondActivity : BaseActivity(R.layout.activity_set_pay_password_second) {

    override fun getPageName(): String {
        return "验证原6位数字支付密码"
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }

        bt_complete.onClick {
            ToastUtil.toast(this@SetPayPasswordSecondActivity, "支付密码设置成功")
            // finish() only marks this activity to close, so the following startActivity still
            // launches from its context.
            finish()
            startActivity<ManagePasswordActivity>()
        }
    }

}
