/*
 * Shows an income detail page whose only set-up is the toolbar title and a back icon that closes
 * the screen.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_income_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class IncomeDetailActivity : BaseActivity(R.layout.activity_income_detail) {

    override fun getPageName(): String {
        return getString(R.string.income_detail)
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        // The page name and toolbar title share the R.string.income_detail resource.
        tv_toolbar.text = getString(R.string.income_detail)
    }


}
