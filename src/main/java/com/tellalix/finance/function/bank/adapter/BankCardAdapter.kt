/*
 * Fills each bankcard_item_credit_card row from a BankCardBean with the bank name, number text,
 * card type name, a card background image and a bank icon, and hides the tv_sw label. Every view
 * is set on each convert call because the list reuses row views.
 */
package com.tellalix.finance.function.bank.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.model.BankCardBean
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class BankCardAdapter : BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.bankcard_item_credit_card, emptyList()) {


    override fun convert(helper: BaseViewHolder, item: BankCardBean) {
        val itemView = helper.itemView
        val tv_sw = itemView.findViewById<TextView>(R.id.tv_sw)
        // INVISIBLE keeps the label's space in the row, unlike GONE.
        tv_sw.visibility=View.INVISIBLE


        val tv_bank_title = itemView.findViewById<TextView>(R.id.tv_bank_title)
        tv_bank_title.text=item.bankName

        val tv_bank_number = itemView.findViewById<TextView>(R.id.tv_bank_number)
        // This is set first so that a row with a null bankCardNo still shows bankCode. When a card
        // number is present it replaces this text below, so 6222001234 becomes 1234.
        tv_bank_number.text=item.bankCode

        // When a card number is present, show only its last four digits
        item.bankCardNo?.apply {
            tv_bank_number.text=substring(length - 4, length)
        }
        val tv_bank_type = itemView.findViewById<TextView>(R.id.tv_bank_type)
        tv_bank_type.text=item.cardTypeName

        itemView.findViewById<ImageView>(R.id.iv_credit_card).loadImage(itemView.context,item.bgUrl)

        itemView.findViewById<ImageView>(R.id.iv_bank_icon).loadImage(itemView.context,item.bgIconUrl)
    }
}
