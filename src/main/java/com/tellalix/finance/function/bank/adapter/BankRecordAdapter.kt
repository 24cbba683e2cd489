/*
 * Binds each BankRecordBean to a record row showing the receiving bank's icon, name and
 * cashInCardNo4Last, plus the amount, the creation time and a status text whose color follows
 * payStatusCode.
 */
package com.tellalix.finance.function.bank.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.bean.BankRecordBean
import org.jetbrains.anko.setTextColorResource
import android.widget.ImageView
import android.widget.TextView

class BankRecordAdapter : BaseQuickAdapter<BankRecordBean, BaseViewHolder>(R.layout.adapter_bank_item_record,emptyList()) {
    override fun convert(helper: BaseViewHolder, item: BankRecordBean) {
        val itemView = helper.itemView


        itemView.findViewById<ImageView>(R.id.ic_bank).loadImage(itemView.context,item.cashInBankUrl)
        // For example, this shows Bank A(5678) when cashInCardNo4Last is 5678.
        itemView.findViewById<TextView>(R.id.tv_bank_name).text=item.cashInBankName+"("+item.cashInCardNo4Last+")"
        // payAmount is shown through toString, with no currency or decimal formatting.
        itemView.findViewById<TextView>(R.id.tv_number).text=item.payAmount.toString()
        itemView.findViewById<TextView>(R.id.tv_time).text=item.createTime
        itemView.findViewById<TextView>(R.id.tv_state).text=item.payStatus
        // Status code 1 uses c_4981FA, 3 uses c_FF2A32, and every other code uses c_333333.
        itemView.findViewById<TextView>(R.id.tv_state).setTextColorResource(when (item.payStatusCode) { 1 -> R.color.c_4981FA; 3 -> R.color.c_FF2A32; else -> R.color.c_333333 })
    }
}
