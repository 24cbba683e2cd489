/*
 * Lists face-sign participants as rows with a role title, a role avatar and an action label that
 * shows whether that person's video signing is done. Taps on the label are forwarded as child
 * clicks to whoever listens on the adapter.
 */
package com.tellalix.finance.function.my.adater

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.lib_qualerex.bean.FacePeople

class PeopleAdapter : BaseQuickAdapter<FacePeople, BaseViewHolder>
(R.layout.adapter_signal_people) {
    override fun convert(helper: BaseViewHolder, item: FacePeople) {
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = when (item.type) {
            0 -> {
                //主贷人
                "发起视频面签-主贷人"
            }
            2, 3 -> {
                //担保人
                "发起视频面签-担保人"
            }
            else -> ""
        }
        // Only type 0 gets the first head image. Every other type, including ones with an empty
        // title, gets the guarantor image.
        helper.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(
            if (item.type == 0) {
                R.drawable.im_spouse_head
            } else {
                R.drawable.im_warrantor_head
            }
        )
        // Both branches set text, color and background together, since a recycled row would
        // otherwise keep the other state's styling. The finished state clears the background
        // entirely.
        if (item.isChecked) {
            //已经完成
            helper.itemView.findViewById<TextView>(R.id.tv_borrower_edit).text = "已完成"
            helper.itemView.findViewById<TextView>(R.id.tv_borrower_edit).setTextColor(
                helper.itemView.context.resources.getColor(R.color.c_4680FA)
            )
            helper.itemView.findViewById<TextView>(R.id.tv_borrower_edit).setBackground(
                null
            )
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_borrower_edit).text = "开始"
            helper.itemView.findViewById<TextView>(R.id.tv_borrower_edit).setTextColor(
                helper.itemView.context.resources.getColor(R.color.white)
            )
            helper.itemView.findViewById<TextView>(R.id.tv_borrower_edit).setBackgroundResource(
                R.drawable.shape_sd_4881fa_rd_3
            )
        }
        helper.addOnClickListener(R.id.tv_borrower_edit)
    }
}
