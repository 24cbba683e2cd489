/*
 * Renders BankCardBean rows with an icon, a bank label and a check mark driven by each item's
 * checked flag.
 */
package com.tellalix.finance.function.bank.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.bean.BankCardTypeEnum
import com.tellalix.model.BankCardBean
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class CashierDialogAdapter : BaseQuickAdapter<BankCardBean,BaseViewHolder>(R.layout.adapter_bank_cashier_dialog,emptyList()){
    override fun convert(helper: BaseViewHolder, item: BankCardBean) {
        val itemView = helper.itemView
        itemView.findViewById<ImageView>(R.id.iv_bank_icon).loadImage(itemView.context,item.iconUrl)
        // Every row uses the cardTypeName of BankCardTypeEnum._1, not the item's own cardTypeName,
        // followed by the getLast4 result for bankCardNo.
        itemView.findViewById<TextView>(R.id.tv_bank_name).text=
            item.bankName+"  ("+ BankCardTypeEnum._1.cardTypeName+BankCardTypeEnum.getLast4(item.bankCardNo)+")"


        // Both branches set visibility because rows are recycled. Otherwise a reused row would
        // keep the previous item's check mark.
        if (item.checked) itemView.findViewById<ImageView>(R.id.iv_checked).visibility=View.VISIBLE
        else itemView.findViewById<ImageView>(R.id.iv_checked).visibility=View.GONE

    }
}
