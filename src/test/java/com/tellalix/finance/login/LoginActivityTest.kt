/*
 * Tests LoginActivity against the server that @Before gets from AppStart.start() for each test. A
 * bad number must stop at a toast, with no login/ call and no started screen. SMS mode requests a
 * type 2 code, reads it back from server.store and logs in with loginType 1. Password mode, after
 * tv_switch_login, sends loginType 2 and the MD5Util hash of number and password. Each success is
 * judged by MainActivity starting and by what PreUtil then holds.
 */
package com.tellalix.finance.login

import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.utils.MD5Util
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = AppStart.start()
    }

    /**
     * Every test builds a fresh, fully set up LoginActivity.
     */
    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun anEmptyOrMalformedPhoneIsRefused() {
        val activity = open()
        activity.et_login_phone.setText("")
        activity.tv_get_code.performClick()
        assertEquals("请正确输入手机号码", ShadowToast.getTextOfLatestToast())
        // A ten-digit number, one short of the eleven-digit numbers that succeed elsewhere, must
        // be refused like the empty one.
        activity.et_login_phone.setText("2380013800")
        // Clearing toasts proves the second refusal raised its own toast, not the first one's
        // leftover.
        ShadowToast.reset()
        activity.tv_get_code.performClick()
        assertEquals("请正确输入手机号码", ShadowToast.getTextOfLatestToast())
        activity.et_input_hint.setText("123456")
        activity.tv_login.performClick()
        // No request is expected to complete, so a fixed pause gives any stray call time to reach
        // the server before none is asserted.
        Thread.sleep(200)
        assertTrue(server.calls.none { it.path.startsWith("login/") })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun logsInWithAnSmsCode() {
        val activity = open()
        activity.et_login_phone.setText("13800138000")
        activity.tv_get_code.performClick()
        Await.until { activity.tv_get_code.text.endsWith("s") }
        assertEquals("2", server.last("login/verificationCode").param("type"))
        activity.et_input_hint.setText(server.store[FinanceStartEndpoints.CODE + "13800138000"] as String)
        activity.tv_login.performClick()
        // The condition pops the started intent on each poll, so it passes on the first poll that
        // finds MainActivity.
        Await.until { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals("1", server.last("login/login").param("loginType"))
        assertEquals(true, PreUtil.getValue("is_login", false))
        assertEquals("13800138000", PreUtil.getValue("mobile", ""))
        // The server's token key is found by its prefix, and what follows the prefix must equal
        // the saved token.
        assertEquals(server.store.keys.first { it.startsWith(FinanceStartEndpoints.TOKEN) }.removePrefix(FinanceStartEndpoints.TOKEN),
            PreUtil.getValue("token", ""))
    }

    @Test
    fun logsInWithAPassword() {
        val mobile = "13900139000"
        // The account and its hashed password are put in the store before the screen opens, with
        // isNeedResetPwd 0, where PasswordTest uses 1.
        server.store[FinanceStartEndpoints.USER + mobile] = hashMapOf<String, Any>("id" to 10077, "mobile" to mobile, "isNeedResetPwd" to 0)
        server.store[FinanceStartEndpoints.PASSWORD + mobile] = MD5Util.MD5(mobile, "abc123")
        val activity = open()
        activity.tv_switch_login.performClick()
        activity.et_login_phone.setText(mobile)
        activity.et_input_hint.setText("abc123")
        activity.tv_login.performClick()
        Await.until { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        val sent = server.last("login/login")
        assertEquals("2", sent.param("loginType"))
        // The password goes out already hashed by MD5Util.MD5 with the number, never as the typed
        // text.
        assertEquals(MD5Util.MD5(mobile, "abc123"), sent.param("password"))
        // The numeric id 10077 is saved as the string "10077".
        assertEquals("10077", PreUtil.getValue("user_id", ""))
        assertEquals(mobile, PreUtil.getValue("mobile", ""))
    }
}
