/*
 * Screen for checking the existing payment password: the back arrow closes it, and the complete
 * button moves on to choosing an identity check.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_check_pay_password.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
* Description:验证原支付密码
*/
class CheckPayPasswordActivity:BaseActivity(R.layout.activity_check_pay_password) {
    override fun getPageName(): String {
        return "验证原6位数字支付密码"
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        // Opens the next screen while this one stays on the back stack, since finish is not called
        // here.
        bt_complete.onClick {
            startActivity<VerifyIdentityModeSelectActivity>()
        }

    }

}
