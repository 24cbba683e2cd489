/*
 * Runs an ICBC car-loan application end to end under Robolectric. AppStart.start returns a server
 * that records each call, and SignIn.user signs in on it. Applying.chooseChannel(0) returns the
 * intent the channel screen started, and that intent builds ApplyLoanICBCActivity.
 * Applying.fillIcbcForm fills the first page, and Applying.authoriseCredit passes the
 * SMS-confirmed credit screen. The test then checks the last applyCarLoan request and the detail
 * screen it opens.
 */
package com.tellalix.finance.home

import android.Manifest
import android.view.View
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.fragment.ApplyInfoFragment
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.utils.UserInfoUtil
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

@RunWith(RobolectricTestRunner::class)
class ApplyLoanICBCTest {

    @Test
    fun icbcApplicationGoesThroughCreditAuthorisationToTheLoanDetail() {
        val server = AppStart.start()
        SignIn.user(server)
        UserInfoUtil.getUserInfo()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // the lending channel chosen: ICBC
        val icbc = Robolectric.buildActivity(ApplyLoanICBCActivity::class.java, Applying.chooseChannel(0)).setup().get()
        val page = icbc.fragments[0] as ApplyInfoFragment
        // The fragment's view may not exist right after setup, so requireView waits for this.
        Await.until { page.view != null }
        val v = page.requireView()
        assertEquals("中国工商银行", v.findViewById<TextView>(R.id.tv_channel_name).text.toString())
        Applying.fillIcbcForm(icbc, v, "未婚")

        // next: the credit-report authorisation, confirmed with the SMS code
        v.findViewById<View>(R.id.tv_next).performClick()
        Applying.authoriseCredit(server)

        // The expected values trace back to fillIcbcForm: 150000 typed as the amount, the VIN from
        // the camera result, 广州市 from the address popup, and the 未婚 label sent as maritalStatus 1.
        val sent = server.last("carLoan/applyCarLoan")
        assertEquals("150000", sent.param("intentAmount"))
        assertEquals("LFV2A21K5L3000001", sent.param("vin"))
        assertEquals("111", sent.param("carModelId"))
        assertEquals("广州市", sent.param("custCompanyCity"))
        assertEquals("1", sent.param("loanChannel"))
        assertEquals("1", sent.param("maritalStatus"))
        assertEquals("2", sent.param("educationLevel"))
        assertEquals("1", sent.param("reltship1"))
        assertTrue(sent.param("authorizationAddress")!!.endsWith(".pdf"))
        // authoriseCredit only peeked at the detail intent, so it is the next one still queued
        // here.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(ApplyingLoanDetailYcActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("loanId", -1))
        assertTrue(icbc.isFinishing)
    }
}
