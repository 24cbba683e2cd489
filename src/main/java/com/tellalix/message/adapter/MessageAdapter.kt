/*
 * Binds each MessageBean to an item_msg_center row. The base convert binds the item to the
 * layout's messageItem variable, and then the time and count text are set by hand. For the entry
 * titled 在线客服, publishTime is read as epoch milliseconds and shown as HH:mm on the current day or
 * as yyyy-MM-dd otherwise. Every other entry shows publishTime as it arrives.
 */
package com.tellalix.message.adapter

import com.tellalix.common.base.adapter.BaseVMAdapter
import com.tellalix.common.base.adapter.BaseVMViewHolder
import com.tellalix.finance.function.message.bean.MessageBean
import com.tellalix.message.BR
import com.tellalix.message.R
import kotlinx.android.synthetic.main.item_msg_center.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageAdapter : BaseVMAdapter<MessageBean>(R.layout.item_msg_center, BR.messageItem) {
    override fun convert(helper: BaseVMViewHolder, item: MessageBean) {
        super.convert(helper, item)

        val view = helper.itemView

        if ("在线客服" == item.title) {
            // A null publishTime becomes 0, so the epoch date; a non-numeric string makes toLong
            // throw.
            val d = Date(item.publishTime?.toLong() ?: 0)
            // The current moment is formatted with the default date-time style and the message
            // with the default date-only style; contains succeeds when the message's date text
            // appears inside the current text, which is the same-day case in the default locale.
            val curr = SimpleDateFormat.getDateTimeInstance().format(Date(System.currentTimeMillis()))
            val cur = SimpleDateFormat.getDateInstance().format(d)

            // Messages from today show only the time, older ones the date
            if (curr.contains(cur)) view.tv_msg_time.text =
                SimpleDateFormat("HH:mm", Locale.CHINA).format(d)
            else view.tv_msg_time.text =
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d)
        } else {
            view.tv_msg_time.text = item.publishTime
        }

        // A null smsCount is shown as 0.
        view.tv_msg_count.text = (item.smsCount ?: 0).toString()
    }
}
