/*
 * Binds hot-brand entries (CarBrandVO) to an item view that shows the brand name and the brand
 * icon, which is loaded with the shared loadImage extension.
 */
package com.tellalix.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.car.R
import com.tellalix.car.bean.CarBrandVO
import com.tellalix.common.utils.exts.loadImage
import kotlinx.android.synthetic.main.view_car_hot_one.view.*

class CarHotAdapter : BaseQuickAdapter<CarBrandVO, BaseViewHolder>(R.layout.view_car_hot_one, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: CarBrandVO) {

        helper.itemView.apply {
            //        加载品牌名字
            tv_car_hont_name.text = item.carBrandName

            //        加载图片
            iv_car.loadImage(this, item.icon)
        }
    }
}
