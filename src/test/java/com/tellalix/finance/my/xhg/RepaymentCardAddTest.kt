/*
 * Adds a repayment card from the card list. The add form shows a hint with the user's name and
 * takes the card number, bank and mobile, and next starts the SMS code screen. That screen sends a
 * code to the card's mobile when it opens. A wrong code must bring the failure notice and leave
 * the user's card list in the store empty. The sent code must bind the card and make the list,
 * still open, show one row.
 */
package com.tellalix.finance.my.xhg

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.xhg.AddBankCardActivity
import com.tellalix.finance.function.xhg.MyCreditCardActivity
import com.tellalix.finance.function.xhg.NHGVerifyPhoneNumberActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.my.bank.confirmNotice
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
import standin.server.FinanceStartEndpoints

/** Adding a repayment card: its form → the SMS code sent to the card's mobile; a code not sent adds nothing. */
@RunWith(RobolectricTestRunner::class)
class RepaymentCardAddTest {

    @Test
    fun onlyTheCodeSentToTheCardsMobileAddsIt() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val list = Robolectric.buildActivity(MyCreditCardActivity::class.java).setup().get()
        list.findViewById<View>(R.id.tv_repayment).performClick()
        // The form is built directly from the intent that the repayment button queued.
        val form = Robolectric.buildActivity(AddBankCardActivity::class.java, app.nextStartedActivity).setup().get()
        Await.until { form.findViewById<TextView>(R.id.tv_user_hint).text.toString() == "请添加 王小明 的储蓄卡" }
        form.findViewById<EditText>(R.id.et_bank_number).setText("6222021234567890123")
        form.findViewById<EditText>(R.id.tv_bank_type).setText("中国工商银行")
        // This mobile differs from the one used to sign in, so the code is looked up in the store
        // under this number.
        form.findViewById<EditText>(R.id.et_bank_mobile).setText("13800000009")
        form.findViewById<View>(R.id.tv_next).performClick()
        val toSms = app.nextStartedActivity
        assertEquals(NHGVerifyPhoneNumberActivity::class.java.name, toSms.component!!.className)

        val sms = Robolectric.buildActivity(NHGVerifyPhoneNumberActivity::class.java, toSms).setup().get()
        // No button is tapped, so opening the code screen is what must send the code to the card's
        // mobile.
        Await.until { server.store[FinanceStartEndpoints.CODE + "13800000009"] != null }
        val sent = server.store[FinanceStartEndpoints.CODE + "13800000009"] as String
        // The first attempt uses a code that AppStart.wrongCode derives from the sent one, which
        // the server must reject.
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(AppStart.wrongCode(sent))
        sms.findViewById<View>(R.id.tv_verification).performClick()
        confirmNotice(sms, "添加失败")
        // orEmpty treats a missing store entry as an empty list, so the check passes whether or
        // not the key exists.
        assertEquals(0, (server.store["netdeduct/cards/$user"] as List<*>?).orEmpty().size)
        // The same code screen is reused for the second attempt, now with the code that was sent.
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(sent)
        sms.findViewById<View>(R.id.tv_verification).performClick()
        confirmNotice(sms, "添加成功")
        assertEquals("6222021234567890123", server.last("app/netdeduct/bankBinding").param("bankCard"))
        val rows = list.findViewById<RecyclerView>(R.id.rv_credit_card)
        // The list screen, built before the form, must refresh itself to one row after the
        // binding.
        Await.until { rows.adapter!!.itemCount == 1 }
    }
}
