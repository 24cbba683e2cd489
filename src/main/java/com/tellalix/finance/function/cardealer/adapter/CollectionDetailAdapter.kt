/*
 * Binds one payment record per row: title, transaction time, payer name, a type label and a signed
 * amount whose colour shows the direction.
 */
package com.tellalix.finance.function.cardealer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.PaymentDetailsResult
import android.widget.TextView

/**
 * 收款明细列表
 */
class CollectionDetailAdapter : BaseQuickAdapter<PaymentDetailsResult, BaseViewHolder>(R.layout.item_collection_detail) {
    override fun convert(helper: BaseViewHolder?, item: PaymentDetailsResult) {
        helper?.apply {
            setText(R.id.tvTitle,item.carAndName)
            setText(R.id.tvCreateDate,item.tranTime)
            setText(R.id.tvName,item.paymentInfo?.payName)
            val tvAmount = getView<TextView>(R.id.tvAmount)
            // Only payWay 1 is treated as a down payment, shown black with a plus sign, e.g.
            // amount 5000 gives "+ ￥5000"; every other value gets an empty label, red text and a
            // minus sign.
            when(item.payWay){
                1->{
                    setText(R.id.tvType,"首付款")
                    tvAmount.setTextColor(mContext.resources.getColor(R.color.black))
                    tvAmount.text = "+ ￥${item.amount}"
                }
                else->{
                    setText(R.id.tvType,"")
                    tvAmount.setTextColor(mContext.resources.getColor(R.color.red_e43738))
                    tvAmount.text = "- ￥${item.amount}"
                }
            }

        }
    }
}
