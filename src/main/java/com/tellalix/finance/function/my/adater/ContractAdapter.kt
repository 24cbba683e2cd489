/*
 * Renders each face-sign participant as a contract row with two texts: a title formatted with the
 * person's role, and one info line that combines the name and ID card strings.
 */
package com.tellalix.finance.function.my.adater

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.lib_qualerex.bean.FacePeople

class ContractAdapter : BaseQuickAdapter<FacePeople, BaseViewHolder>
(R.layout.adapter_contract_item) {
    override fun convert(helper: BaseViewHolder, item: FacePeople) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text =
            helper.itemView.resources.getString(
                R.string.yc_contract_title_hint, when (item.type) {
                    0 -> "主贷人"
                    2, 3 -> "担保人"
                    else -> ""
                }
            )
        // The formatted name and the formatted card ID are joined by three spaces in one TextView.
        helper.itemView.findViewById<TextView>(R.id.tv_info).text =
            "${helper.itemView.resources.getString(
                R.string.yc_contract_name_hint, item.name
            )}   ${helper.itemView.resources.getString(
                R.string.yc_contract_idcard_hint, item.cardId
            )}"
    }
}
