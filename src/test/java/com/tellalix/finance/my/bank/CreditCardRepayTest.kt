/*
 * Repays a seeded credit card from the user's debit card, going from the card detail to the repay
 * amount, the cashier, SMS verification and the payment result. It then opens the card's records
 * and one record's detail. Screens are built from Intents taken off the shared started-activity
 * queue through the local next helper, which discards queued Intents for any other activity. A
 * wrong code is tried before the right one, to check that a bad code leaves the SMS screen open.
 * The creditCardRepay assertions tie the paying card to the debit card that has deductionOrder 1.
 */
package com.tellalix.finance.my.bank

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardDetailActivity
import com.tellalix.finance.function.bank.activity.BankCashierActivity
import com.tellalix.finance.function.bank.activity.BankCashierVerifyPhoneNumberActivity
import com.tellalix.finance.function.bank.activity.BankCreditCardPaymentActivity
import com.tellalix.finance.function.bank.activity.BankRecordActivity
import com.tellalix.finance.function.bank.activity.BankRecordDetailActivity
import com.tellalix.finance.function.bank.activity.BankRepayActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.widget.VerificationCodeView
import com.tellalix.model.BankCardBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceAccountEndpoints
import standin.server.FinanceStartEndpoints

@RunWith(RobolectricTestRunner::class)
class CreditCardRepayTest {

    @Test
    fun repaysACreditCardFromADebitCardAndShowsTheRecord() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        // Card 7 is the credit card being repaid (cardType 2). Card 8 is the debit card (cardType
        // 1) and the only one with a deductionOrder.
        server.store[FinanceAccountEndpoints.BANK_CARDS + user] = listOf(
            mapOf("id" to 7, "bankCardNo" to "6253301111222233", "bankCode" to "ICBC", "bankName" to "中国工商银行",
                "cardType" to 2, "cardTypeName" to "信用卡", "bankMobile" to "13912345678"),
            mapOf("id" to 8, "bankCardNo" to "6217001111222244", "bankCode" to "CCB", "bankName" to "中国建设银行",
                "cardType" to 1, "cardTypeName" to "储蓄卡", "deductionOrder" to 1, "bankMobile" to "13912345678"))
        // The detail is started directly with this bean, so its fields mirror card 7 in the store.
        val credit = BankCardBean().apply {
            id = 7; bankCardNo = "6253301111222233"; bankName = "中国工商银行"; cardType = 2; cardTypeName = "信用卡"
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // a screen started late by an earlier test may still arrive: pass over what is not the step's screen
        fun next(cls: Class<*>): Intent {
            // Each poll pops a head Intent that names another class and returns true only once the
            // head names cls; an empty queue just keeps it waiting.
            Await.until {
                val head = app.peekNextStartedActivity()
                if (head != null && head.component?.className != cls.name) app.nextStartedActivity
                head?.component?.className == cls.name
            }
            // Pops the matching Intent that the poll left at the head.
            return app.nextStartedActivity
        }

        // The cast picks the putExtra overload that takes a Serializable.
        val detail = Robolectric.buildActivity(BankCardDetailActivity::class.java, Intent().putExtra("bank", credit as java.io.Serializable)).setup().get()
        detail.findViewById<View>(R.id.btn_bottom).performClick()
        val repay = Robolectric.buildActivity(BankRepayActivity::class.java, next(BankRepayActivity::class.java)).setup().get()
        repay.findViewById<EditText>(R.id.et_bank_amout).setText("500")
        repay.findViewById<View>(R.id.tv_next).performClick()

        // the cashier pays from the first debit card in the deduction order
        val cashier = Robolectric.buildActivity(BankCashierActivity::class.java, next(BankCashierActivity::class.java)).setup().get()
        assertEquals("500", cashier.findViewById<TextView>(R.id.tv_amout).text.toString())
        // The label is the bank name, two spaces, then the card type name and the last four digits
        // of "6217001111222244" in brackets.
        assertEquals("中国建设银行  (储蓄卡2244)", cashier.findViewById<TextView>(R.id.tv_bank_number).text.toString())
        cashier.findViewById<View>(R.id.tv_next).performClick()
        val sms = Robolectric.buildActivity(BankCashierVerifyPhoneNumberActivity::class.java,
            next(BankCashierVerifyPhoneNumberActivity::class.java)).setup().get()
        // As in the unbind flow, the code is taken only once the send call is logged and the
        // countdown text ends in "s".
        Await.until { server.last("bankCard/sendPaySms") != null && sms.findViewById<TextView>(R.id.tv_count_down).text.endsWith("s") }
        // only the code sent to the card's mobile pays
        val sent = server.store[FinanceStartEndpoints.CODE + "13912345678"] as String
        // AppStart.wrongCode(sent) is entered in place of the code that was sent.
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(AppStart.wrongCode(sent))
        sms.findViewById<View>(R.id.tv_verification).performClick()
        answered()
        // A screen that is not finishing shows that the wrong code did not complete the payment.
        assertFalse(sms.isFinishing)
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(sent)
        sms.findViewById<View>(R.id.tv_verification).performClick()
        Await.until { server.last("bankCard/creditCardRepay") != null }
        // Consumes the result screen's Intent, which also asserts that the successful repayment
        // led there.
        next(BankCreditCardPaymentActivity::class.java)
        assertEquals("6217001111222244", server.last("bankCard/creditCardRepay").param("depositCardNo"))
        // Amount is sent as the text typed on the repay screen.
        assertEquals("500", server.last("bankCard/creditCardRepay").param("amount"))

        // the records of the card list the repayment; its detail shows it
        detail.findViewById<View>(R.id.tv_record).performClick()
        val records = Robolectric.buildActivity(BankRecordActivity::class.java, next(BankRecordActivity::class.java)).setup().get()
        val rows = records.findViewById<RecyclerView>(R.id.rv_view)
        Await.until { rows.adapter!!.itemCount == 1 }
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val shown = Robolectric.buildActivity(BankRecordDetailActivity::class.java, next(BankRecordDetailActivity::class.java)).setup().get()
        // The record shows the paid amount signed negative: 500 becomes "-500".
        assertEquals("-500", shown.findViewById<TextView>(R.id.tv_detail_number).text.toString())
        // Unlike the cashier label, this one has no spaces before the bracket.
        assertEquals("中国建设银行(储蓄卡2244)", shown.findViewById<TextView>(R.id.tv_repayment_type).text.toString())
    }
}
