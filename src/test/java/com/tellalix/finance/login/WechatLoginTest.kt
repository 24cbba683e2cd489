/*
 * Covers two WeChat paths. With no WeChat app installed, the login screen's WeChat link opens
 * AuthActivity and finishes. The auth screen then only toasts: it fills no nickname, starts
 * nothing and calls no login/ endpoint, and its left button closes it. With an openid and a name
 * passed in, PerfectingInformationActivity requests a type 4 code and binds the number with that
 * code and a password through login/thirdPartyBind. Both the server store and PreUtil must then
 * link the openid to the number.
 */
package com.tellalix.finance.login

import android.content.Intent
import android.view.View
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.login.activity.AuthActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.login.activity.PerfectingInformationActivity
import com.tellalix.finance.utils.MD5Util
import kotlinx.android.synthetic.main.activity_login.tv_wechat_login
import kotlinx.android.synthetic.main.activity_perfect_information.*
import kotlinx.android.synthetic.main.dialog_wechat_auth.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
class WechatLoginTest {

    @Test
    fun withoutWechatInstalledTheAuthScreenOnlySaysSo() {
        val server = AppStart.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tv_wechat_login.performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)

        // The reset makes the wait below match only the toast raised by the auth screen.
        ShadowToast.reset()
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // The toast is awaited rather than read at once, since it may come after setup returns.
        Await.until { ShadowToast.getTextOfLatestToast() == "请安装相应App" }
        auth.tv_right_view.performClick()
        assertEquals("", auth.tv_nickname.text.toString())
        assertNull(shadowOf(auth).nextStartedActivity)
        assertTrue(server.calls.none { it.path.startsWith("login/") })
        auth.tv_left_view.performClick()
        assertTrue(auth.isFinishing)
    }

    @Test
    fun bindsANewPhoneToTheWechatAccount() {
        val server = AppStart.start()
        val mobile = "13600136000"
        val intent = Intent(RuntimeEnvironment.getApplication(), PerfectingInformationActivity::class.java)
            .putExtra("openid", "wx-openid-1").putExtra("name", "微信用户")
        val activity = Robolectric.buildActivity(PerfectingInformationActivity::class.java, intent).setup().get()
        activity.et_mobile.setText(mobile)
        activity.tv_get_code.performClick()
        // The row shown after the code request is the signal that the type 4 request was sent.
        Await.until { activity.ll_is_visible.visibility == View.VISIBLE }
        assertEquals("4", server.last("login/verificationCode").param("type"))

        activity.et_input_code.setText(server.store[FinanceStartEndpoints.CODE + mobile] as String)
        activity.et_login_pwd.setText("abc123")
        activity.tv_bind_wechat.performClick()
        Await.until { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        // The openid passed in goes out as credential, and the password is stored as the hash of
        // abc123 with the number.
        val sent = server.last("login/thirdPartyBind")
        assertEquals("0", sent.param("flag"))
        assertEquals("wx-openid-1", sent.param("credential"))
        assertEquals(MD5Util.MD5(mobile, "abc123"), server.store[FinanceStartEndpoints.PASSWORD + mobile])
        // The store maps the openid, under the WECHAT prefix, to the bound number.
        assertEquals(mobile, server.store[FinanceStartEndpoints.WECHAT + "wx-openid-1"])
        assertEquals(mobile, PreUtil.getValue("mobile", ""))
        assertEquals("wx-openid-1", PreUtil.getValue("credential", ""))
        // The WeChat name passed in becomes identifer, where RegistActivityTest shows a fixed text
        // for an account without one.
        assertEquals("微信用户", PreUtil.getValue("identifer", ""))
        assertEquals(true, PreUtil.getValue("isBindWeChat", false))
    }
}
