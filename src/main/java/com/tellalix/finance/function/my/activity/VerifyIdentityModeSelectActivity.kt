/*
 * Lets the user choose how to verify identity. On confirm, the checked radio button picks the next
 * screen: CheckIdentityActivity, or VerifySafeCodeActivity with "remember" set to true.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.pa.CheckIdentityActivity
import kotlinx.android.synthetic.main.activity_verify_identity_mode_select.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class VerifyIdentityModeSelectActivity : BaseActivity(R.layout.activity_verify_identity_mode_select) {

    override fun getPageName(): String = "身份验证"

    override fun initView() {
        iv_toolbar_back.onClick { finish() }
        bt_sure.onClick {
            // If neither radio button is checked, pressing confirm does nothing.
            when(rg_verify_way.checkedRadioButtonId){
                R.id.rb_verify_identity->{startActivity<CheckIdentityActivity>()}
                R.id.rb_verify_phone_number->{startActivity<VerifySafeCodeActivity>("remember" to true)}
            }
        }
    }
}
