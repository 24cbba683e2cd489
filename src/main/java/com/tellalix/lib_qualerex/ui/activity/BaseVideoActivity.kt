/*
 * Abstract activity base that forwards its layout resource id to BaseActivity.
 */
package com.tellalix.lib_qualerex.ui.activity

import com.tellalix.common.base.BaseActivity

abstract class BaseVideoActivity(private var contentLayoutId: Int = 0) :
    BaseActivity(contentLayoutId) {

}
