/*
 * Lists BankCardBean items as simple rows with a bank icon loaded from iconUrl and the bankName
 * text. The constructor passes only the layout and no initial data list.
 */
package com.tellalix.finance.function.bank.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.model.BankCardBean
import android.widget.ImageView
import android.widget.TextView

class BankSupportAdapter : BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.adapter_bank_support_item) {
    override fun convert(helper: BaseViewHolder, item: BankCardBean) {
        val itemView = helper.itemView

        itemView.findViewById<ImageView>(R.id.iv_icon).loadImage(itemView.context,item.iconUrl)
        itemView.findViewById<TextView>(R.id.tv_bank_name).text=item.bankName
    }
}
