/*
 * Loads the messages of one type from the repository and posts them to messageLiveData, where
 * observers receive the result after smsCenterList is called.
 */
package com.tellalix.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tellalix.common.base.viewModel.BaseViewModel
import com.tellalix.common.network.request
import com.tellalix.finance.function.message.bean.MessageBean
import com.tellalix.message.api.MessageRepostiory

class MessageListViewModel constructor(private val repo: MessageRepostiory) :
    BaseViewModel() {
    var messageLiveData = MutableLiveData<List<MessageBean>>()

    fun smsCenterList(smsType: Int) {
        request(repo.smsCenterList(smsType),mrxManager,{
            // postValue works from any thread, so the success callback does not have to run on the
            // main thread.
            messageLiveData.postValue(it)
        })
    }
}
