/*
 * Sets passwords through SetPasswordActivity for an account that @Before stores with
 * isNeedResetPwd 1. setPassword opens the screen for the fixed number with the given extras, types
 * abc123 and completes. It then checks that MainActivity starts, the stored hash matches and
 * PreUtil holds the number. The two tests differ in the extra they pass and the endpoint they
 * expect. The reset test first walks LoginActivity's forgotten-password dialog so that a code is
 * sent and stored.
 */
package com.tellalix.finance.login

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.login.activity.SetPasswordActivity
import com.tellalix.finance.function.login.activity.VerificationCodeActivity
import com.tellalix.finance.utils.MD5Util
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_set_password.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    private val mobile = "13500135000"
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = AppStart.start()
        server.store[FinanceStartEndpoints.USER + mobile] = hashMapOf<String, Any>("id" to 10055, "mobile" to mobile, "isNeedResetPwd" to 1)
    }

    /**
     * An Int extra is put as Int and anything else is cast to String, so any other type throws
     * ClassCastException. enterType 1 leads to login/initPassword, and a code extra leads to
     * login/updatePassword.
     */
    private fun setPassword(vararg extras: Pair<String, Any>): SetPasswordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity::class.java).putExtra("mobile", mobile)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        val activity = Robolectric.buildActivity(SetPasswordActivity::class.java, intent).setup().get()
        activity.et_input_pwd.setText("abc123")
        activity.tv_complete.performClick()
        Await.until { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals(MD5Util.MD5(mobile, "abc123"), server.store[FinanceStartEndpoints.PASSWORD + mobile])
        assertEquals(mobile, PreUtil.getValue("mobile", ""))
        return activity
    }

    @Test
    fun aFirstPasswordIsSetAfterLogin() {
        setPassword("enterType" to 1)
        assertEquals(MD5Util.MD5(mobile, "abc123"), server.last("login/initPassword").param("password"))
        // The account's flag, set to 1 in @Before, reads 0 after initPassword.
        assertEquals(0, (server.store[FinanceStartEndpoints.USER + mobile] as Map<*, *>)["isNeedResetPwd"])
    }

    @Test
    fun aForgottenPasswordIsResetWithAnSmsCode() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tv_switch_login.performClick()
        login.et_login_phone.setText(mobile)
        login.tv_forget_pwd.performClick()
        login.supportFragmentManager.executePendingTransactions()
        val dialog = login.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        // The dialog text must contain the number typed on the login screen.
        assertEquals("你的手机 $mobile 现在能接收短信吗？", dialog.requireView().findViewById<TextView>(R.id.tv_common_content).text.toString())
        // tv_right_view is the yes answer, which sends a type 3 code and opens
        // VerificationCodeActivity.
        dialog.requireView().findViewById<TextView>(R.id.tv_right_view).performClick()
        // The start shows up on the application shadow, so it is awaited and popped there.
        Await.until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VerificationCodeActivity::class.java.name, next.component!!.className)
        assertEquals(mobile, next.getStringExtra("mobile"))
        assertEquals("3", server.last("login/verificationCode").param("type"))

        val code = server.store[FinanceStartEndpoints.CODE + mobile] as String
        // The stored code is passed straight to SetPasswordActivity, as VerificationCodeActivity
        // would pass it, and must be sent back unchanged.
        setPassword("code" to code)
        assertEquals(code, server.last("login/updatePassword").param("code"))
    }
}
