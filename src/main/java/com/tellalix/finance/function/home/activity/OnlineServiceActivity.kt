/*
 * Runs a chat page built on the device only. Typing non-blank text swaps the plus icon for a send
 * button. Each send appends the typed text as one row and a fixed reply row to the list, then
 * clears the input. A layout listener keeps the scroll view at the bottom.
 */
package com.tellalix.finance.function.home.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_online_service.*
import org.jetbrains.anko.sdk25.coroutines.onClick

//在线客服
//内容区域用ScrollView嵌入LinearLayout，发送信息的时候，利用LayoutInflater加载布局，添加一条内容进去，ScrollView向下滚动

class OnlineServiceActivity : BaseActivity(R.layout.activity_online_service) {
    override fun getPageName(): String = getString(R.string.on_line_service)

    override fun initView() {
        tv_commonBar_left.text = getString(R.string.on_line_service)
        iv_commonBar_back.onClick {
            finish()
        }
        //点击发送
        tv_send.onClick {
            // Both rows are inflated against the list with attachToRoot false, so they get its
            // layout params but are added by hand below. Only the first row gets the typed text.
            val customView = LayoutInflater.from(this@OnlineServiceActivity).inflate(R.layout.item_onlien_custom, ll_online_service, false)
            val customerView = LayoutInflater.from(this@OnlineServiceActivity).inflate(R.layout.item_online_customer, ll_online_service, false)
            customView.findViewById<TextView>(R.id.tv_chat).text = et_chat.text.toString()
            ll_online_service.addView(customView)
            ll_online_service.addView(customerView)
            //滚动到底部
            sv_online.smoothScrollTo(0, 100000)
            // Clearing the text runs afterTextChanged again, which hides send and brings back the
            // plus icon.
            et_chat.setText("")
        }
        //布局变化时滚动到底部
        sv_online.viewTreeObserver.addOnGlobalLayoutListener {
            sv_online.smoothScrollTo(0, 100000)
        }
        //输入框监听
        et_chat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Input is trimmed first, so "  " counts as empty and keeps the plus icon showing.
                if (p0?.toString()?.trim()?.isNotEmpty()!!) {
                    tv_send.visibility = View.VISIBLE
                    iv_plus.visibility = View.GONE
                } else {
                    tv_send.visibility = View.GONE
                    iv_plus.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }
}
