package com.tellalix.message.adapter

import com.tellalix.common.base.adapter.BaseVMAdapter
import com.tellalix.finance.function.message.bean.MessageBean
import com.tellalix.message.BR
import com.tellalix.message.R

/**
 * Binds each MessageBean to an item_message_list row through the layout's item binding variable,
 * with no extra per-row code.
 */
class MessageListAdapter : BaseVMAdapter<MessageBean>(R.layout.item_message_list, BR.item)
