package com.tellalix.finance.my.bank

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticAgreementActivity
import com.tellalix.finance.function.bank.activity.BankAutomaticRepaymentActivity
import com.tellalix.finance.function.my.activity.PaymentSettingActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

/** Payment settings → automatic repayment → the withholding agreement signed with an SMS code to the bound card's mobile (the bank chain). */
@RunWith(RobolectricTestRunner::class)
class AutoRepaymentTest {

    @Test
    fun signingTheWithholdingAgreementTurnsAutoRepaymentOn() {
        val server = AppStart.start()
        val mobile = "13912345678"
        SignIn.user(server, mobile)
        bindCard(server) // its reserved mobile is the one the agreement offers

        val settings = Robolectric.buildActivity(PaymentSettingActivity::class.java).setup().get()
        // This row text is static, so it is checked before any wait.
        assertEquals("扣款顺序", text(settings, R.id.tv_setting_pay))
        // The off text shows once the status request has answered.
        Await.until { text(settings, R.id.tv_automatic_repayment_service) == "立即开通" }
        settings.findViewById<View>(R.id.tv_automatic_repayment_service).performClick()
        val toService = shadowOf(settings).nextStartedActivity
        assertEquals(BankAutomaticRepaymentActivity::class.java.name, toService.component!!.className)

        val service = Robolectric.buildActivity(BankAutomaticRepaymentActivity::class.java, toService).setup().get()
        // The wait ends once the button shows the sign text and the agreement text holds a title
        // in 《》 marks, meaning both have loaded.
        Await.until { text(service, R.id.tv_next) == service.getString(R.string.sign) && text(service, R.id.tv_agree).contains("《") }
        service.findViewById<View>(R.id.tv_next).performClick()
        // The agreement screen starts only after the card-list request answers, and peeking waits
        // for it without popping.
        Await.until { shadowOf(service).peekNextStartedActivity() != null }
        val toAgreement = shadowOf(service).nextStartedActivity
        assertEquals(BankAutomaticAgreementActivity::class.java.name, toAgreement.component!!.className)
        // The card-list request must carry cardType "1".
        assertEquals("1", server.last("bankCard/cardList").param("cardType"))

        val agreement = Robolectric.buildActivity(BankAutomaticAgreementActivity::class.java, toAgreement).setup().get()
        Await.until { text(agreement, R.id.tv_mobile) == mobile }
        assertEquals("王小明", text(agreement, R.id.tv_loan_name))
        server.store.remove(FinanceStartEndpoints.CODE + mobile) // the sign-in's code: wait below for the one sent now
        agreement.findViewById<View>(R.id.tv_get_code).performClick()
        // The entry comes back only when this screen's code request reaches the server.
        Await.until { server.store[FinanceStartEndpoints.CODE + mobile] != null }
        // This code request must carry type "10".
        assertEquals("10", server.last("login/verificationCode").param("type"))
        // The code is typed into the input field as plain text.
        agreement.findViewById<EditText>(R.id.et_input_hint).setText(server.store[FinanceStartEndpoints.CODE + mobile] as String)
        agreement.findViewById<View>(R.id.tv_go_apply).performClick()
        // The screen finishes after the authorization request answers, and that request must carry
        // type "11" and the mobile.
        Await.until { agreement.isFinishing }
        assertEquals("11", server.last("pub/personalAuthorization").param("type"))
        assertEquals(mobile, server.last("pub/personalAuthorization").param("mobile"))

        // the service screen tells of it and closes with its group
        Await.until { service.fragmentManager.findFragmentByTag("BindBackCardDialog")?.view != null }
        val notice = service.fragmentManager.findFragmentByTag("BindBackCardDialog").view!!
        assertEquals("签署成功", notice.findViewById<TextView>(R.id.tv_notice_title).text.toString())
        notice.findViewById<View>(R.id.tv_notice_right).performClick()
        Await.until { service.isFinishing }

        SignIn.user(server, mobile, realName = null) // his account's setting: still on after signing in again
        val again = Robolectric.buildActivity(PaymentSettingActivity::class.java).setup().get()
        // The new settings screen loads the state again after the fresh sign-in.
        Await.until { text(again, R.id.tv_automatic_repayment_service) == "已开通" }

        // once on, the service screen offers to close it: the app sends flag 1 for that
        again.findViewById<View>(R.id.tv_automatic_repayment_service).performClick()
        // The intent is popped inline and built into a new service screen.
        val open = Robolectric.buildActivity(BankAutomaticRepaymentActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        // The main layout shows once the status has loaded; with the service on, the rule layout
        // stays gone.
        Await.until { open.findViewById<View>(R.id.layout_main).visibility == View.VISIBLE }
        assertEquals(View.GONE, open.findViewById<View>(R.id.layout_repayment_rule).visibility)
        open.findViewById<View>(R.id.tv_next).performClick()
        // Pending transactions are run in each check, so the confirmation dialog tagged "tag" is
        // added before it is looked for.
        Await.until { open.fragmentManager.executePendingTransactions(); open.fragmentManager.findFragmentByTag("tag")?.view != null }
        // tv_agree on that dialog confirms the closing.
        open.fragmentManager.findFragmentByTag("tag").view!!.findViewById<View>(R.id.tv_agree).performClick()
        Await.until { open.isFinishing }
        assertEquals("1", server.last("bankCard/setAutoRepayment").param("flag"))
        val closed = Robolectric.buildActivity(PaymentSettingActivity::class.java).setup().get()
        // A fresh settings screen shows the off text again after the close.
        Await.until { text(closed, R.id.tv_automatic_repayment_service) == "立即开通" }
    }

    /**
     * Reads a TextView's text as a String, for the waits and assertions.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
}
