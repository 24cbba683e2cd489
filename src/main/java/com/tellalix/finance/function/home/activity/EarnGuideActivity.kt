/*
 * Shows a static help page about earning commissions. It sets the toolbar title and back button,
 * builds a fixed list of question-and-answer entries in memory, and binds them to a RecyclerView
 * through an inline adapter. Nothing is loaded from elsewhere, so changing the guide means editing
 * the list in initView.
 */
package com.tellalix.finance.function.home.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.EarnGuideBean
import org.jetbrains.anko.sdk25.coroutines.onClick

class EarnGuideActivity :BaseActivity(R.layout.activity_earn_guide) {

    override fun getPageName(): String {
        return getString(R.string.earn_guide)
    }

    override fun initView() {
        val titleTv: TextView = findViewById(R.id.tv_toolbar)
        titleTv.text=getString(R.string.earn_guide)
        val backIv:ImageView = findViewById(R.id.iv_toolbar_back)
        backIv.onClick {
            finish()
        }

        // Rows appear in the order entries are added, and each entry pairs a question with its
        // answer.
        val guideList = arrayListOf<EarnGuideBean>()
        guideList.add(
            EarnGuideBean(
                "怎样才能成为一名团长？",
                "完成车贷申请并进行过一次正常还款的人可以成为团长。"
            )
        )
        guideList.add(
            EarnGuideBean(
                "用户通过怎样的方式可以成为一名团长？",
                "用户将链接分享给其好友，好友从链接进入下载安装APP。完成注册后，" +
                        "在APP申请一单车贷。"
            )
        )
        guideList.add(
            EarnGuideBean(
                "团长如何赚取佣金？",
                "用户邀请的好友需车贷申请通过并完成第一期还款后，团长可获得佣金。"
            )
        )
        // Worked example in the text: when a referred user repays the first instalment, the direct
        // inviter gets a 250 reward and the inviter one level above gets 50. Anyone further up
        // gets nothing, and the new user gets a 250 voucher usable only against the loan.
        guideList.add(
            EarnGuideBean(
                "佣金如何计算？",
                " 例；\n"+
                        "1、A邀请了B，B注册并完成车贷申请并第一期还款成功，A获得250元红包可用于提现或者车贷抵扣，B获得250元抵扣券仅能用于车贷抵扣。\n"+
                        "2、.B又邀请了C，C注册并完成车贷申请并第一期还款成功，" +
                        "A获得50元红包可用于提现或者车贷抵扣，B获得250元红包可用于提现或者车贷抵扣，" +
                        "C获得250元抵扣券仅能用于车贷抵扣。\n"+
                        "3.C又邀请了D，则B获得50元红包可用于提现或者车贷抵扣，C获得250元" +
                        "红包可用于提现或者车贷抵扣，D获得250元抵扣券仅能用于车贷抵扣，" +
                        "A无佣金提成。"
            )
        )

        // convert runs for each row as it is bound, copying the title and the descibe field into
        // the item layout's two text views.
        val adapter = object :BaseQuickAdapter<EarnGuideBean,BaseViewHolder>(R.layout.item_earn_guide,guideList) {
            override fun convert(helper: BaseViewHolder, item: EarnGuideBean) {
                helper.setText(R.id.tv_earn_title,item.title)
                helper.setText(R.id.tv_earn_describe,item.descibe)
            }
        }

        val rv:RecyclerView = findViewById(R.id.rv_earn_guide)
        rv.adapter = adapter

    }
}
