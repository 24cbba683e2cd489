/*
 * Shows the summary of one loan order. It reads "orderId" and "orderType" from the launching
 * intent, fetches the loan detail with Api.loanDetail and fills the text views. The next button
 * opens the applying or in-use loan screen, depending on the order type, and a menu item opens
 * customer service chat.
 */
package com.tellalix.finance.function.home.activity

import android.view.Menu
import android.view.MenuItem
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.activity.UsingLoansDetailActivity
import com.tellalix.finance.network.Api
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class OrderDetailActivity : CommonActivity(R.layout.activity_order_detail) {
    override fun getPageName(): String {
        return "订单详情"
    }

    override fun initView() {
        // If the extra is missing this is -1, which matches neither branch below, so the button
        // then does nothing.
        val orderType = intent.getIntExtra("orderType", -1)
        Api.loanDetail(intent.getIntExtra("orderId", -1))
            .request(this) {
                tv_title.text = it?.carModel ?: "具体车型待确认"
                // When the result is null, calling toString on the null value shows the text
                // "null".
                tv_assurer_no.text = it?.businessId.toString()
                if (it != null) {
                    tv_loan_status.text = if (it?.stepNodeName != null) "当前进度：${it?.stepNodeName}" else "当前进度："
                }
                tv_loan_bank.text = it?.createTime
                if (it?.loanStepVOs?.isNotEmpty() == true) {
                    // Shows the time of the last step whose isFinish is 1; if no step is finished,
                    // the text becomes null.
                    tv_time.text = it?.loanStepVOs?.lastOrNull { it.isFinish == 1 }?.time
                } else {
                    tv_time.text = it?.createTime
                }
            }
        btn_next.onClick {
            // 0: loan being applied for, 1: loan in use
            when (orderType) {
                0 -> {
                    // The orderId is passed on under the key "loanId"; if it was missing, both
                    // target screens receive -1.
                    startActivity<ApplyingLoanDetailYcActivity>("loanId" to intent.getIntExtra("orderId", -1))
                }
                1 -> {
                    startActivity<UsingLoansDetailActivity>("loanId" to intent.getIntExtra("orderId", -1))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens chat here but still returns super's result, so the event is not marked as
        // consumed.
        if (item.itemId == R.id.menu_customer_service) {
            IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
