/*
 * Shows the user's bank bindings on the shared list screen, which takes its title, row adapter and
 * data source from these overrides. Tapping any row opens BankAutomaticRepaymentActivity with the
 * "automaticRepayment" extra set to true.
 */
package com.tellalix.finance.function.bank.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.finance.function.bank.adapter.BankAgreeAdapter
import com.tellalix.finance.function.base.BaseListActivity
import com.tellalix.finance.function.pa.model.BankBinding
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

class BankAgreeActivity : BaseListActivity<List<BankBinding>, BankBinding>() {

    override fun getPageName(): String = "还款服务"


    /**
     * Each call returns a new BankAgreeAdapter instance.
     */
    override fun getAdapter(): BaseQuickAdapter<BankBinding, BaseViewHolder> = BankAgreeAdapter()

    override fun requestHttp(): Observable<HttpResponse<List<BankBinding>>> =  TODO("not implemented")


    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Neither the position nor the adapter is read, so every row opens the same screen with
        // the same extra.
        startActivity<BankAutomaticRepaymentActivity>("automaticRepayment" to true)
    }

}
