/*
 * Shows the user's bank cards in deduction order and lets the user drag them into a new order.
 * initView creates the adapter before calling getData, because the response callback fills that
 * adapter. Every drag sends the whole current id order back to the server. A BankBindEvent
 * delivered on the main thread reloads the list.
 */
package com.tellalix.finance.function.bank.activity

import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.adapter.BankDeductionSequenceAdapter
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.DragRecyclerView
import com.tellalix.model.event.BankBindEvent
import kotlinx.android.synthetic.main.activity_bank_deduction_suquence.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 功能：扣款顺序
 */
class BankDeductionSequenceActivity : CommonActivity(R.layout.activity_bank_deduction_suquence) {

    lateinit var adapter: BankDeductionSequenceAdapter

    override fun getPageName() = "扣款顺序"


    override fun initView() {
        adapter = BankDeductionSequenceAdapter()
        recyclerview.adapter = adapter
        // Opening the add-card screen does not refresh this list by itself; the list is reloaded
        // only through getData, for example from bingdingBank.
        layout_add.onClick { startActivity<BankCardAddActivity>("bundle_add_card_type" to 1) }
        getData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankBindEvent) {
        getData()
    }

    /**
     * 获取银行列表扣款顺序的数据
     */
    private fun getData() {
        // A null response skips the block, so the adapter keeps whatever data it already showed.
        request(Api.deductionOrder, this) { list ->
            list?.let {
                adapter.setNewData(list)

                /**
                 * 扣款排序
                 */
                recyclerview.setAdapter(adapter, list, object : DragRecyclerView.OnMoveListenter {
                    // Reads the order from recyclerview.mData, not from adapter.data, so ids
                    // follow the dragged order: cards 7, 3, 9 dragged to 3, 7, 9 send [3, 7, 9].
                    override fun onMove() {
                        val ids = arrayListOf<Int>()
                        recyclerview.mData.forEach {
                            ids.add(it.id)
                        }
                        // The empty callback ignores the response, so nothing on screen changes
                        // after the save.
                        request(Api.deductionOrder(ids), this@BankDeductionSequenceActivity) { }
                    }
                })
            }
        }
    }
}
