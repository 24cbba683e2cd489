/*
 * Shows each BankAddAgreeBean as a single text row built from its name.
 */
package com.tellalix.finance.function.bank.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.model.BankAddAgreeBean
import android.widget.TextView

class BankCardAddAgreeAdapter: BaseQuickAdapter<BankAddAgreeBean, BaseViewHolder>(R.layout.adapter_bank_item_card_add_agree) {
    override fun convert(helper: BaseViewHolder, item: BankAddAgreeBean) {
        val itemView = helper.itemView
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        // The name is wrapped in 《 》 title marks, so Card Agreement displays as 《Card Agreement》.
        tv_name.text = "《${item.name}》"
    }
}
