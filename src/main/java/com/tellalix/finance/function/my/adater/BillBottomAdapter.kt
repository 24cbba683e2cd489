/*
 * Binds each bill detail entry to a row showing its title and its value with unit.
 */
package com.tellalix.finance.function.my.adater

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.BillInfoDetailVO

class BillBottomAdapter : BaseQuickAdapter<BillInfoDetailVO.BillDetailVO, BaseViewHolder>
(R.layout.adapter_bill_detail_bottom_item) {
    override fun convert(helper: BaseViewHolder, item: BillInfoDetailVO.BillDetailVO) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // Value and unit are joined with no space, so a value "1200" with unit "元" reads "1200元".
        helper.itemView.findViewById<TextView>(R.id.tv_value).text = item.value + item.unit
    }
}
