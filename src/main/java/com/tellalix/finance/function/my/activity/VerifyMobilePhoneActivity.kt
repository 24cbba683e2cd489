/*
 * Shows a page whose back arrow finishes it and whose next-step button sends the stored user id to
 * Api.hasRealName, then shows AddBankCardResultDialog with false from the request callback;
 * getPageName doubles as the toolbar title.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.pa.AddBankCardResultDialog
import kotlinx.android.synthetic.main.activity_verify_mobile_phone.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class VerifyMobilePhoneActivity : BaseActivity(R.layout.activity_verify_mobile_phone) {
    override fun getPageName(): String = "验证手机号"

    override fun initView() {
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick {
            finish()
        }

        tv_next_step.onClick {
            // Falls back to -1 when no user id is stored
            val userId = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")?.toLongOrNull() ?: -1L
            // A stored id that is not a valid number also reaches this call as -1, since
            // toLongOrNull yields null for it.
            Api.hasRealName(userId).request(this@VerifyMobilePhoneActivity) {
                AddBankCardResultDialog.showResultDialog(fragmentManager, false)
            }
        }
    }
}
