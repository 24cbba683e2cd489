/*
 * Opens VerificationCodeActivity with a mobile extra, resends the code, and checks that
 * tv_next_step starts nothing until the VerificationCodeView holds the full code. The view's
 * EditText is found among its children and filled in two parts. Once the code is complete,
 * SetPasswordActivity starts with both the code and the number.
 */
package com.tellalix.finance.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.tellalix.finance.function.login.activity.SetPasswordActivity
import com.tellalix.finance.function.login.activity.VerificationCodeActivity
import kotlinx.android.synthetic.main.activity_verification_code.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

@RunWith(RobolectricTestRunner::class)
class VerificationCodeActivityTest {

    @Test
    fun resendsTheCodeAndGoesOnOnceAllSixDigitsAreIn() {
        val server = AppStart.start()
        val mobile = "13400134000"
        val intent = Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity::class.java).putExtra("mobile", mobile)
        val activity = Robolectric.buildActivity(VerificationCodeActivity::class.java, intent).setup().get()
        assertEquals(mobile, activity.tv_phone_number.text.toString())

        activity.tv_reget_code.performClick()
        // After the resend click the countdown row is awaited, and then the resend link must be
        // hidden.
        Await.until { activity.ll_down_time.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.tv_reget_code.visibility)
        assertEquals("3", server.last("login/verificationCode").param("type"))

        val code = server.store[FinanceStartEndpoints.CODE + mobile] as String
        val input = (0 until activity.vcv_code.childCount).map { activity.vcv_code.getChildAt(it) }.first { it is EditText } as EditText
        input.setText(code.substring(0, 4))
        activity.tv_next_step.performClick()
        // With four of six digits entered, next must start nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        // append keeps the first four digits, so a code 123456 goes in as 1234 and then 56.
        input.append(code.substring(4))
        assertEquals(code, activity.vcv_code.code)
        activity.tv_next_step.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SetPasswordActivity::class.java.name, next.component!!.className)
        // These are the same two extras PasswordTest's setPassword passes on the reset path.
        assertEquals(code, next.getStringExtra("code"))
        assertEquals(mobile, next.getStringExtra("mobile"))
    }
}
