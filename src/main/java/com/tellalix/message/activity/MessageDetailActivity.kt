/*
 * Shows the page registered under the ARouter path /message/detail, passing its layout to
 * CommonActivity. initView fills the title, time, image and body with fixed Chinese strings and a
 * bundled image rather than any passed-in data, then attaches click listeners to the two share
 * views.
 */
package com.tellalix.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellalix.common.base.CommonActivity
import com.tellalix.message.R
import kotlinx.android.synthetic.main.activity_message_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick

@Route(path = "/message/detail")
class MessageDetailActivity : CommonActivity(R.layout.activity_message_detail) {

    override fun getPageName(): String = getString(R.string.message_detail)

    override fun initView() {
        tv_message_title.text = "你的专享优惠福利来啦"
        tv_message_time.text = "2019年5月5日 10:00"
        iv_message_detail.setImageResource(R.mipmap.im_message_double)
        tv_message_content.text = "为了给各位车主带来最实惠的礼物，我们精心挑选了100款最常用的车品，快来看看吧"

        tv_wechat_friend.onClick {

        }

        tv_friend_circle.onClick {

        }
    }
}
