/*
 * Lists BankCardBean items, each row showing the bank icon loaded from iconUrl and a bank name
 * label.
 */
package com.tellalix.finance.function.bank.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.bean.BankCardTypeEnum
import com.tellalix.model.BankCardBean
import android.widget.ImageView
import android.widget.TextView

class BankDeductionSequenceAdapter : BaseQuickAdapter<BankCardBean,BaseViewHolder>(R.layout.adapter_bank_deduction_suquence_item,emptyList()) {
    override fun convert(helper: BaseViewHolder, item: BankCardBean) {
        val itemView = helper.itemView
        itemView.findViewById<ImageView>(R.id.iv_bank_icon).loadImage(itemView.context,item.iconUrl)
        // The label puts the value that BankCardTypeEnum.getLast4 returns for bankCardNo in
        // parentheses right after bankName, with no space. For example, Bank A and a result of
        // 1234 give Bank A(1234).
        itemView.findViewById<TextView>(R.id.tv_bank_name).text=item.bankName+"("+BankCardTypeEnum.getLast4(item.bankCardNo)+")"
    }
}
