/*
 * Shows one loan's repayment service details and lets the user start releasing it. initView reads
 * a LoanDetailBean from the launching intent, shows its sign time, and opens
 * AgreeMentDetailActivity from the agreement link. The release link shows UnbindBankCardDialog,
 * whose callback opens NHGVerifyPhoneNumberActivity with the stored mobile number, the loan id and
 * binding 2.
 */
package com.tellalix.finance.function.pa

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.LoanDetailBean
import com.tellalix.finance.function.xhg.NHGVerifyPhoneNumberActivity
import com.tellalix.finance.widget.pa.UnbindBankCardDialog
import kotlinx.android.synthetic.main.activity_automatic_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "UNBINDING")
class AutomaticDetailActivity : BaseActivity(R.layout.activity_automatic_detail) {

    override fun getPageName(): String = "服务详情"

    lateinit var loan: LoanDetailBean

    override fun initView() {
        // The cast throws if the launcher put no LoanDetailBean under this key, so every caller
        // must supply one.
        loan = intent.getSerializableExtra("loanDetailBean") as LoanDetailBean

        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick { finish() }

        tv_time.text=loan.signTime
        tv_code.text="KK201902021111"

        tv_agreement.onClick {
            startActivity<AgreeMentDetailActivity>()
        }
        tv_relieve.onClick {
            UnbindBankCardDialog.showDialog(fragmentManager, "解除后无法便捷还款，是否仍要解除还款协议？", ""){
                // Passes the mobile number from SP_COOKIE preferences, the loan id, and binding 2.
                startActivity<NHGVerifyPhoneNumberActivity>( "mobile" to PreUtil("SP_COOKIE").getValue("mobile", String::class, null), "loanId" to loan.id,"binding" to 2 )
            }
        }
    }
}
