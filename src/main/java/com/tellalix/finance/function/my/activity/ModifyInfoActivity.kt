/*
 * Declares a screen whose title comes from a string resource.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R

/**
 * @Description: 修改个人信息
 */
class ModifyInfoActivity : BaseActivity(R.layout.activity_modify_info) {

    override fun getPageName() = getString(R.string.modify_info)

    /**
     * Binds no listeners, so nothing on the layout reacts to input.
     */
    override fun initView() {
    }


}
