/*
 * Walks the three SMS steps that move a signed-in user to a new number. SignIn.user's result is
 * compared with the userId param and parsed as a Long, so it is the account id as text.
 * ModifyMobileActivity requests a type 6 code for the old number and opens
 * VerifyPhoneNumberActivity. There a wrong code toasts and the right one passes
 * login/checkVerificationCode, opening SetNewPhoneNumberActivity. That screen requests a type 7
 * code and, after the same wrong-then-right attempt, sends login/mobileModify and opens
 * LoginActivity. Fresh sign-ins then show which account each number reaches.
 */
package com.tellalix.finance.my

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.my.activity.ModifyMobileActivity
import com.tellalix.finance.function.my.activity.SetNewPhoneNumberActivity
import com.tellalix.finance.function.my.activity.VerifyPhoneNumberActivity
import com.tellalix.finance.widget.VerificationCodeView
import com.tellalix.finance.network.Api
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

@RunWith(RobolectricTestRunner::class)
class ChangeMobileTest {

    @Test
    fun threeSmsStepsMoveTheAccountToTheNewMobileAndSignOut() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        // Every start in this test is awaited and popped on the application shadow.
        val app = shadowOf(RuntimeEnvironment.getApplication())

        val modify = Robolectric.buildActivity(ModifyMobileActivity::class.java,
            Intent().putExtra("mobile", "13912345678")).setup().get()
        modify.findViewById<View>(R.id.tv_exchange).performClick()
        Await.until { app.peekNextStartedActivity() != null }
        assertEquals("6", server.last("login/verificationCode").param("type"))
        val toVerify = app.nextStartedActivity
        assertEquals(VerifyPhoneNumberActivity::class.java.name, toVerify.component!!.className)

        // a code other than the one sent is refused on each step; the sent one goes on
        val verify = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java, toVerify).setup().get()
        val sent = server.store[FinanceStartEndpoints.CODE + "13912345678"] as String
        verify.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(AppStart.wrongCode(sent))
        verify.findViewById<View>(R.id.tv_verification).performClick()
        Await.until { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // peek leaves the queue untouched, so the next start found is the one after the right
        // code.
        assertNull(app.peekNextStartedActivity())
        verify.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(sent)
        verify.findViewById<View>(R.id.tv_verification).performClick()
        Await.until { app.peekNextStartedActivity() != null }
        assertEquals("13912345678", server.last("login/checkVerificationCode").param("mobile"))
        val toNew = app.nextStartedActivity
        assertEquals(SetNewPhoneNumberActivity::class.java.name, toNew.component!!.className)

        val setNew = Robolectric.buildActivity(SetNewPhoneNumberActivity::class.java, toNew).setup().get()
        setNew.findViewById<EditText>(R.id.et_new_mobile).setText("13700001111")
        setNew.findViewById<View>(R.id.tv_get_code).performClick()
        // The wait is on the store because the code for the new number lands there when the
        // request is handled.
        Await.until { server.store[FinanceStartEndpoints.CODE + "13700001111"] != null }
        assertEquals("7", server.last("login/verificationCode").param("type"))
        val newCode = server.store[FinanceStartEndpoints.CODE + "13700001111"] as String
        // Both refusals toast the same text, so the reset keeps the wait at 627 from passing on
        // the first step's toast.
        ShadowToast.reset()
        setNew.findViewById<EditText>(R.id.et_input_code).setText(AppStart.wrongCode(newCode))
        setNew.findViewById<View>(R.id.tv_complete).performClick()
        // Awaiting the mobileModify call together with the toast shows the wrong code reached the
        // server and was refused there.
        Await.until { server.last("login/mobileModify") != null && ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertNull(app.peekNextStartedActivity())
        setNew.findViewById<EditText>(R.id.et_input_code).setText(newCode)
        setNew.findViewById<View>(R.id.tv_complete).performClick()
        Await.until { app.peekNextStartedActivity() != null }
        // server.last returns the later, accepted mobileModify call.
        assertEquals(user, server.last("login/mobileModify").param("userId"))
        assertEquals("13700001111", server.last("login/mobileModify").param("mobile"))
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // signing in with the new number gives his account (his real name); the old number no longer does
        assertEquals("王小明", Api.hasRealName(SignIn.user(server, "13700001111", realName = null).toLong()).blockingFirst().getData()!!.data!!.name)
        // The old number now signs in to a different account id.
        assertNotEquals(user, SignIn.user(server, "13912345678", realName = null))
    }
}
