/*
 * Shows one repayment entry at a time from a list passed in the launching intent, with previous
 * and next buttons to step through it. initView reads the list and the starting position, wires
 * the buttons, then renders that entry. setData stores the index in current and updates the date,
 * the status text and its colours, and which of three panels is visible.
 */
package com.tellalix.finance.function.my.activity

import android.annotation.SuppressLint
import android.view.View

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.RepayMentBean

import kotlinx.android.synthetic.main.activity_repayment_detail.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource

class RepaymentDetailActivity : BaseActivity(R.layout.activity_repayment_detail) {
    override fun getPageName(): String = "还款详情"
    var list: ArrayList<RepayMentBean> = arrayListOf()
    /**
     * Index of the shown entry, read by both step handlers for their bounds checks.
     */
    var current = 0
    override fun initView() {
        iv_toolbar_back.onClick { finish() }
        list.addAll(intent.getSerializableExtra("data") as ArrayList<RepayMentBean>)
        current = intent.getIntExtra("position", 0)
        // Steps back only while current is above zero, otherwise shows a toast.
        iv_last.onClick { if (current > 0)setData(current - 1)else ToastUtil.toast(this@RepaymentDetailActivity, "前面没有了...") }
        // Steps forward only while another entry follows; with three entries and current 2, 2 > 2
        // is false, so a toast shows.
        iv_next.onClick { if (list.size - 1 > current)setData(current + 1)else ToastUtil.toast(this@RepaymentDetailActivity, "后面没有了...") }
        tv_repayment_now.onClick { startActivity<RepaymentActivity>() }
        // Runs last, after list and current are filled.
        setData(current)
    }

    @SuppressLint("SetTextI18n")
    private fun setData(positon: Int) {
        current = positon
        // Takes characters 4 through 10 (seven characters), so time needs at least 11 characters.
        tv_time.text = list[current].time.substring(4, 11)
        tv_status.text = list[current].status
        // Any other status keeps the previous entry's panels and colours.
        when (list[current].status) {
            "未出账" -> {
                ll_clear.visibility = View.GONE
                ll_pay_off.visibility = View.GONE
                ll_overdue.visibility = View.GONE
                tv_status.textColorResource = R.color.c_4680fa
                tv_status.setBackgroundResource(R.drawable.shape_sd_4680fa_rd_1)
            }
            "已还清" -> {
                ll_clear.visibility = View.GONE
                ll_pay_off.visibility = View.VISIBLE
                ll_overdue.visibility = View.GONE
                tv_status.textColorResource = R.color.c_4680fa
                tv_status.setBackgroundResource(R.drawable.shape_sd_4680fa_rd_1)
            }
            "清除逾期" -> {
                ll_clear.visibility = View.VISIBLE
                ll_pay_off.visibility = View.GONE
                ll_overdue.visibility = View.GONE
                tv_status.textColorResource = R.color.c_4680fa
                tv_status.setBackgroundResource(R.drawable.shape_sd_4680fa_rd_1)
            }
            "已逾期" -> {
                ll_clear.visibility = View.GONE
                ll_pay_off.visibility = View.GONE
                ll_overdue.visibility = View.VISIBLE
                // Only the overdue status uses the red colour and background.
                tv_status.textColorResource = R.color.c_FF0C0C
                tv_status.setBackgroundResource(R.drawable.shape_sd_1aff0c0c_rd_1)
            }
        }
    }
}
