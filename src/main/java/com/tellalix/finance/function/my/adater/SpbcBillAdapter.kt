/*
 * Binds each repayment installment to a row showing its number out of the total, the amount, a
 * status name and the due date.
 */
package com.tellalix.finance.function.my.adater

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.BillInfoRspVO

class SpbcBillAdapter : BaseQuickAdapter<BillInfoRspVO, BaseViewHolder>
(R.layout.adapter_spbc_bill_item) {
    override fun convert(helper: BaseViewHolder, item: BillInfoRspVO) {
        helper.itemView.findViewById<TextView>(R.id.tv_number).text = item.billNum.toString()
        // With billNum 3 and sumBillNum 12, the two views read "3" and "/12期".
        helper.itemView.findViewById<TextView>(R.id.tv_total_number).text = "/" + item.sumBillNum + "期"
        helper.itemView.findViewById<TextView>(R.id.tv_money).text = "￥" + item.repaymentAmount.toString()
        helper.itemView.findViewById<TextView>(R.id.tv_status).text = item.repaymentStatusName
        // Only status 4 uses c_FF0C0C, and every other status, including unknown codes, uses
        // c_080F44. The color is set on each bind so recycled rows don't keep the old one.
        if (item.repaymentStatus != 4) {
            helper.itemView.findViewById<TextView>(R.id.tv_status).setTextColor(helper.itemView.resources.getColor(R.color.c_080F44))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_status).setTextColor(helper.itemView.resources.getColor(R.color.c_FF0C0C))
        }
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = "还款日  " + item.repaymentTime.toString()
    }
}
