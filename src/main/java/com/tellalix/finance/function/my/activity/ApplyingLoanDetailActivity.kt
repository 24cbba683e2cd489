/*
 * Shows the detail of one installment application. It reads a loan id from the launching intent,
 * fetches the loan detail through Api.loanDetail, fills the header views and a step timeline list,
 * and picks a status label from loanAuditStatus. The response also fills icbcBaseId, assurerNo,
 * lrId and mobile, which the sign and phone click handlers read, so those handlers only have real
 * values once the request has returned. An EventBus subscriber hides the sign button after a
 * signing result reports success.
 */
package com.tellalix.finance.function.my.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PhoneUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.estages.EstagesResultEvent
import com.tellalix.estages.EstagesUtils
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.LoanDetailBean
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.activity_applying_loan_detail.*
import kotlinx.android.synthetic.main.item_applying_detail.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

class ApplyingLoanDetailActivity : BaseActivity(R.layout.activity_applying_loan_detail) {

    /**
     * Set from the loan detail response. Before then, the sign click passes an empty string for
     * this id and for assurerNo, and the text "null" for lrId, since toString on a null Long gives
     * "null".
     */
    private var icbcBaseId: Long? = null
    private var assurerNo: Any? = null
    private var lrId: Long? = null
    /**
     * Stays empty until the response arrives, and a null proxyPhone is stored as "". The phone
     * click dials only when this is non-empty.
     */
    var mobile = ""


    override fun getPageName(): String {
        return "分期详情"
    }

    override fun initView() {
        // Becomes -1 when the intent has no "loanId", and that value is still sent to the request
        // unchanged.
        val loanId = intent.getIntExtra("loanId", -1)
        tv_toolbar.text = "分期详情"
        iv_toolbar_back.onClick {
            finish()
        }
        tv_go.onClick {
              // The `?: ""` on each id makes a missing value an empty string instead of "null".
              // lrId has no such fallback.
              EstagesUtils.startEStageSign(
                this@ApplyingLoanDetailActivity,
                1,
                lrId.toString(),
                (icbcBaseId?:"").toString(),
                (assurerNo?:"").toString(),
                "",
                "",
                EnvironmentHelper.hrSignHost,
                1
            )
        }
        tv_phone.onClick {
            if (mobile.length > 0) {
                PhoneUtils.dial(mobile)

            }
        }

        // The adapter is built around this empty list, and the response later replaces its data
        // through setNewData.
        var mList = ArrayList<LoanDetailBean.LoanStepVOsBean>()
        var mAdapter = object :
            BaseQuickAdapter<LoanDetailBean.LoanStepVOsBean, BaseViewHolder>(R.layout.item_applying_detail, mList) {

            override fun convert(helper: BaseViewHolder?, item: LoanDetailBean.LoanStepVOsBean?) {
                helper?.apply {
                    itemView.tv_step_name.text = item?.stepName
                    itemView.tv_time.text = item?.time
                    // Only steps whose isFinish equals 1 get the pass icon.
                    if (item?.isFinish == 1) {
                        itemView.iv_status.setImageResource(R.drawable.im_loan_pass)
                    }
                    // Hide the connector above the first step and below the last one
                    if (adapterPosition == 0) {
                        itemView.tv_line_top.visibility = View.INVISIBLE
                    } else {
                        itemView.tv_line_top.visibility = View.VISIBLE
                    }
                    // With a single step, position 0 is both first and last, so both connectors
                    // are hidden. With three steps, only position 2 hides the bottom connector.
                    if (adapterPosition == data.size - 1) {
                        itemView.tv_line_bottom.visibility = View.INVISIBLE
                    } else {
                        itemView.tv_line_bottom.visibility = View.VISIBLE
                    }
                }
            }
        }
        rv_loan_detail.adapter = mAdapter

        Api.loanDetail(loanId)
            .request(this) {
                // The `!!` makes a null response body throw here, before any view is filled.
                icbcBaseId = it!!.icbcBaseId
                assurerNo = it.assurerNo
                lrId = it.id.toLong()
                mobile = it.proxyPhone ?: ""
                tv_loan_name.text =
                    it.carModel ?: "具体车型待确认"
                // For example, a null or empty loanAmount shows "0", while a monthPayment of 0.0
                // or a loanMonth of 0 shows "-".
                tv_loan_count.text = if (it.loanAmount.isNullOrEmpty()) "0" else it.loanAmount
                tv_loan_month_payment.text =
                    if (it.monthPayment == 0.0) "-" else it.monthPayment.toString()
                tv_loan_period.text = if (it.loanMonth == 0) "-" else it.loanMonth.toString()
                tv_customer_name.text = it.proxyName
                tv_phone.text = it.proxyPhone
                // The sign button is shown only when signMode is 0.
                tv_go.visibility = if (it.signMode == 0) View.VISIBLE else View.GONE
                mAdapter.setNewData(it.loanStepVOs)
                mAdapter.notifyDataSetChanged()
                // Statuses not listed here leave tv_loan_status as the layout defines it. Only -1
                // and 99 make rl_loan_status visible and change the label colours.
                when (it.loanAuditStatus) {
                    -1 -> {
                        rl_loan_status.visibility = View.VISIBLE
                        tv_loan_status.text = "信息有误"
                        tv_loan_status.setTextColor(ContextCompat.getColor(this, R.color.c_ffc500))
                        tv_loan_status.setBackgroundResource(R.drawable.shape_1affc500_r1)
                    }
                    98 -> tv_loan_status.text = "申请成功"
                    99 -> {
                        tv_loan_status.text = "申请失败"
                        tv_loan_status.setTextColor(ContextCompat.getColor(this, R.color.c_FF2A32))
                        tv_loan_status.setBackgroundResource(R.drawable.shape_1aff2a32_r1)
                        rl_loan_status.visibility = View.VISIBLE
                        rl_loan_status.setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.c_1aFF2A32
                            )
                        )
                        iv_status.setImageResource(R.drawable.ic_red_tanhao)
                        tv_result.text = "申请失败"
                        tv_contact_manager.text = "联系客户经理进行咨询"
                    }
                    0 -> tv_loan_status.text = "征信审核"
                    1 -> tv_loan_status.text = "资质审核"
                }

            }

    }

    /**
     * Delivered on the main thread, so views can be changed directly. A failed result leaves the
     * sign button visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun estagesCallBack(event: EstagesResultEvent) {
        println("签约" + event.isSuccess)
        if (event.isSuccess) {
            tv_go.visibility = View.GONE
        }
    }
}
