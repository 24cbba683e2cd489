/*
 * Lists the messages of one type. initData first observes the view model's list and then loads.
 * Each answer replaces the adapter's rows and switches between the list and the empty view, and
 * the refresh text loads again with the same type.
 */
package com.tellalix.message.activity

import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellalix.common.base.BaseDataBindVMActivity
import com.tellalix.message.BR
import com.tellalix.message.R
import com.tellalix.message.adapter.MessageListAdapter
import com.tellalix.message.databinding.ActivityMessageListBinding
import com.tellalix.message.viewmodel.MessageListViewModel

/**
 * The messages of one kind (the `smsType` extra), opened from the message tab by /message/list.
 * An empty answer shows ll_no_data, whose tv_refresh asks again; a row opens the message detail.
 */
@Route(path = "/message/list")
class MessageListActivity :
    BaseDataBindVMActivity<MessageListViewModel, ActivityMessageListBinding>(R.layout.activity_message_list) {

    override fun getPageName(): String = getString(R.string.message)

    override fun initVariable() {
        mViewBinding.setVariable(BR.vm, mViewModel)
        // Set as a binding variable, so the binding puts it on rvMessageList.
        mViewBinding.setVariable(BR.adapter, MessageListAdapter())
    }

    override fun initView() {
        // The adapter is read back from the binding, where initVariable put it; a row click opens
        // the detail route without passing the row.
        mViewBinding.adapter!!.setOnItemClickListener { _, _, _ ->
            ARouter.getInstance().build("/message/detail").navigation(this)
        }
        mViewBinding.tvRefresh.setOnClickListener { load() }
    }

    override fun initData() {
        mViewModel.messageLiveData.observe(this, Observer {
            mViewBinding.adapter!!.setNewData(it)
            // A null list counts as empty as well.
            val empty = it.isNullOrEmpty()
            mViewBinding.llNoData.visibility = if (empty) View.VISIBLE else View.GONE
            mViewBinding.rvMessageList.visibility = if (empty) View.GONE else View.VISIBLE
        })
        load()
    }

    private fun load() {
        // A missing smsType extra requests type 0.
        mViewModel.smsCenterList(intent.getIntExtra("smsType", 0))
    }
}
