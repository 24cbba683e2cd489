/*
 * Shows one loan's details. It reads the loan id from the launching intent, requests the detail
 * through Api.loanDetail and fills the text views from the reply. The first fetch starts during
 * immersion-bar setup. Each of the three event subscribers fetches again on the main thread. The
 * loading dialog opens before every request and is hidden by the request's second callback.
 */
package com.tellalix.finance.function.my.activity

import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.pa.model.BankSucess
import com.tellalix.finance.function.pa.model.UnbindingEvent
import com.tellalix.finance.network.Api
import com.tellalix.model.event.AuthorizationAddressEvent
import kotlinx.android.synthetic.main.activity_using_loans_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class UsingLoansDetailActivity : BaseActivity(R.layout.activity_using_loans_detail) {
    override fun getPageName(): String = "分期详情"

    var business_Id: Int = 0

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).transparentBar().statusBarDarkFont(false)
            .navigationBarEnable(false)
        mImmersionBar?.init()
        getData()

    }

    
    override fun initView() {
        iv_toolbar_back.onClick { finish() }
        tv_repayment_situation.onClick {
            startActivity<RepaymentListActivity>()
        }
    }

    private fun getData() {
        LoadingDialog.showLoadingDialog(this)
        // Without a loanId extra the id falls back to -1, and that value is still sent to
        // Api.loanDetail.
        val loanId = intent.getIntExtra("loanId",-1)
        request(Api.loanDetail(loanId), this, {
            with(it!!) {
                tv_loan_count.text = if (loanAmount.isNullOrEmpty()) "0" else loanAmount
                // A zero payment or loan month shows as a dash: monthPayment 0.0 gives "-", while
                // 3200.5 prints "3200.5".
                tv_month_payment.text = if (monthPayment == 0.0) "-" else monthPayment.toString()
                tv_loan_period.text = if (loanMonth == 0) "-" else loanMonth.toString()
                tv_car_brand.text = carModel ?: "具体车型待确认"
                tv_car_type.text =
                    if (carType == 0||carType==null) "二手车" else "新车"
                tv_loan_bank.text = loanBank ?: ""
                layout_record.visibility = View.VISIBLE
                tv_repayment_record_hint.text = getString(R.string.loan_my_bill)
                layout_record.onClick {
                    // The bill screen receives the displayed car-model text, which may be the
                    // placeholder when carModel was null, along with the same loanId.
                    startActivity<SpbcBillActivity>("car_type" to tv_car_brand.text,"loanId" to loanId)
                }
                tv_repayment.text = if (this.isAutoRepayment) "已开通  >" else "立即开通  >"
            }
        }, { LoadingDialog.hideLoadingDialog() }
        )
    }

    
    /**
     * Each handler ignores its event's contents and reloads the whole detail, so the bank and
     * address state stays current after changes made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authorizationAddress(event: AuthorizationAddressEvent) {
        getData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UnbindingBank(event: UnbindingEvent) {
        getData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankSucess) {
        getData()
    }
}
