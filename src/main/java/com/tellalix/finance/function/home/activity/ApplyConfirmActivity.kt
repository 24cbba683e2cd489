/*
 * Gates the start of a loan application. A tap on the next button first asks for the contacts
 * permission. With it granted, the stored proxyId decides the route: if it is blank the user goes
 * to the QR scan screen, and otherwise the user's real-name status is checked before
 * ApplyLoanActivity opens. A user who is not verified gets a dialog that can start real-name
 * authentication. Activity results are passed to StartRealAuthenUtils so that flow can finish.
 */
package com.tellalix.finance.function.home.activity

import android.Manifest
import android.content.Intent
import com.blankj.utilcode.util.AppUtils
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.StartRealAuthenUtils
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_apply_confirm.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class ApplyConfirmActivity : BaseActivity(R.layout.activity_apply_confirm) {

    var proxyId: String? = null
    var dialog: UnRealNameNoticeDialog? = null

    override fun getPageName(): String {
        return "申请确认"
    }

    override fun initView() {
        iv_toolbar_back.onClick { finish() }
        tv_toolbar.text = getPageName()

        // The default is "", so a missing key reads as blank and takes the scan route in
        // saveContacts.
        proxyId = PreUtil("SP_COOKIE").getValue("proxyId", String::class, "") as String?

        tv_loan_next.onClick {
            saveContacts()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the value on every resume, so a proxyId saved by another screen while this one
        // was hidden counts on the next tap.
        proxyId = PreUtil("SP_COOKIE").getValue("proxyId", String::class, "") as String?
    }

    private fun saveContacts() {
        // 去获取通讯录
        AndPermission.with(this)
                .permission(Manifest.permission.READ_CONTACTS)
                .onGranted {
                    // A null or blank proxyId means no proxy is bound yet, so the user is sent to
                    // scan one instead of applying.
                    if (proxyId.isNullOrBlank()) {
                        // Passes qr_info on only when this activity was itself started with that
                        // extra.
                        if (intent.hasExtra("qr_info")) {
                            startActivity<ScanQRCodeActivity>("qr_info" to intent.getStringExtra("qr_info"))
                        } else {
                            startActivity<ScanQRCodeActivity>()
                        }
                    } else {
                        LoadingDialog.showLoadingDialog(this)
                        // With no stored user_id the check is sent with -1.
                        val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
                        // Only proceed to the loan application once the user has passed real-name verification
                        Api.hasRealName(userId?.toLong() ?: -1L).request(this) {
                            // A null response and any status other than Api.OK are both treated as
                            // not verified.
                            if (it != null && it.status == Api.OK) {
                                startActivity<ApplyLoanActivity>()
                            } else {
                                dialog = UnRealNameNoticeDialog()
                                // Confirming starts real-name authentication, and
                                // ApplyLoanActivity opens only if it reports success.
                                dialog?.confirmCallBack {
                                    StartRealAuthenUtils.start(this) { isSuccess ->
                                        if (isSuccess) {
                                            startActivity<ApplyLoanActivity>()
                                        }
                                    }
                                }
                                dialog?.show(fragmentManager, "dialog")
                            }
                        }
                    }
                }
                .onDenied {
                    ToastUtil.toast(this, "请打开通讯录权限")
                    // Opens this app's system settings page, where the contacts permission can be
                    // turned on.
                    AppUtils.launchAppDetailsSettings()
                }
                .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The authentication flow finishes through this result, so removing the forward would stop
        // its callback from running.
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }
}
