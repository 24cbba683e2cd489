/*
 * Screen built from the activity_check_identity layout whose only behaviour is two click handlers
 * set in initView, one of which closes it.
 */
package com.tellalix.finance.function.pa

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.SetPayPasswordActivity
import kotlinx.android.synthetic.main.activity_check_identity.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class CheckIdentityActivity : BaseActivity(R.layout.activity_check_identity) {

    override fun getPageName(): String = "身份验证"

    override fun initView() {

        iv_toolbar_back.onClick { finish() }

        // Opens SetPayPasswordActivity without reading or checking any field, and does not finish
        // this screen, so it stays on the back stack.
        bt_sure.onClick {
            startActivity<SetPayPasswordActivity>()
        }
    }
}
