/*
 * Tests the Kaiyuan instalment in two ways. The first goes through the application screen: the
 * channel intent, the amount, the rate, the picker-chosen periods and first month, then next. It
 * checks the kyApplyLoan body and the move to the loan detail. The second opens the authorisation
 * screen directly with a prepared loan, signs through the SMS step, and checks the authorisation
 * request, the instalment body and the closing dialog that leads to the detail. Both tests read
 * what was sent from the last request the server recorded for each path.
 */
package com.tellalix.finance.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.kaiyuan.KYApplyInfoActivity
import com.tellalix.finance.function.kaiyuan.KYCreditReportingActivity
import com.tellalix.model.KyApplyLoanVO
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.common.widget.NumberPickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AppStart
import standin.Await
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class KYApplyInfoTest {

    @Test
    fun kaiyuanInstalmentWithCardAndAutoRepaymentGoesToTheLoanDetail() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        UserInfoUtil.getUserInfo()
        // The card and automatic repayment are set up before the screen opens; the next step at
        // the end depends on them.
        Applying.cardAndAutoRepayment(server, user)
        val app = RuntimeEnvironment.getApplication()

        // the lending channel chosen: Kaiyuan, with the applicant's ID number
        val start = Applying.chooseChannel(4)
        // The channel intent carries the signed-in user's ID number, which later goes out as
        // cardNo.
        assertEquals("110101199001011234", start.getStringExtra("bundle_idCard"))
        val ky = Robolectric.buildActivity(KYApplyInfoActivity::class.java, start).setup().get()
        // mkybean is filled from the server, and the first-month check below reads firstMonths
        // from it.
        Await.until { ky.mkybean != null }

        // amount, periods from the number picker, rate, the first month from the server's months
        ky.findViewById<EditText>(R.id.et_amount).setText("80000")
        ky.findViewById<EditText>(R.id.et_rate).setText("8.5")
        ky.findViewById<View>(R.id.tv_apply_number).performClick()
        // The picker is a platform fragment under the tag "tag", so ky.fragmentManager is used
        // rather than the support manager.
        Await.until { ky.fragmentManager.findFragmentByTag("tag")?.view != null }
        (ky.fragmentManager.findFragmentByTag("tag") as NumberPickerDialog).view!!.findViewById<View>(R.id.tv_select_sure).performClick()
        // Confirming without scrolling takes the first value, 1期, which the request carries as
        // loanMonth 1.
        Await.until { ky.findViewById<TextView>(R.id.tv_apply_number).text.toString() == "1期" }
        ky.findViewById<View>(R.id.tv_month).performClick()
        // The month picker is a plain dialog, found as the latest one and confirmed on its default
        // value.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_select_sure).performClick()
        val month = ky.findViewById<TextView>(R.id.tv_month).text.toString()
        assertEquals(ky.mkybean!!.firstMonths!!.first(), month)

        // next: the bank card and automatic repayment are there, the instalment goes in
        ky.findViewById<View>(R.id.tv_next).performClick()
        Await.until { shadowOf(app).peekNextStartedActivity() != null }
        val sent = server.last("ky/kyApplyLoan").json().asJsonObject
        assertEquals(80000, sent["loanAmount"].asInt)
        assertEquals(1, sent["loanMonth"].asInt)
        // The rate goes out as the typed string 8.5, not as a number.
        assertEquals("8.5", sent["loanRate"].asString)
        assertEquals(month, sent["firstMonth"].asString)
        assertEquals("110101199001011234", sent["cardNo"].asString)
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(ApplyingLoanDetailYcActivity::class.java.name, detail.component!!.className)
        // On a freshly started server the new instalment is loan 1.
        assertEquals(1, detail.getIntExtra("loanId", -1))
        assertTrue(ky.isFinishing)
    }

    /** The Kaiyuan authorisation screen (nothing starts it): its protocol, the SMS code, signing, then the instalment goes in. */
    @Test
    fun kaiyuanAuthorisationSignsThenSendsTheInstalment() {
        val server = AppStart.start()
        SignIn.user(server)
        UserInfoUtil.getUserInfo()
        // The loan handed in as bundle_applyLoan is what the screen sends: its loanAmount of 80000
        // reappears in the request.
        val loan = KyApplyLoanVO().apply { cardNo = "110101199001011234"; loanAmount = BigDecimal(80000); loanMonth = 12 }
        val credit = Robolectric.buildActivity(KYCreditReportingActivity::class.java,
            Intent().putExtra("bundle_applyLoan", loan)).setup().get()
        val titles = credit.findViewById<TextView>(R.id.tv_protocol)
        // The protocol title arrives asynchronously, so the text is waited for before the
        // comparison.
        Await.until { titles.text.isNotEmpty() }
        assertEquals("查看《个人征信查询授权书》", titles.text.toString())

        Applying.smsCodeAndNext(server, credit)
        // The bind-card dialog appears only after signing, so the requests checked below have
        // already been made by then.
        Await.until { credit.fragmentManager.findFragmentByTag("BindBackCardDialog")?.view != null }
        assertEquals("11", server.last("pub/personalAuthorization").param("type"))
        val sent = server.last("ky/kyApplyLoan").json().asJsonObject
        assertEquals(80000, sent["loanAmount"].asInt)
        // authorizationAddress holds the path of the signed document and is checked only for its
        // .pdf ending.
        assertTrue(sent["authorizationAddress"].asString.endsWith(".pdf"))
        // The dialog's right button leads to the loan detail and closes the authorisation screen.
        credit.fragmentManager.findFragmentByTag("BindBackCardDialog").view!!.findViewById<View>(R.id.tv_notice_right).performClick()
        val detail = shadowOf(credit).nextStartedActivity
        assertEquals(ApplyingLoanDetailYcActivity::class.java.name, detail.component!!.className)
        assertTrue(credit.isFinishing)
    }
}
