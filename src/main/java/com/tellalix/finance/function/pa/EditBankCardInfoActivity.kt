/*
 * Screen built from the activity_edit_bank_card_info layout whose only behaviour is two click
 * handlers set in initView; the back icon finishes it.
 */
package com.tellalix.finance.function.pa

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.VerifyPhoneNumberActivity
import kotlinx.android.synthetic.main.activity_edit_bank_card_info.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class EditBankCardInfoActivity : BaseActivity(R.layout.activity_edit_bank_card_info) {


    override fun getPageName(): String = "填写银行卡信息"

    override fun initView() {

        iv_toolbar_back.onClick { finish() }

        // Opens VerifyPhoneNumberActivity without reading or validating any entered card data, and
        // does not finish this screen, so pressing back returns here.
        bt_sure.onClick {
            startActivity<VerifyPhoneNumberActivity>()
        }
    }
}
