/*
 * Shows the proxy name and phone stored in the "SP_COOKIE" preferences, dials that phone on tap,
 * and passes both values to ScanQRCodeActivity when the unbind text is tapped.
 */
package com.tellalix.finance.function.my.activity

import com.blankj.utilcode.util.PhoneUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ScanQRCodeActivity
import kotlinx.android.synthetic.main.activity_unbind.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class UnbindActivity : BaseActivity(R.layout.activity_unbind) {
    override fun getPageName(): String {
        return "客户经理"
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        tv_toolbar.text = getPageName()
        // A missing stored value shows as empty text instead of null.
        tv_name.text = PreUtil.getValue<String>("proxyName", null, "SP_COOKIE") ?: ""
        tv_phone.text = PreUtil.getValue<String>("proxyPhone", null, "SP_COOKIE") ?: ""
        tv_phone.onClick {
            // Reads the stored phone again instead of the displayed text.
            PhoneUtils.dial(PreUtil.getValue<String>("proxyPhone", null, "SP_COOKIE") ?: "")
        }
        tv_unbind.onClick {
            // Sends the trimmed displayed text as the "name" and "phone" extras, so missing values
            // arrive as empty strings.
            startActivity<ScanQRCodeActivity>(
                "name" to tv_name.text.toString().trim(),
                "phone" to tv_phone.text.toString().trim()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads both values on every resume, so values saved while another screen was in front
        // appear here.
        tv_name.text = PreUtil.getValue<String>("proxyName", null, "SP_COOKIE") ?: ""
        tv_phone.text = PreUtil.getValue<String>("proxyPhone", null, "SP_COOKIE") ?: ""
    }
}
