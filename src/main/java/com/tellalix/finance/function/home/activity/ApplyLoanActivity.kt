/*
 * Hosts the channel-selection step of the loan application by adding ApplyBankChooseFragment into
 * frlayout when the view is set up. It holds the application data (the main bean, optional spouse
 * and warrantor lender entries, and chexzId) as public fields. The toolbar menu opens a
 * customer-service chat, and swipe-back is turned off.
 */
package com.tellalix.finance.function.home.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.function.home.fragment.ApplyBankChooseFragment
import com.tellalix.model.util.IMUtils

@ActivityGroupAnno(name = "CREATE_BUSINESS")
@Route(path = "/loan/applyLoan")
class ApplyLoanActivity : CommonActivity(R.layout.activity_apply_loan) {

    override fun registerSwipeBackHelper(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return "选择渠道"
    }

    /**
     * Starts as a new empty ApplyCarLoanVO for each activity instance.
     */
    var applyLoanBean: ApplyCarLoanVO = ApplyCarLoanVO()
    var mainLVOB: ApplyCarLoanVO? = null
    var chexzId: String? = null
    var spouseLVOB: ApplyCarLoanVO.LenderVOsBean? = null
    var warrantorLVOB: ApplyCarLoanVO.LenderVOsBean? = null
    override fun initView() {
        // 判断是否是其他地方跳转过来
        val chex = intent.getBooleanExtra("chexz", false)
        // chexzId is read from the intent only when the "chexz" flag is true. Otherwise it is set
        // to "" rather than left null.
        if (chex) {
            chexzId = intent.getStringExtra("chexzId")
        } else {
            chexzId = ""
        }
        val transfer = supportFragmentManager.beginTransaction()
        transfer.add(R.id.frlayout, ApplyBankChooseFragment())
        transfer.commit()
    }

    /**
     * Only calls super, so extras from a new intent do not update chexzId.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The chat is opened and super's result is still returned.
        if (item.itemId == R.id.menu_customer_service) {
            IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

}
