/*
 * Shows the list of supported bank cards. newIntance stores a credit flag in the arguments, and
 * initView copies that flag into creditSupport. requestHttp then passes the flag to
 * Api.queryBankCardList, and onNext hands the returned list to the adapter made by getAdapter.
 */
package com.tellalix.finance.function.bank.fragment

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.adapter.BankSupportAdapter
import com.tellalix.finance.function.base.BaseListFragment
import com.tellalix.finance.network.Api
import com.tellalix.model.BankCardBean

import io.reactivex.Observable

/**
 * 银行卡支持 列表
 */
class BankSupportFragment : BaseListFragment<List<BankCardBean>, BankCardBean>() {
    /**
     * Defaults to false, but initView overwrites it from the arguments, and requestHttp reads it.
     */
    var creditSupport: Boolean = false;

    companion object {
        fun newIntance(creditSupport: Boolean): BankSupportFragment {
            val fragment = BankSupportFragment()
            val bundle = Bundle()
            bundle.putBoolean("creditSupport",creditSupport)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return "支持银行"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    override fun initView(view: View?) {
        // If the arguments bundle is missing, this throws, so a fragment built without newIntance
        // fails here; a bundle without the key gives false. The flag is set before super.initView
        // runs.
        creditSupport = arguments?.getBoolean("creditSupport", false) ?: throw NullPointerException()
        super.initView(view)
    }
    override fun getAdapter(): BaseQuickAdapter<BankCardBean, BaseViewHolder> {
        return BankSupportAdapter()
    }

    override fun requestHttp(): Observable<HttpResponse<List<BankCardBean>>> {
        // The two flags are always opposite: true sends (true, false) and false sends (false,
        // true).
        return Api.queryBankCardList(creditSupport,!creditSupport)
    }

    override fun onNext(data: List<BankCardBean>) {
        // Replaces the whole adapter contents with the returned list.
        mAdapter.setNewData(data)
    }


}
