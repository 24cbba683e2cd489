/*
 * Takes a loan that is already signed for automatic repayment, releases its agreement, and returns
 * to signing. A LoanDetailBean with id 5, sign 1 and a sign time is passed to the service screen.
 * The settings screen, the detail screen, a confirmation dialog fragment and the SMS code screen
 * are each built from the intent the previous step started. After the release the later screens
 * are finishing, while the service screen, still alive, must show the unsigned state and start the
 * agreement screen for loan 5.
 */
package com.tellalix.finance.my.pa

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticAgreementActivity
import com.tellalix.finance.function.my.bean.LoanDetailBean
import com.tellalix.finance.function.pa.AutomaticDetailActivity
import com.tellalix.finance.function.pa.AutomaticRepaymentActivity
import com.tellalix.finance.function.pa.AutomaticRepaymentSettingActivity
import com.tellalix.finance.function.xhg.NHGVerifyPhoneNumberActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.my.bank.bindCard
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

/** A loan's automatic repayment (the pa chain): releasing the signed agreement with an SMS code, then signing again. */
@RunWith(RobolectricTestRunner::class)
class LoanAutoRepaymentTest {

    @Test
    fun releasingTheAgreementTakesAnSmsCodeAndOffersToSignAgain() {
        val server = AppStart.start()
        val mobile = "13912345678"
        // The mobile is passed in so that the code sent later can be found in the store under CODE
        // plus this number.
        SignIn.user(server, mobile)
        bindCard(server)
        // One application shadow is kept for the whole chain, and every step reads its started
        // intent from this single queue.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // sign = 1 puts the service screen in the signed state checked right below, and signTime
        // is the exact text the detail screen must show.
        val loan = LoanDetailBean().apply { id = 5; sign = 1; signTime = "2020-06-10 10:00:00" }
        val service = Robolectric.buildActivity(AutomaticRepaymentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AutomaticRepaymentActivity::class.java).putExtra("loanDetailBean", loan)).setup().get()
        assertEquals("已签约", service.findViewById<TextView>(R.id.tv_sign_status).text.toString())
        service.findViewById<View>(R.id.iv_setting).performClick()
        val toSetting = app.nextStartedActivity
        assertEquals(AutomaticRepaymentSettingActivity::class.java.name, toSetting.component!!.className)

        val setting = Robolectric.buildActivity(AutomaticRepaymentSettingActivity::class.java, toSetting).setup().get()
        setting.findViewById<View>(R.id.layout_pa).performClick()
        val toDetail = app.nextStartedActivity
        assertEquals(AutomaticDetailActivity::class.java.name, toDetail.component!!.className)

        val detail = Robolectric.buildActivity(AutomaticDetailActivity::class.java, toDetail).setup().get()
        assertEquals("2020-06-10 10:00:00", detail.findViewById<TextView>(R.id.tv_time).text.toString())
        detail.findViewById<View>(R.id.tv_relieve).performClick()
        // The dialog goes through the platform fragment manager, so pending transactions run on
        // each poll; the fragment's view exists only after its transaction has run and its view is
        // created.
        Await.until { detail.fragmentManager.executePendingTransactions(); detail.fragmentManager.findFragmentByTag("tag")?.view != null }
        detail.fragmentManager.findFragmentByTag("tag").view!!.findViewById<View>(R.id.tv_agree).performClick()
        val toSms = app.nextStartedActivity
        assertEquals(NHGVerifyPhoneNumberActivity::class.java.name, toSms.component!!.className)

        server.store.remove(FinanceStartEndpoints.CODE + mobile) // the sign-in's code: wait below for the one sent now
        val sms = Robolectric.buildActivity(NHGVerifyPhoneNumberActivity::class.java, toSms).setup().get()
        // No button is tapped here, so opening the code screen itself is what must send the code
        // that this wait looks for.
        Await.until { server.store[FinanceStartEndpoints.CODE + mobile] != null }
        assertEquals("9", server.last("login/verificationCode").param("type"))
        // The code view is filled with the code taken from the store, which is what the
        // verification tap submits.
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(server.store[FinanceStartEndpoints.CODE + mobile] as String)
        sms.findViewById<View>(R.id.tv_verification).performClick()
        confirmNotice(sms, "解除成功")
        // The release request is read only after the notice, by which point loan 5 and the
        // signed-in mobile must have reached carLoan/relieveSign.
        assertEquals("5", server.last("carLoan/relieveSign").param("loanId"))
        assertEquals(mobile, server.last("carLoan/relieveSign").param("mobile"))
        // The release finishes the settings, detail and code screens together, leaving only the
        // service screen the test built first.
        assertTrue(setting.isFinishing && detail.isFinishing && sms.isFinishing)

        // the loan's screen now offers to sign again: real name checked, then the withholding agreement for this loan
        assertEquals("未签署，立即签署>", service.findViewById<TextView>(R.id.tv_sign_status).text.toString())
        service.findViewById<View>(R.id.layout_pa).performClick()
        // Unlike the earlier taps, this one starts its activity only later, so the queue is polled
        // before it is read.
        Await.until { app.peekNextStartedActivity() != null }
        val toAgreement = app.nextStartedActivity
        assertEquals(BankAutomaticAgreementActivity::class.java.name, toAgreement.component!!.className)
        assertEquals(5, toAgreement.getIntExtra("loanId", 0))
        val agreement = Robolectric.buildActivity(BankAutomaticAgreementActivity::class.java, toAgreement).setup().get()
        // The test counts the agreement screen as ready once it shows the signed-in mobile, which
        // it fills in after setup.
        Await.until { agreement.findViewById<TextView>(R.id.tv_mobile).text.toString() == mobile }
    }
}
