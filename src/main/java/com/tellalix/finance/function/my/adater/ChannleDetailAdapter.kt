/*
 * Fills a channel list row from a ChannelsBean, showing an icon loaded from the bean's image URL
 * and the channel name beside it.
 */
package com.tellalix.finance.function.my.adater

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.model.ChannelsBean

class ChannleDetailAdapter : BaseQuickAdapter<ChannelsBean, BaseViewHolder>
(R.layout.adapter_fail_channel_item) {
    override fun convert(helper: BaseViewHolder, item: ChannelsBean) {
        // Each rebind loads the icon from the bound bean's URL through the loadImage extension,
        // using the row's own context.
        helper.itemView.findViewById<ImageView>(R.id.iv_channel_icon).loadImage(helper.itemView.context, item.imgUrl)
        helper.itemView.findViewById<TextView>(R.id.tv_channel_name).text = item.name
    }
}
