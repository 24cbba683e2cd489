/*
 * Shows the queue screen by placing a FragmentQueue into the frlayout container of its layout.
 */
package com.tellalix.lib_qualerex.ui.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.lib_qualerex.R
import com.tellalix.lib_qualerex.ui.fragment.FragmentQueue

class QueueActivity : BaseActivity(R.layout.activity_queue) {
    override fun getPageName(): String {
        return "面签排队"
    }
    override fun initView() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The add is committed without addToBackStack, so no back-stack entry is recorded for it.
        transaction.add(R.id.frlayout, FragmentQueue())
        transaction.commit()
    }
}
