/*
 * Shows the automatic repayment setting for one loan passed in through the intent, and routes a
 * tap on the row by the loan's sign flag. A signed loan opens AutomaticDetailActivity; an unsigned
 * one first asks the server whether the stored user has passed real-name checks. If not, a notice
 * dialog starts the real-name flow, whose ScreenRecordHelper is kept so onActivityResult can pass
 * it results. On success, or when the user is already verified, BankAutomaticAgreementActivity
 * opens with the loan id.
 */
package com.tellalix.finance.function.pa

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ScreenRecordHelper
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticAgreementActivity
import com.tellalix.finance.function.my.bean.LoanDetailBean
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.StartRealAuthenUtils
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

@ActivityGroupAnno(name = "UNBINDING")
class AutomaticRepaymentSettingActivity : BaseActivity(R.layout.activity_automatic_repayment_setting) {
    override fun getPageName(): String = "设置自动还款"
    lateinit var loan:LoanDetailBean
    var dialog: UnRealNameNoticeDialog? = null
    private var helper: ScreenRecordHelper? = null

    override fun initView() {
        // The cast throws if the extra is missing or is not a LoanDetailBean; loan must be set
        // here before setData reads it.
        loan = intent.getSerializableExtra("loanDetailBean") as LoanDetailBean

        findViewById<TextView>(R.id.tv_toolbar).text = getPageName()
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick { finish()  }
        setData()

    }

    private fun setData() {
        // Only a sign value of exactly 1 counts as signed; 0 or any other value shows the unsigned
        // text and takes the real-name path.
        if (loan.sign==1){
            findViewById<TextView>(R.id.tv_sign_status).text = "已签约"
            findViewById<TextView>(R.id.tv_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sign_status).setTextColor(resources.getColor(R.color.c_999999))
            findViewById<LinearLayout>(R.id.layout_pa).onClick {
                startActivity<AutomaticDetailActivity>("loanDetailBean" to loan)
            }
        } else {
            findViewById<TextView>(R.id.tv_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sign_status).text = "未签署，立即签署>"
            findViewById<TextView>(R.id.tv_sign_status).setTextColor(resources.getColor(R.color.c_4680FA))
            findViewById<LinearLayout>(R.id.layout_pa).onClick { realName() }
        }
    }

    private fun realName() {
        // the user id is kept as a string in the SP_COOKIE preferences
        val userId = (if (Collection::class.java.isAssignableFrom(String::class.java)) {
            PreUtil("SP_COOKIE").getList<String>("user_id", object : TypeToken<String>() {}.type)
        } else {
            // A missing id is sent as -1L, and a stored id that is not numeric makes toLong throw
            // before the request is made.
            PreUtil("SP_COOKIE").getValue<String>("user_id", String::class, null)
        }) as String?
        Api.hasRealName(if (userId != null) userId.toLong() else -1L).request(this) {
            // A null response and a non-OK status are both handled as not verified.
            if (null == it || it.status != Api.OK) {
                dialog = UnRealNameNoticeDialog()
                dialog?.confirmCallBack {
                    // The helper is kept in a field so onActivityResult can forward the flow's
                    // results to it.
                    helper = StartRealAuthenUtils.start(this) { isSuccess ->
                        if (isSuccess) {
                            startActivity<BankAutomaticAgreementActivity>("loanId" to loan.id)
                        }
                    }
                }
                dialog?.show(fragmentManager, "dialog")
            } else {
                startActivity<BankAutomaticAgreementActivity>("loanId" to loan.id)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The helper gets results only when data is non-null, and it stays null until the
            // real-name flow has started.
            if (data != null) {
                helper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
