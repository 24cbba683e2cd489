/*
 * Builds the message-center list from three fixed categories plus one online-service entry, which
 * is read as JSON from saved preferences or, when nothing is saved, is a default entry with type
 * 4. Each getMessageData call then posts the same list to LiveData.
 */
package com.tellalix.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.tellalix.common.base.viewModel.BaseViewModel
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.function.message.bean.MessageBean
import com.tellalix.message.R
import com.tellalix.message.api.MessageRepostiory

class MessageViewModel constructor(private val repo: MessageRepostiory) :
    BaseViewModel() {
    var messageLiveData = MutableLiveData<List<MessageBean>>()
    var list = mutableListOf(
        MessageBean("服务提醒", R.mipmap.ic_service_notice),
        MessageBean("活动资讯", R.mipmap.ic_activity_inf),
        MessageBean("系统消息", R.mipmap.ic_system_message))

    fun getMessageData() {
        // Removes the entry added by an earlier call, so repeated calls keep the list at four
        // items.
        if (list.size > 3) list.subList(3, list.size).clear()
        var message = PreUtil("SP_COOKIE").getValue("onlineService", String::class, null) as String?
        if (!message.isNullOrEmpty()) {
            var onlineMsg = Gson().fromJson(message, MessageBean::class.java)
            list!!.add(onlineMsg)
        } else {
            val onlineService = MessageBean("在线客服", R.mipmap.ic_online_service)
            // The default entry's time is the current epoch milliseconds, stored as a string.
            onlineService.publishTime = System.currentTimeMillis().toString()
            onlineService.smsDescribe = "请点击您想了解的问题，或直接输入问题~..."
            onlineService.smsCount = 0
            onlineService.smsType = 4
            list!!.add(onlineService)
        }
        messageLiveData.postValue(list)
    }


}
