/*
 * Signs the repayment card of a loan from its applying-loan detail. An order is placed through
 * Api.applyNewHopeOrder, and its stored loan is moved to step node 804 with state 1, after which
 * the detail shows its go-now button. That button starts the card screen, whose card number is
 * prefilled and locked and whose agreement links are checked with agreements. The local sign
 * helper then runs twice on fresh screens built from the same intent: a wrong code leaves isSign 0
 * under newHopeCard plus the loan id, and the sent code sets it to 1.
 */
package com.tellalix.finance.my.xhg

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.xhg.RepaymentBankBindActivity
import com.tellalix.finance.function.xhg.bean.ApplyLoanNHGBean
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.my.bank.confirmNotice
import com.tellalix.finance.network.Api
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

/** A New Hope loan at the card-binding step: its detail opens the repayment card (its agreements), signed with the bank's SMS code. */
@RunWith(RobolectricTestRunner::class)
class RepaymentCardSignTest {

    @Test
    fun theRepaymentCardIsSignedWithTheBanksSmsCode() {
        val server = AppStart.start()
        val mobile = "13912345678"
        SignIn.user(server, mobile)
        // blockingFirst waits for the order call's first response, and its data must be the new
        // loan id; the !! fails the test if it is null.
        val loanId = Api.applyNewHopeOrder(ApplyLoanNHGBean().apply {
            name = "王小明"; cardId = "110101199001011234"; bankCard = "6222020200112233445"; bankPhone = mobile
        }).blockingFirst().getData()!!
        @Suppress("UNCHECKED_CAST")
        (server.store[FinanceStartEndpoints.LOAN + loanId] as MutableMap<String, Any>).putAll(mapOf("stepNode" to 804, "nodeState" to 1))
        val detail = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ApplyingLoanDetailYcActivity::class.java).putExtra("loanId", loanId)).setup().get()
        val go = detail.findViewById<View>(R.id.tvGoImmediately)
        // The go-now button becomes visible only after the detail has loaded the loan, so the test
        // waits for it before the click.
        Await.until { go.visibility == View.VISIBLE }
        go.performClick()
        val toCard = shadowOf(detail).nextStartedActivity
        assertEquals(RepaymentBankBindActivity::class.java.name, toCard.component!!.className)

        val screen = Robolectric.buildActivity(RepaymentBankBindActivity::class.java, toCard).setup().get()
        Await.until { screen.findViewById<TextView>(R.id.tv_principal_Lender_name).text.toString() == "王小明" }
        assertEquals("6222020200112233445", screen.findViewById<EditText>(R.id.et_bankCard).text.toString())
        // The card from the order is prefilled and disabled, so the card being signed cannot be
        // edited here.
        assertEquals(false, screen.findViewById<EditText>(R.id.et_bankCard).isEnabled)
        assertEquals(listOf("SparkWebActivity 还款卡绑卡协议 82-1.html", "SparkWebActivity 还款卡代扣协议 82-2.html",
            "SparkWebActivity 还款卡其他协议 82-3.html"), agreements(screen))

        /** Gets the bank's code on the card screen, types [typed] of it and signs; the screen shows [notice] and closes. */
        fun sign(screen: RepaymentBankBindActivity, typed: (String) -> String, notice: String) {
            // Each screen loads the name first, so the code button is not tapped before the screen
            // is ready.
            Await.until { screen.findViewById<TextView>(R.id.tv_principal_Lender_name).text.toString() == "王小明" }
            server.store.remove(FinanceStartEndpoints.CODE + mobile) // the sign-in's code: wait for the one sent now
            screen.findViewById<View>(R.id.tv_get_code).performClick()
            Await.until { server.store[FinanceStartEndpoints.CODE + mobile] != null }
            // The code comes from newHope/preBankCardBinding, which must carry this loan's id as
            // lrId and the order's mobile.
            assertEquals(loanId.toString(), server.last("newHope/preBankCardBinding").param("lrId"))
            assertEquals(mobile, server.last("newHope/preBankCardBinding").param("mobile"))
            screen.findViewById<EditText>(R.id.et_code).setText(typed(server.store[FinanceStartEndpoints.CODE + mobile] as String))
            screen.findViewById<CheckBox>(R.id.cbAgreeAgreement).isChecked = true
            screen.findViewById<View>(R.id.tv_next).performClick()
            confirmNotice(screen, notice)
            // The screen finishes after either notice, which is why the second attempt needs a
            // newly built screen.
            Await.until { screen.isFinishing }
        }
        sign(screen, AppStart::wrongCode, "签署失败，请重新添加")
        // After the failed attempt the stored card for this loan must still have isSign 0.
        assertEquals(0, (server.store["newHopeCard/$loanId"] as Map<*, *>)["isSign"])
        // The same intent builds a second card screen, and the function { it } types the sent code
        // unchanged.
        sign(Robolectric.buildActivity(RepaymentBankBindActivity::class.java, toCard).setup().get(), { it }, "签署成功")
        assertEquals(1, (server.store["newHopeCard/$loanId"] as Map<*, *>)["isSign"])
    }
}
