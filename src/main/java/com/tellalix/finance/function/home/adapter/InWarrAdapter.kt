/*
 * Binds each ApplyCarLoanVO.LenderVOsBean into an item_ad_easy_photos row, showing front and back
 * card images, name, card id and phone. The adapter starts with an empty list, and convert fills
 * one recycled row per call. Clicks on both image views go back through the adapter's child-click
 * listener.
 */
package com.tellalix.finance.function.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import kotlinx.android.synthetic.main.item_ad_easy_photos.view.*

class InWarrAdapter : BaseQuickAdapter<ApplyCarLoanVO.LenderVOsBean, BaseViewHolder>(
    R.layout.item_ad_easy_photos,
    emptyList()
) {

    override fun convert(helper: BaseViewHolder, item: ApplyCarLoanVO.LenderVOsBean) {
        helper.let {
            val itemView = it.itemView
            // A null or empty path shows the bundled placeholder instead of a remote load, so a
            // recycled row never keeps another item's photo.
            if (item.cardFacePath.isNullOrEmpty()) {
                itemView.iv_front.ivImage?.setImageResource(R.drawable.im_id_front)
            } else {
                itemView.iv_front.ivImage?.loadImage(itemView.context, item.cardFacePath)
            }
            if (item.cardBackPath.isNullOrEmpty()) {
                itemView.iv_back.ivImage?.setImageResource(R.drawable.im_id_back)
            } else {
                itemView.iv_back.ivImage?.loadImage(itemView.context, item.cardBackPath)
            }

            itemView.et_name.setText(item.name ?: "")
            itemView.et_id_number.setText(item.cardId ?: "")
            itemView.et_warrantor_phone.setText(item.phone ?: "")

            it.addOnClickListener(R.id.iv_front).addOnClickListener(R.id.iv_back)
        }
    }
}
