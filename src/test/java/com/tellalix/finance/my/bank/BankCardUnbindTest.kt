/*
 * Walks a signed-in user with one seeded debit card from the card list to the card's detail, then
 * the unbind screen, then SMS verification, and checks that each click starts the expected
 * activity. Each screen is built by Robolectric from the Intent the previous screen started, read
 * in turn off the application shadow's started-activity queue, so the steps must run in this
 * order. The test then submits the code the server stored for the card's reserved mobile. It
 * checks that the unbind and verify calls carry the card number and that code, and that the list
 * built at the start empties.
 */
package com.tellalix.finance.my.bank

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardDetailActivity
import com.tellalix.finance.function.bank.activity.BankCardListActivity
import com.tellalix.finance.function.bank.activity.BankUnbindCardActivity
import com.tellalix.finance.function.bank.activity.BankVerifyPhoneNumberActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.widget.VerificationCodeView
import org.junit.Assert.assertEquals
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
class BankCardUnbindTest {

    @Test
    fun detailShowsTheCardAndUnbindingTakesAnSmsCode() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        // The list is keyed by the user id that SignIn.user returned, and this single map is what
        // both the list and the detail screen render.
        server.store[FinanceAccountEndpoints.BANK_CARDS + user] = listOf(mapOf("id" to 7, "bankCardNo" to "6222021234567890123",
            "bankCode" to "ICBC", "bankName" to "中国工商银行", "cardType" to 1, "cardTypeName" to "储蓄卡",
            "deductionOrder" to 1, "bankMobile" to "13912345678"))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val list = Robolectric.buildActivity(BankCardListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_credit_card)
        // The adapter fills asynchronously; waiting for one item first makes sure a holder can
        // exist at position 0.
        Await.until { rows.adapter!!.itemCount == 1 }
        // Without measure and layout the RecyclerView creates no children, so
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toDetail = app.nextStartedActivity
        assertEquals(BankCardDetailActivity::class.java.name, toDetail.component!!.className)

        val detail = Robolectric.buildActivity(BankCardDetailActivity::class.java, toDetail).setup().get()
        assertEquals("中国工商银行", detail.findViewById<TextView>(R.id.tv_bank_title).text.toString())
        // Only the last four digits are shown: "6222021234567890123" ends in "0123".
        assertEquals("0123", detail.findViewById<TextView>(R.id.tv_bank_number).text.toString())
        detail.findViewById<View>(R.id.tv_unbind_bank_card).performClick()
        val toUnbind = app.nextStartedActivity
        assertEquals(BankUnbindCardActivity::class.java.name, toUnbind.component!!.className)

        val unbind = Robolectric.buildActivity(BankUnbindCardActivity::class.java, toUnbind).setup().get()
        unbind.findViewById<View>(R.id.tv_unbind).performClick()
        // The dialog is a framework fragment tagged "tag"; pending transactions are run on each
        // poll so that its view exists before tv_agree is looked up in it.
        Await.until { unbind.fragmentManager.executePendingTransactions(); unbind.fragmentManager.findFragmentByTag("tag")?.view != null }
        unbind.fragmentManager.findFragmentByTag("tag").view!!.findViewById<View>(R.id.tv_agree).performClick()
        val toSms = app.nextStartedActivity
        assertEquals(BankVerifyPhoneNumberActivity::class.java.name, toSms.component!!.className)

        val sms = Robolectric.buildActivity(BankVerifyPhoneNumberActivity::class.java, toSms).setup().get()
        // the code entry counts only once the send has answered (its countdown runs)
        Await.until { server.last("bankCard/sendPaySms") != null && sms.findViewById<TextView>(R.id.tv_count_down).text.endsWith("s") }
        // The send request carries the bankMobile of the seeded card.
        assertEquals("13912345678", server.last("bankCard/sendPaySms").param("mobile"))
        // The code is read from the server's store under CODE plus that mobile, so the submitted
        // code is exactly the one that was sent.
        val sent = server.store[FinanceStartEndpoints.CODE + "13912345678"] as String
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(sent)
        sms.findViewById<View>(R.id.tv_verification).performClick()
        confirmNotice(unbind, "解绑成功")
        assertEquals("6222021234567890123", server.last("bankCard/cardUnBind").param("cardNo"))
        assertEquals(sent, server.last("bankCard/verifyCode").param("code"))
        // The list activity from the start is still alive; its adapter dropping to zero shows that
        // it reloaded after the unbind.
        Await.until { rows.adapter!!.itemCount == 0 }
    }
}
