package com.tellalix.message.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.m7.imkfsdk.chat.UpdateOnlineServiceEvent
import com.tellalix.common.base.BaseDataBindVMFragment
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.function.message.bean.MessageBean
import com.tellalix.finance.function.message.bean.UpdateUnreadMsgEvent
import com.tellalix.message.BR
import com.tellalix.message.R
import com.tellalix.message.adapter.MessageAdapter
import com.tellalix.message.databinding.FragmentMessageBinding
import com.tellalix.message.viewmodel.MessageViewModel
import com.tellalix.model.event.MessageOnclickEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/tmmessage/messagefragment")
class MessageFragment : BaseDataBindVMFragment<MessageViewModel, FragmentMessageBinding>() {
    override fun getPageName(): String {
        return getString(R.string.message)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false;
    }

    override fun initView(view: View?) {
        // The refresh spinner is stopped in updateMsg once the unread data comes back.
        mViewBinding.refreshLayout?.setOnRefreshListener {
            EventBus.getDefault().post(UpdateUnreadMsgEvent())
        }

        mViewBinding.messageAdapter?.setOnItemClickListener { adapter, view, position ->
            val messageBean = mViewBinding.messageAdapter!!.getItem(position)!!
            // Type 4 marks the online service entry. It posts an event instead of opening a list,
            // and only while the fragment is attached.
            if (messageBean.smsType == 4) {
                if (context != null)
                    EventBus.getDefault().post(MessageOnclickEvent())
            } else {
                // Every other type opens the message list for that type, so smsType must be
                // non-null here.
                ARouter.getInstance().build("/message/list")
                    .withInt("smsType", messageBean.smsType!!)
                    .navigation()
            }
        }
    }

    override fun initData() {
        mViewModel.messageLiveData.observe(this) {
            mViewBinding.messageAdapter!!.setNewData(it)
        }
        mViewModel.getMessageData()
    }

    /**
     * Copies fields into the existing items by position, so titles and icons stay. Positions
     * without an adapter item are skipped, and a null list only ends the refresh.
     */
    fun updateMsg(msgList: List<MessageBean>?) {
        if (mViewBinding == null) {
            return
        }
        mViewBinding.refreshLayout?.finishRefresh()
        msgList?.run {
            for (i in 0 until msgList.size) {
                val messageBean = mViewBinding.messageAdapter!!.getItem(i)
                messageBean?.run {
                    messageBean.smsCount = msgList[i].smsCount
                    messageBean.smsType = msgList[i].smsType
                    messageBean.publishTime = msgList[i].publishTime
                    messageBean.smsDescribe = msgList[i].smsDescribe
                }
            }
            mViewBinding.messageAdapter!!.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateOnlineService(event: UpdateOnlineServiceEvent) {
        println("更新${event.msg}")
        // The online service entry follows the three fixed entries
        val insertMsg = mViewBinding.messageAdapter!!.getItem(3) as MessageBean
        insertMsg?.run {
            insertMsg.publishTime = event.time
            insertMsg.smsDescribe = event.msg
            insertMsg.smsCount = if (event.unreadCount != null) event.unreadCount!!.toInt() else null
            insertMsg.smsType = 4
            // Appended when not yet in the list, otherwise written back at position 3.
            if (!mViewBinding.messageAdapter!!.data.contains(insertMsg))
                mViewBinding.messageAdapter!!.data.add(insertMsg)
            else
                mViewBinding.messageAdapter!!.data.set(3, insertMsg)

            // Saved so getMessageData can rebuild this entry with its last message on the next
            // load.
            PreUtil.setValue("onlineService", Gson().toJson(insertMsg))
            mViewBinding.messageAdapter!!.notifyDataSetChanged()
        }
    }

    override fun initVariable() {
        // initView and initData read this adapter back through the binding.
        mViewBinding.setVariable(BR.messageAdapter, MessageAdapter())
        mViewBinding.setVariable(BR.vm, mViewModel)
    }
}
