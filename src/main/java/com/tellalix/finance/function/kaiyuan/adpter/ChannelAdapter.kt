/*
 * Binds each ChannelsBean to one row of the channel list, showing its image, name and a check mark
 * driven by the selec flag.
 */
package com.tellalix.finance.function.kaiyuan.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.model.ChannelsBean
import kotlinx.android.synthetic.main.adapter_layout_item_channels.view.*

class ChannelAdapter : BaseQuickAdapter<ChannelsBean, BaseViewHolder>(R.layout.adapter_layout_item_channels) {
    override fun convert(helper: BaseViewHolder, item: ChannelsBean) {
        with(helper.itemView) {
            iv_channel_icon.loadImage(context,item.imgUrl)
            tv_channel_name.text = item.name
            // A true selec shows the pass drawable and a false one the unchecked agreement
            // drawable, so changing selec and rebinding the row flips the mark.
            iv_channel_check.setImageResource(if ( item.selec) R.drawable.im_loan_pass else R.drawable.ic_agreement_unchecked)
        }
    }
}
