/*
 * Drives the unbinding of a repayment card through four screens and checks the server's record at
 * each step. The card list loads one seeded card, and a tap on it opens the card's detail. The
 * detail's unbind link leads to the unbind screen, whose agreement dialog starts SMS verification
 * in binding mode. Entering the code that the server stored ends with a success notice, an unbound
 * request for card 31, both screens finishing and the still-open list emptying. Each screen is
 * built from the intent that the one before it started, so the steps must run in this order.
 */
package com.tellalix.finance.my.xhg

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.xhg.CardDetailActivity
import com.tellalix.finance.function.xhg.MyCreditCardActivity
import com.tellalix.finance.function.xhg.NHGVerifyPhoneNumberActivity
import com.tellalix.finance.function.xhg.UnbindBankCardActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.my.bank.confirmNotice
import com.tellalix.finance.widget.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

/** Unbinding a repayment card: its detail → unbind → SMS code; the card list no longer holds it. */
@RunWith(RobolectricTestRunner::class)
class RepaymentCardUnbindTest {

    @Test
    fun unbindingTakesAnSmsCodeAndEmptiesTheList() {
        val server = AppStart.start()
        val mobile = "13912345678"
        // SignIn.user stores a login code for this mobile under the same key the unbind flow uses
        // later, which is why that key is cleared before the SMS screen opens.
        val user = SignIn.user(server, mobile)
        // Seeds exactly one card for the signed-in user under the key the server answers the card
        // list from. Its id 31 is the value the unbound request must carry at the end.
        server.store["netdeduct/cards/$user"] = java.util.Collections.synchronizedList(mutableListOf<Map<String, Any?>>(
            mutableMapOf("id" to 31, "bankCard" to "6222021234567890123", "bankCode" to 1, "cardType" to "储蓄卡",
                "deduction" to 0, "isSign" to 0, "lrId" to 0, "mobile" to mobile, "name" to "王小明",
                "type" to "中国工商银行", "userId" to user.toInt())))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val list = Robolectric.buildActivity(MyCreditCardActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_credit_card)
        // The list fills asynchronously after the server answers, so the test polls until the
        // single card is in the adapter.
        Await.until { rows.adapter!!.itemCount == 1 }
        // No real layout pass happens under Robolectric, so without a manual measure and layout
        // the view holder at position 0 would not exist and the lookup below would return null.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Builds the detail screen from the intent the row click started, so the card's data
        // travels exactly as the app passes it.
        val detail = Robolectric.buildActivity(CardDetailActivity::class.java, app.nextStartedActivity).setup().get()
        detail.findViewById<View>(R.id.tv_unbind_bank_card).performClick()
        val toUnbind = app.nextStartedActivity
        assertEquals(UnbindBankCardActivity::class.java.name, toUnbind.component!!.className)

        val unbind = Robolectric.buildActivity(UnbindBankCardActivity::class.java, toUnbind).setup().get()
        unbind.findViewById<View>(R.id.tv_unbind).performClick()
        // The agreement dialog is added through a fragment transaction. Flushing pending
        // transactions on each poll lets its view appear before the tap on the agree button.
        Await.until { unbind.fragmentManager.executePendingTransactions(); unbind.fragmentManager.findFragmentByTag("tag")?.view != null }
        unbind.fragmentManager.findFragmentByTag("tag").view!!.findViewById<View>(R.id.tv_agree).performClick()
        val toSms = app.nextStartedActivity
        assertEquals(NHGVerifyPhoneNumberActivity::class.java.name, toSms.component!!.className)
        // The binding extra must be 1 here. With the default 0 the assertion fails, which shows
        // the verification screen was opened without it.
        assertEquals(1, toSms.getIntExtra("binding", 0))

        server.store.remove(FinanceStartEndpoints.CODE + mobile) // the sign-in's code: wait below for the one sent now
        val sms = Robolectric.buildActivity(NHGVerifyPhoneNumberActivity::class.java, toSms).setup().get()
        // Opening the screen requests a fresh code. Because the old one was removed, a non-null
        // entry means the new request has reached the server.
        Await.until { server.store[FinanceStartEndpoints.CODE + mobile] != null }
        // The code request must carry type "9" and the card holder's mobile.
        assertEquals("9", server.last("login/verificationCode").param("type"))
        assertEquals(mobile, server.last("login/verificationCode").param("mobile"))
        // Types the code just sent, read straight from the server's store.
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(server.store[FinanceStartEndpoints.CODE + mobile] as String)
        sms.findViewById<View>(R.id.tv_verification).performClick()
        confirmNotice(sms, "解绑成功")
        assertEquals("31", server.last("app/netdeduct/bankUnbound").param("id"))
        // Success closes both the verification screen and the unbind screen that led to it.
        assertTrue(unbind.isFinishing && sms.isFinishing)
        // The list activity from the start is still alive and reloads. Zero rows means the server
        // no longer returns the card.
        Await.until { rows.adapter!!.itemCount == 0 }
    }
}
