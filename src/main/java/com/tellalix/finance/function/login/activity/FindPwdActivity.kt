/*
 * Shows the find-password screen, where the back button closes it and the start button opens
 * UpLoadDataActivity with the caller's mobile extra.
 */
package com.tellalix.finance.function.login.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_find_pwd.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class FindPwdActivity : BaseActivity(R.layout.activity_find_pwd) {

    override fun initView() {
        tv_commonBar_title.text = resources.getText(R.string.find_pwd)
        iv_commonBar_back.onClick {
            finish()
        }
        find_pwd_start.onClick {
            // The mobile value is read from this activity's own intent at click time and passed on
            // under the same key.
            startActivity<UpLoadDataActivity>("mobile" to intent.getStringExtra("mobile"))
        }
    }

    override fun getPageName(): String {
        return resources.getString(R.string.find_pwd)
    }
}
