/*
 * Binds one customer order per row, showing name, step name, car model and creation time, and
 * colours the step label by stage.
 */
package com.tellalix.finance.function.cardealer.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.OrderListVo

class CustomerOrderAdapter : BaseQuickAdapter<OrderListVo, BaseViewHolder>(R.layout.item_customer_order) {
    override fun convert(helper: BaseViewHolder?, item: OrderListVo?) {
        helper?.setText(R.id.tvCustomerName, item?.name)
        helper?.setText(R.id.tvLabel, item?.stepName)
        helper?.setText(R.id.tvTitle, item?.carModel)
        helper?.setText(R.id.tvCreateDate, item?.createTime)
        val tvLabel = helper?.getView<TextView>(R.id.tvLabel)
        // stepNo is compared as the string "1": only that value gets the yellow style, while any
        // other value, or a null item, gets the blue style.
        if (item?.stepNo == "1") {
            tvLabel?.setBackgroundResource(R.drawable.shape_1affcc00_r1)
            tvLabel?.setTextColor(mContext.resources.getColor(R.color.c_ffc500))
        } else {
            tvLabel?.setBackgroundResource(R.drawable.shape_sd_4680fa_rd_1)
            tvLabel?.setTextColor(mContext.resources.getColor(R.color.c_4680FA))
        }
    }
}
