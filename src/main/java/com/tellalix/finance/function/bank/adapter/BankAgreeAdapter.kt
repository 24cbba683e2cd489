/*
 * Lists BankBinding items in rows inflated from adapter_item_bank_agree; the adapter starts with
 * an empty list, so rows appear only after data is supplied.
 */
package com.tellalix.finance.function.bank.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.finance.function.pa.model.BankBinding

class BankAgreeAdapter : BaseQuickAdapter<BankBinding, BaseViewHolder>(R.layout.adapter_item_bank_agree, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: BankBinding) {
        val itemView = helper.itemView

    }
}
