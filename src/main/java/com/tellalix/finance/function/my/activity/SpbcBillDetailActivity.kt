/*
 * Shows one repayment period of a bill, starting from the business id and repayment time passed in
 * the intent, and lets the user step to neighbouring periods. Every fetch goes through getData,
 * and a non-null response goes to refreshData, which stores it in billInfoRspVO and redraws the
 * texts, status colours, arrows and bottom list. The arrows take the next request's time from the
 * time list of the last stored response, so stepping works only after one load has succeeded. The
 * options menu adds a customer service entry that opens a chat.
 */
package com.tellalix.finance.function.my.activity

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.my.adater.BillBottomAdapter
import com.tellalix.finance.function.my.bean.BillInfoDetailVO
import com.tellalix.finance.network.Api
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_spbc_bill_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class SpbcBillDetailActivity : CommonActivity(R.layout.activity_spbc_bill_detail) {
    override fun getPageName() = "账单详情"
    var repaymentTime: String? = null
    var businessId = 0

    /**
     * Fills the two fields that initView reads; repaymentTime is unwrapped with !! there, so the
     * "bundle_time" extra must be present.
     */
    override fun getIntentExtras() {
        super.getIntentExtras()
        repaymentTime = intent.getStringExtra("bundle_time")
        businessId = intent.getIntExtra("bundle_businessId", 0)
    }

    override fun initView() {
        tv_car_type.text = intent.getStringExtra("car_type")
        mAdapter = BillBottomAdapter()
        rv_bottom.adapter = mAdapter
        getData(businessId, repaymentTime!!)
        // Shows the requested time right away; refreshData later overwrites it with the period
        // taken from the response's time list.
        tv_bill_number.text = repaymentTime

        // billNum is 1-based and time is 0-based, so the previous period is time[billNum - 2]:
        // with billNum 3 the request uses time[1], the second period. Nothing happens on the first
        // period or before any response.
        iv_arrow_left.onClick {
            billInfoRspVO?.let { vo ->
                if (vo.billNum > 1)
                    getData(businessId, vo.time!![vo.billNum - 2])
            }
        }
        // The next period is time[billNum]: with billNum 3 of 5 it requests time[3], the fourth
        // period, and the guard stops at the last one.
        iv_arrow_right.onClick {
            billInfoRspVO?.let { vo ->
                if (vo.billNum < vo.sumBillNum)
                    getData(businessId, vo.time!![vo.billNum])
            }
        }
    }

    var billInfoRspVO: BillInfoDetailVO? = null
    lateinit var mAdapter: BillBottomAdapter

    fun getData(businessId: Int, repaymentTime: String) {
        LoadingDialog.showLoadingDialog(this)
        Api.getBillInfo(businessId, repaymentTime)
            .request(this, {

                if (it != null) {
                    refreshData(it)
                }

            }, {
                LoadingDialog.hideLoadingDialog()
            })
    }

    private fun refreshData(bean: BillInfoDetailVO) {
        billInfoRspVO = bean
        tv_bill_number.text = bean.time?.get(bean.billNum - 1)
        tv_status_hint.text = bean.periodStatusName
        tv_money.text = "￥   ${bean.repaymentDetailsAmount}"
        tv_status.text = bean.repaymentStatusDetailsName
        // Status 4 gets the c_FF0C0C text colour and background, and every other status gets the
        // c_4680FA pair.
        tv_status.setTextColor(resources.getColor(if (bean.repaymentStatus == 4) R.color.c_FF0C0C else R.color.c_4680FA))
        tv_status.setBackgroundResource(
            if (bean.repaymentStatus == 4) R.drawable.bill_status_ff0c0c
            else R.drawable.bill_status_4680fa
        )
        // The label before the date, including the full-width colon, is 7 characters, so 0..7
        // colours the label and 7..end enlarges and bolds the date.
        val s = "最后还款日期：${bean.endRepaymentTime}"
        val sp = SpannableString(s)
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.c_080F44))
        sp.setSpan(foregroundColorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        sp.setSpan(RelativeSizeSpan(1.2f), 7, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sp.setSpan(StyleSpan(Typeface.BOLD), 7, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_time.text = sp

        // The prefix "期数：" is 3 characters; with billNum 12 and sumBillNum 24, s1 is "期数：12/24期",
        // characters 3..5 hold "12" and 5..end hold "/24期".
        val s1 = "期数：${bean.billNum}/${bean.sumBillNum}期"
        val sp1 = SpannableString(s1)
        sp1.setSpan(ForegroundColorSpan(resources.getColor(R.color.c_080F44)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // the current period number is enlarged and bold, the rest slightly enlarged
        sp1.setSpan(RelativeSizeSpan(1.2f), 3 + bean.billNum.toString().length, s1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sp1.setSpan(RelativeSizeSpan(1.5f), 3, 3 + bean.billNum.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sp1.setSpan(StyleSpan(Typeface.BOLD), 3, 3 + bean.billNum.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_number.text = sp1


        // Arrow visibility matches the click guards; INVISIBLE keeps the arrow's space in the
        // layout.
        if (bean.billNum < bean.sumBillNum) {
            iv_arrow_right.visibility = View.VISIBLE
        } else {
            iv_arrow_right.visibility = View.INVISIBLE
        }
        if (bean.billNum == 1) {
            iv_arrow_left.visibility = View.INVISIBLE
        } else {
            iv_arrow_left.visibility = View.VISIBLE
        }
        mAdapter.setNewData(bean.otherInfos)


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Selecting the customer service item opens the chat, and the base class result is still
     * returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_customer_service -> IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
