/*
 * A payment settings screen that links to the deduction-order and automatic-repayment pages. On
 * initData it loads the auto-repayment status through Api.autoRepayment and labels the
 * automatic-repayment row from it. A toolbar menu item opens the customer-service chat.
 */
package com.tellalix.finance.function.my.activity

import android.view.Menu
import android.view.MenuItem
import com.tellalix.common.base.CommonManagerActivity
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticRepaymentActivity
import com.tellalix.finance.function.bank.activity.BankDeductionSequenceActivity
import com.tellalix.finance.network.Api
import com.tellalix.model.AutoRepaymentBean
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_payment_setting.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class PaymentSettingActivity : CommonManagerActivity(R.layout.activity_payment_setting) {
    override fun getPageName() = getString(R.string.payment_setting)

    override fun initView() {

        tv_setting_pay.onClick {
            startActivity<BankDeductionSequenceActivity>()
        }
        tv_automatic_repayment_service.onClick {
            startActivity<BankAutomaticRepaymentActivity>()
        }
    }

    override fun initData() {
        Api.autoRepayment()
            .request(this, {
            // A null result counts as no data and shows the empty state; only a non-null bean
            // reaches showContent and setView.
            if (it == null)
                showEmpty()
            it?.let {
                showContent()
                setView(it)
            }
        },{
                // toString means a null exception message reaches showError as the text "null"
                // instead of failing.
                showError(it.message.toString())
        })
    }

    private fun setView(bean: AutoRepaymentBean) {
        // If auto-repayment is on, the row says it is already enabled; otherwise it invites the
        // user to enable it now.
        if (bean.isAutoRepayment) {
            tv_automatic_repayment_service.text = "已开通"
        }else{
            tv_automatic_repayment_service.text = "立即开通"
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_customer_service) {
            IMUtils.goChatActivity(this)
        }
        // Chat opens before the call to super, so the base class still handles the item and its
        // result is returned.
        return super.onOptionsItemSelected(item)
    }
}
