/*
 * Shows whether a loan, passed in as the "loanDetailBean" intent extra, is signed up for automatic
 * repayment, and decides where taps lead. initView reads the loan before setData runs, because
 * setData and both event handlers work on it. setData draws the status and chooses the click
 * target from loan.sign: a signed loan opens the detail screen, and an unsigned one goes through
 * realName. EventBus events for unbinding and binding flip loan.sign and redraw the view. realName
 * asks the server whether the stored user is verified, then either opens the agreement screen or
 * offers verification, whose helper receives activity results.
 */
package com.tellalix.finance.function.pa

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ScreenRecordHelper
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticAgreementActivity
import com.tellalix.finance.function.my.bean.LoanDetailBean
import com.tellalix.finance.function.pa.model.BankSucess
import com.tellalix.finance.function.pa.model.UnbindingEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.StartRealAuthenUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk25.coroutines.onClick

class AutomaticRepaymentActivity : BaseActivity(R.layout.activity_automatic_repayment) {
    var dialog: UnRealNameNoticeDialog? = null
    var helper: ScreenRecordHelper? = null
    lateinit var loan: LoanDetailBean
    override fun getPageName(): String = "自动还款"

    override fun initView() {
        findViewById<TextView>(R.id.tv_toolbar).text = getPageName()
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick {
            finish()
        }
        // The cast fails if the extra is absent, and it must run before setData and before the
        // settings tap passes loan on.
        loan = intent.getSerializableExtra("loanDetailBean") as LoanDetailBean
        findViewById<ImageView>(R.id.iv_setting).onClick {
            AnkoInternals.internalStartActivity(this@AutomaticRepaymentActivity, AutomaticRepaymentSettingActivity::class.java, arrayOf("loanDetailBean" to loan))
        }
        setData()
    }


    private fun setData() {
        // Only sign == 1 counts as signed; any other value, including the 0 set on unbinding,
        // shows the unsigned state.
        if (loan.sign == 1) {
            findViewById<TextView>(R.id.tv_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sign_status).text = "已签约"
            findViewById<TextView>(R.id.tv_sign_status).setTextColor(resources.getColor(R.color.c_999999))
            // Each call replaces the earlier listener on layout_pa, so a redraw after an event
            // also changes where a tap goes.
            findViewById<LinearLayout>(R.id.layout_pa).onClick {
                AnkoInternals.internalStartActivity(this@AutomaticRepaymentActivity, AutomaticDetailActivity::class.java, arrayOf("loanDetailBean" to loan))
            }

        } else {
            findViewById<TextView>(R.id.tv_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sign_status).text = "未签署，立即签署>"
            findViewById<TextView>(R.id.tv_sign_status).setTextColor(resources.getColor(R.color.c_4680FA))
            findViewById<LinearLayout>(R.id.layout_pa).onClick {
                realName()
            }
        }
    }

    /**
     * Runs on the main thread, so setData can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UnbindingBank(event: UnbindingEvent) {
        loan.sign = 0
        setData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankSucess) {
        loan.sign = 1
        setData()
    }


    private fun realName() {
        // stored user id from the cookie preferences
        val userId = if (Collection::class.java.isAssignableFrom(String::class.java)) {
            PreUtil("SP_COOKIE").getList("user_id", object : TypeToken<String>() {}.type) as String?
        } else {
            PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
        }
        // A missing user id is sent as -1L.
        Api.hasRealName(if (userId != null) userId.toLong() else -1L).request(this) {
            if (it != null && it.status == Api.OK) {
                AnkoInternals.internalStartActivity(this, BankAutomaticAgreementActivity::class.java, arrayOf("loanId" to loan.id))
            } else {
                dialog = UnRealNameNoticeDialog()
                dialog?.confirmCallBack {
                    // The helper is kept so onActivityResult can pass it the verification result,
                    // and the agreement screen opens only on success.
                    helper = StartRealAuthenUtils.start(this@AutomaticRepaymentActivity) { isSuccess ->
                        if (isSuccess) {
                            AnkoInternals.internalStartActivity(this, BankAutomaticAgreementActivity::class.java, arrayOf("loanId" to loan.id))
                        }
                    }
                }
                dialog?.show(fragmentManager, "dialog")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the helper only on Lollipop or later and only when data is non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && data != null) {
            helper?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
