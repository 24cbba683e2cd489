/*
 * Shows the user's bound cards in a list and lets them open a card or start adding one. getData
 * fetches the bindings for the stored user id, sorts them and hands them to the adapter, which
 * draws each card row. Tapping a row opens CardDetailActivity with that binding. The add button
 * first asks the server for real-name status: without it a dialog leads into the real-name flow,
 * and with it the add page opens prefilled. A BankSucess event reloads the list, and activity
 * results go to StartRealAuthenUtils so that flow can finish.
 */
package com.tellalix.finance.function.xhg

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.common.widget.decoration.HorizontalDividerItemDecoration
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.pa.model.BankBinding
import com.tellalix.finance.function.pa.model.BankSucess
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.StartRealAuthenUtils
import kotlinx.android.synthetic.main.activity_credit_card.*
import kotlinx.android.synthetic.main.bankcard_item_credit_card.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.util.Collections

/**
 * 我的信用卡页面
 */
@ActivityGroupAnno(name = "BANKList")
class MyCreditCardActivity : BaseActivity(R.layout.activity_credit_card) {

    override fun getPageName() = getString(R.string.my_credit_card)

    override fun initView() {
        intent.getIntExtra("enterType", -1)
//        标题
        iv_toolbar_back.onClick { finish() }
        tv_toolbar.text = getString(R.string.my_credit_card)
        tv_repayment.onClick {
            startActivity<AddBankCardActivity>()
        }
        // The adapter must be assigned before getData runs, because the request callback writes
        // into it.
        adapter = object : BaseQuickAdapter<BankBinding, BaseViewHolder>(R.layout.bankcard_item_credit_card) {
            override fun convert(helper: BaseViewHolder, item: BankBinding) {
                helper.itemView.apply {
                    // Only a deduction value of 1 shows the marker; INVISIBLE still keeps its
                    // space in the row.
                    if (item.deduction == 1) {
                        tv_sw.visibility = View.VISIBLE
                    } else {
                        tv_sw.visibility = View.INVISIBLE

                    }
                    tv_bank_title.text = item.type

                    // Rows are recycled, so the number is cleared first and a card with no number
                    // does not show the previous row's digits.
                    tv_bank_number.text = ""
                    item.bankCard?.let {
                        // Shows only the last four digits; a number shorter than four characters
                        // throws here, and a null number leaves the text empty.
                        tv_bank_number.text = it.substring(it.length - 4, it.length)

                    }
                    // A null card type falls back to the fixed label "储蓄卡".
                    tv_bank_type.text = item.cardType ?: "储蓄卡"
                    iv_credit_card.loadImage(context, item.backImg)
                    iv_bank_icon.loadImage(context, item.logoImg)

                }
            }
        }
        getData()
        // The position indexes the adapter's current list, so after a reload it points into the
        // new, sorted data.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<CardDetailActivity>("bank" to adapter.data[position])
        }
        rv_credit_card.setHasFixedSize(true)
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

    private var dialog: UnRealNameNoticeDialog? = null

    /**
     * Runs on the main thread, so calling getData here to refresh the list after a BankSucess
     * event is posted touches the adapter safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankSucess) {
        getData()
    }

    private fun getData() {
        // The !! throws if no user_id is stored in SP_COOKIE.
        Api.getBankBinding(PreUtil.getValue<String>("user_id", null, "SP_COOKIE")!!).request(this) {
            // Sorts the list in place by BankBinding's own ordering before display.
            Collections.sort(it)
            adapter.setNewData(it)
        }
    }

    private lateinit var adapter: BaseQuickAdapter<BankBinding, BaseViewHolder>


    private fun realName(){
        // A missing user id becomes -1, while a stored value that is not numeric throws in toLong.
        Api.hasRealName(PreUtil.getValue<String>("user_id", null, "SP_COOKIE")?.toLong() ?: -1).request(this) {
            // A null response and any status other than Api.OK are both treated as not real-named.
            if (it == null || it.status != Api.OK){
                dialog = UnRealNameNoticeDialog()
                dialog?.confirmCallBack {
                    StartRealAuthenUtils.start(this){
                        // The add page opens only when the real-name flow reports success.
                        if(it){
                            startActivity<BankCardAddActivity>()
                        }
                    }
                }
                dialog?.show(fragmentManager,"dialog")
            }else{
                startActivity<BankCardAddActivity>("userName" to it.data?.name, "idCardNo" to it.data?.cardId)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result lets StartRealAuthenUtils finish the flow started in realName.
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }

}
