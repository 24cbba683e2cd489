/*
 * Lists the user's bound bank cards and lets them add one after a real-name check. initView builds
 * the row adapter and loads the list. getData is called again whenever a BankSucess event arrives.
 * The add button calls realName, which either opens the add screen straight away or first runs the
 * real-name flow. onActivityResult passes results back to that flow.
 */
package com.tellalix.finance.function.bank.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.common.widget.decoration.HorizontalDividerItemDecoration
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.BankCardDetailActivity
import com.tellalix.finance.function.pa.model.BankBinding
import com.tellalix.finance.function.pa.model.BankSucess
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.StartRealAuthenUtils
import java.util.Collections
import kotlinx.android.synthetic.main.activity_bank_card_choice.*
import kotlinx.android.synthetic.main.bankcard_item_credit_card.*
import kotlinx.android.synthetic.main.bankcard_item_credit_card.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class BankCardChoiceActivity : CommonActivity(contentLayoutId = R.layout.activity_bank_card_choice) {
    private lateinit var adapter: BaseQuickAdapter<BankBinding, BaseViewHolder>
    private var dialog: UnRealNameNoticeDialog? = null
    override fun getPageName(): String = "选择银行卡"

    override fun initView() {
        intent.getIntExtra("enterType", -1)

        adapter = object : BaseQuickAdapter<BankBinding, BaseViewHolder>
            (R.layout.bankcard_item_credit_card) {
            override fun convert(helper: BaseViewHolder, item: BankBinding) {
                val view = helper.itemView
                // Only a deduction value of 1 shows the tv_sw label. INVISIBLE keeps the label's
                // space, so rows keep the same layout.
                if (item.deduction == 1) {
                    view.tv_sw.visibility = View.VISIBLE
                } else {
                    view.tv_sw.visibility = View.INVISIBLE
                }

                view.tv_bank_title.text = item.type
                item.bankCard?.let {
                    // Shows only the last four characters of the card number, so
                    // "6222020012345678" becomes "5678". A null bankCard leaves whatever text the
                    // view already had.
                    view.tv_bank_number.text = it.substring(it.length - 4, it.length)
                }
                // A null cardType falls back to the fixed label "储蓄卡" (debit card).
                view.tv_bank_type.text = item.cardType ?: "储蓄卡"

                view.iv_credit_card.loadImage(view.context, item.backImg)

                view.iv_bank_icon.loadImage(view.context, item.logoImg)
            }
        }

        getData()

        // Reads from adapter.data, which holds the list sorted in getData, so the position matches
        // the row the user sees.
        adapter.setOnItemClickListener { quickAdapter, view, position ->

            startActivity<BankCardDetailActivity>(
                "bank" to adapter.data[position]
            )

        }

        rv_credit_card.setHasFixedSize(true)
        // A transparent 15dp divider acts only as spacing between cards.
        rv_credit_card.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(ScreenUtil.dp2px(15))
                .color(resources.getColor(R.color.transparent))
                .build()
        )
        rv_credit_card.layoutManager = LinearLayoutManager(this)
        rv_credit_card.adapter = adapter
        layout_add.onClick {
            realName()
        }

    }

    /**
     * Delivered on the main thread. A BankSucess event reloads the list so a newly bound card
     * appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankSucess) {
        getData()
    }

    private fun getData() {
        // Needs a user_id stored in the "SP_COOKIE" preferences. The !! throws when none is
        // stored.
        Api.getBankBinding(PreUtil.getValue<String>(key = "user_id", default = null, preName = "SP_COOKIE")!!)
            .request(this) {
            // Sorts in place by BankBinding's own ordering before the list reaches the adapter.
            Collections.sort(it)
            adapter.setNewData(it)
        }
    }

    /**
     * 添加卡之前要先判断是否实名认证
     */
    private fun realName() {
        Api.hasRealName(
            PreUtil.getValue<String>(key = "user_id", default = null, preName = "SP_COOKIE")?.toLong() ?: -1L
        ).request(this) {
            // A null response or any status other than Api.OK counts as not verified.
            if (it == null || it.status != Api.OK) {
                dialog = UnRealNameNoticeDialog()
                dialog?.confirmCallBack {
                    StartRealAuthenUtils.start(this) { isSuccess ->
                        if (isSuccess) {
                            // After verification in this path, the add screen opens without the
                            // userName and idCardNo extras.
                            startActivity<BankCardAddActivity>()
                        }
                    }
                }
                dialog?.show(fragmentManager, "dialog")
            } else {
                val data = it.data
                // Passes the verified name and ID number on to the add screen. Both are null if
                // the response has no data.
                startActivity<BankCardAddActivity>("userName" to data?.name, "idCardNo" to data?.cardId)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets StartRealAuthenUtils deliver its result to the callback set up in
        // realName.
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }

}
