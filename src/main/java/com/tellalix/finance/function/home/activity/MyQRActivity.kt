/*
 * Shows a back button and a QR code bitmap built from a fixed text string, using
 * ScreenUtil.dp2px(360) for both width and height so the code is square.
 */
package com.tellalix.finance.function.home.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.finance.R
import com.yzq.zxinglibrary.encode.CodeCreator
import kotlinx.android.synthetic.main.activity_qr.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyQRActivity : BaseActivity(R.layout.activity_qr) {

    override fun getPageName(): String = "我的二维码"

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        iv_qr.setImageBitmap(CodeCreator.createQRCode("我是：钢铁侠", ScreenUtil.dp2px(360), ScreenUtil.dp2px(360), null))
    }
}
