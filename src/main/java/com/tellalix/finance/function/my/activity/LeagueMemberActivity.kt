/*
 * Shows a league member page whose only set-up is the toolbar title and a back icon that closes
 * the screen.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_league_member.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class LeagueMemberActivity : BaseActivity(R.layout.activity_league_member) {

    override fun getPageName(): String {
        return getString(R.string.league_member)
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        // The page name and toolbar title share the R.string.league_member resource.
        tv_toolbar.text = getString(R.string.league_member)
    }


}
