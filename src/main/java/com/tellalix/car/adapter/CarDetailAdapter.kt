/*
 * Renders CarBean rows by their carDetailName and marks the checked row with the c_4881FA text
 * color and a visible check icon.
 */
package com.tellalix.car.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.car.R
import com.tellalix.car.bean.CarBean
import kotlinx.android.synthetic.main.item_car_detail.view.*

class CarDetailAdapter : BaseQuickAdapter<CarBean, BaseViewHolder>(R.layout.item_car_detail, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: CarBean) {
        helper.itemView.tv_title.text = item.carDetailName
        item.let {
            // Both branches set the color and the icon visibility, because a recycled row view
            // otherwise keeps the previous item's state.
            if (it.checked) {
                helper.itemView.tv_title.setTextColor(helper.itemView.context.resources.getColor(R.color.c_4881FA))
                helper.itemView.iv_checked.visibility = View.VISIBLE
            } else {
                helper.itemView.tv_title.setTextColor(helper.itemView.context.resources.getColor(R.color.c_131D35))
                // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift
                // between checked and unchecked rows.
                helper.itemView.iv_checked.visibility = View.INVISIBLE
            }
        }
    }
}
