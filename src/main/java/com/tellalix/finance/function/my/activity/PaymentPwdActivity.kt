/*
 * A payment password screen: its confirm button shows a withdrawal-success toast, then opens the
 * assets center. This page is not finished, so it stays underneath. The back arrow closes the
 * page.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_payment_pwd.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class PaymentPwdActivity : BaseActivity(R.layout.activity_payment_pwd) {
    override fun getPageName(): String {
        return getString(R.string.payment_pwd)
    }

    override fun initView() {
        tv_toolbar.text = getString(R.string.payment_pwd)
        iv_toolbar_back.onClick {
            finish()
        }
        tv_sure.onClick {
            ToastUtil.toast(this@PaymentPwdActivity, "提现成功")
            startActivity<AssetsCenterActivity>()
        }
    }
}
