/*
 * Lists the repayment records of one credit card on top of BaseListActivity. getIntentExtras reads
 * the card number, which requestHttp then uses to build the request Observable. onNext receives
 * the parsed list and either replaces the adapter data or shows a no-data view. Tapping a row
 * opens the detail screen with that row's bean.
 */
package com.tellalix.finance.function.bank.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.adapter.BankRecordAdapter
import com.tellalix.finance.function.bank.bean.BankRecordBean
import com.tellalix.finance.function.base.BaseListActivity
import com.tellalix.finance.network.Api
import com.tellalix.model.StaticUserInfo
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

/**
 * 功能：还款记录列表
 */
class BankRecordActivity : BaseListActivity<List<BankRecordBean>, BankRecordBean>() {

    override fun getPageName() = getString(R.string.repayment_record)

    lateinit var creditCardNo: String

    override fun getIntentExtras() {
        super.getIntentExtras()

        // The card number is lateinit, so it must be set here before requestHttp runs. The key
        // must match the one the calling screen uses.
        creditCardNo = intent.getStringExtra("bank_creditCardNo")
    }

    override fun getAdapter(): BaseQuickAdapter<BankRecordBean, BaseViewHolder> = BankRecordAdapter()

    /**
     * The user id from StaticUserInfo is sent as a string, next to the pageNumber kept by
     * BaseListActivity.
     */
    override fun requestHttp(): Observable<HttpResponse<List<BankRecordBean>>> =
            Api.repayRecordList(creditCardNo, StaticUserInfo.userId.toString(), pageNumber, Int.MAX_VALUE)

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClickListener(adapter, view, position)

        // The cast holds because getAdapter returns a BankRecordBean adapter.
        val recordBean = adapter.data[position] as BankRecordBean
        // The bean is sent as an extra and read back with getSerializableExtra, so BankRecordBean
        // has to stay Serializable.
        startActivity<BankRecordDetailActivity>("bundle_bankRecordBean" to recordBean)
    }

    override fun onNext(t: List<BankRecordBean>?) {
        super.onNext(t)

        // A null list and an empty list are handled the same way. Only the empty view is set, and
        // the adapter's existing data is left in place.
        if (t == null || t.isEmpty()) {
            mAdapter.setEmptyView(getView())
            mAdapter.notifyDataSetChanged()
        } else {
            // setNewData replaces the rows rather than appending them.
            mAdapter.setNewData(t)
        }
    }

    /**
     * Each call inflates a fresh no-data view with no parent, and then sets its message text.
     */
    fun getView(): View {

        val view = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null)

        (view.findViewById<View>(R.id.tv_data) as TextView).text = "当前还没有还款记录"

        return view
    }
}
