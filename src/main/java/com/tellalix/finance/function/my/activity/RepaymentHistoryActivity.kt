/*
 * Shows the deduction (repayment) records for one loan and opens a detail screen when a record is
 * tapped. initView reads the car_type and loanId extras, sets up the toolbar, and builds the
 * adapter. It then calls getData, whose response callback either fills the adapter or shows an
 * empty view. A tap sends the tapped record's fields as extras to RepaymentHistoryDetailActivity,
 * under the keys that screen reads back.
 */
package com.tellalix.finance.function.my.activity

import android.os.Build
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.RequiresApi

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.model.DedutRecordRespBean
import com.tellalix.model.DedutRecordRespBean.DeductRecordDTOBean

import kotlinx.android.synthetic.main.activity_repayment_history.*
import kotlinx.android.synthetic.main.item_repayment_history.view.*

import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class RepaymentHistoryActivity :
    BaseActivity(R.layout.activity_repayment_history) {

    override fun getPageName(): String = getString(R.string.title_repaymentHistory)

    var respBean: DedutRecordRespBean? = null

    val list = mutableListOf<DeductRecordDTOBean>()

    /**
     * lateinit, so initView must assign it before getData runs, because the response callback uses
     * it.
     */
    private lateinit var adapter: BaseQuickAdapter<DedutRecordRespBean.DeductRecordDTOBean, BaseViewHolder>
    var car_type = ""
    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        tv_toolbar.text = getPageName()
        car_type = intent.getStringExtra("car_type")
        tv_car_type.text = if (car_type.isNotEmpty()) car_type else ""
        adapter = object :
            BaseQuickAdapter<DedutRecordRespBean.DeductRecordDTOBean, BaseViewHolder>(
                R.layout.item_repayment_history,
                mutableListOf()
            ) {
            // Each row shows the success label and c_080F44 only when deductStatus is 2; any other
            // value shows the failure label in c_FF2A32.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun convert(helper: BaseViewHolder, item: DeductRecordDTOBean) {
                val v = helper.itemView
                v.tv_bank_name.text = item.bankName
                // A null amount gives null text, so the field shows empty.
                v.tv_number.text = item.deductAmount?.toString()
                v.tv_time.text = item.deductTime
                v.tv_state.text = if (item.deductStatus == 2) "还款成功" else "还款失败"
                v.tv_state.setTextColorResource(if (item.deductStatus == 2) R.color.c_080F44 else R.color.c_FF2A32)
            }
        }
        re_record.adapter = adapter
        // The record is read from adapter.data at the clicked position. The amount is sent as a
        // string, or "" when null, because the detail screen reads it with getStringExtra.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<RepaymentHistoryDetailActivity>(
                "carType" to car_type,
                "bankName" to adapter.data[position].bankName,
                "deductAmount" to (adapter.data[position].deductAmount?.toString() ?: ""),
                "deductTime" to adapter.data[position].deductTime,
                "deductState" to adapter.data[position].deductStatus
            )
        }
        // A missing extra defaults to 0, which is still sent to the server as "0".
        val loanId = intent.getIntExtra("loanId", 0)
        getData(loanId)
    }

    /**
     * The view is inflated with no parent, so the layout params of the XML root are not applied.
     */
    fun getView(): View {
        return LayoutInflater.from(this).inflate(R.layout.layout_no_data, null)
    }

    private fun getData(loanId: Int) {
        LoadingDialog.showLoadingDialog(this)
        request(Api.deductRecord(loanId.toString()), this) {
            // When deduction is false the list data is left as it was and only the empty view is
            // set; the adapter is refreshed in both cases.
            if (it!!.deduction) {
                adapter.setNewData(it.deductRecord)
            } else {
                adapter.setEmptyView(getView())
            }
            adapter.notifyDataSetChanged()
        }
    }
}
