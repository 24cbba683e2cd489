/*
 * Switches between the bound-card and no-card layouts based on bindingStatus from
 * Api.isBankCarBinding. It wires clicks to the detail, binding or account-opening screens. getData
 * runs in initView and again on each onResume, so the page reflects a binding made on another
 * screen after the user returns.
 */
package com.tellalix.finance.function.cardealer.activity

import android.content.Intent
import android.view.View

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.activity_bankcard_manager.*

class BankCardManagerActivity : BaseActivity(R.layout.activity_bankcard_manager) {
    override fun getPageName() = "银行卡绑定"

    override fun initView() {
        iv_commonBar_back.setOnClickListener { finish() }
        tv_commonBar_title.text = getPageName()
        getData()

    }

    private fun getData() {
        request(Api.isBankCarBinding(), this, {

            // The literal is on the left side of the comparison, so a null response or a null
            // status is treated as unbound.
            if ("1" == it?.bindingStatus) {
                //1:绑定
                llNoCard.visibility = View.GONE
                llMyCard.visibility = View.VISIBLE
                llMyCard.setOnClickListener {
                    startActivity(Intent(this, BankCardDetailActivity::class.java))
                }
            } else {
                // The unbound branch only attaches listeners and leaves visibility as it already
                // is.
                llBindCard.setOnClickListener {
                    startActivity(Intent(this, BindBankCardActivity::class.java))
                }
                llOpenAccount.setOnClickListener {
                    startActivity(Intent(this, OpenAccountActivity::class.java))
                }
            }
        })
    }

    // Refetches on every resume so that a card bound in BindBankCardActivity or
    // OpenAccountActivity shows up without restarting this screen.
    override fun onResume() {
        super.onResume()
        getData()
    }

}
