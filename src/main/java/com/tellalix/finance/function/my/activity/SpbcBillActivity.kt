/*
 * Shows the bill list for the loan whose id comes in the "loanId" extra (0 if absent), loaded
 * through Api.getBillList. Tapping a row opens SpbcBillDetailActivity with the car type, plus that
 * row's repayment time and business id.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.my.adater.SpbcBillAdapter
import com.tellalix.finance.function.my.bean.BillInfoRspVO
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.activity_spbc_bill.*
import org.jetbrains.anko.startActivity

class SpbcBillActivity : CommonActivity(R.layout.activity_spbc_bill) {

    override fun getPageName() = "我的账单"
    lateinit var adapter: SpbcBillAdapter

    override fun initView() {
        tv_car_type.text = intent.getStringExtra("car_type")
        adapter = SpbcBillAdapter()
        recyclerview.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<SpbcBillDetailActivity>(
                "car_type" to tv_car_type.text.toString(),
                "bundle_time" to billInfoRspVO!![position].repaymentTime,
                "bundle_businessId" to billInfoRspVO!![position].businessId
            )
        }
        getData()
    }

    /**
     * Holds the last list received, which is also the list given to the adapter, so a click
     * position indexes the same item shown in that row.
     */
    var billInfoRspVO: List<BillInfoRspVO>? = null

    fun getData() {
        // The dialog is shown before the request and is hidden only in the second request
        // callback.
        LoadingDialog.showLoadingDialog(this)
        Api.getBillList(intent.getIntExtra("loanId", 0))
            .request(this, {
                if (it != null) {
                    billInfoRspVO = it.billInfoListRspVOList
                    adapter.setNewData(it.billInfoListRspVOList)
                }
            }, {
                LoadingDialog.hideLoadingDialog()
            })
    }
}
