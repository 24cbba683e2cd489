/*
 * Shows a menu for the six-digit pay password whose rows only navigate: back closes the screen,
 * and each row starts another activity with no extras, leaving this one on the stack.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_manage_pay_password.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * @Description: 支付密码管理
 */
class ManagePayPasswordActivity : BaseActivity(R.layout.activity_manage_pay_password) {

    /**
     * The title is a hard-coded literal, not a string resource.
     */
    override fun getPageName() = "6位数字支付密码"

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        //修改支付密码
        rl_fix_pay_password.onClick {
            startActivity<CheckPayPasswordActivity>()
        }
        //忘记支付密码
        rl_forget_pay_password.onClick {
            startActivity<VerifySafeCodeActivity>()
        }
    }


}
