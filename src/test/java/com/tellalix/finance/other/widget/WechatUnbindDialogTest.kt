package com.tellalix.finance.other.widget

import android.view.View
import android.widget.TextView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.login.activity.AuthActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.my.activity.SettingActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.UntyingWechatDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

/** Settings: the WeChat unbind dialog. */
@RunWith(RobolectricTestRunner::class)
class WechatUnbindDialogTest {

    /** A WeChat-bound user unbinds it: "think again" keeps it; confirming tells the server, the row then offers binding, and so it does after signing in again. */
    @Test
    fun confirmingTheDialogUnbindsWechat() {
        val server = AppStart.start()
        val mobile = "13912345678"
        SignIn.user(server, mobile)
        // bound to WeChat, as the WeChat binding of a signed-in user leaves the account and the device
        Api.bindWechat("wx-openid-1", "微信用户", 2, 1, mobile, "2", "", "").blockingFirst()
        PreUtil.setValue("credential", "wx-openid-1")
        PreUtil.setValue("identifer", "微信用户")
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        val band = activity.findViewById<TextView>(R.id.tv_wechat_band)
        assertEquals("微信用户", band.text.toString())

        band.performClick()
        fragments.executePendingTransactions()
        (fragments.findFragmentByTag("dialog") as UntyingWechatDialog).requireView().findViewById<View>(R.id.tv_right_view).performClick()
        fragments.executePendingTransactions()
        // The dialog is gone and the label is unchanged, so "think again" made no call.
        assertNull(fragments.findFragmentByTag("dialog"))
        assertEquals("微信用户", band.text.toString())

        band.performClick()
        fragments.executePendingTransactions()
        val dialog = (fragments.findFragmentByTag("dialog") as UntyingWechatDialog).requireView()
        assertEquals("解除绑定后，你将无法通过该微信登录当前帐号，确认解除吗？", dialog.findViewById<TextView>(R.id.tv_common_content).text.toString())
        dialog.findViewById<View>(R.id.tv_left_view).performClick()
        // The label changes only after the server's reply, hence the polling.
        Await.until { band.text.toString() == "未绑定" }
        assertEquals("wx-openid-1", server.last("login/thirdPartyLoginUnbound").param("credential"))
        assertNull(server.store[FinanceStartEndpoints.WECHAT + "wx-openid-1"])
        // The default "x" tells a value cleared to "" apart from a missing key.
        assertEquals("", PreUtil.getValue("credential", "x"))

        // unbound, the row now leads to the WeChat authorisation
        band.performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // signed in again on the login screen, the account has no binding
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.et_login_phone).text = mobile
        val getCode = login.findViewById<TextView>(R.id.tv_get_code)
        getCode.performClick()
        // The code button shows a countdown ending in "s" only after the code request, so by then
        // the store holds the code.
        Await.until { getCode.text.endsWith("s") }
        login.findViewById<TextView>(R.id.et_input_hint).text = server.store[FinanceStartEndpoints.CODE + mobile] as String
        login.findViewById<View>(R.id.tv_login).performClick()
        // A started MainActivity marks the login as finished.
        Await.until { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        // A new SettingActivity reads the binding afresh after the new login.
        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("未绑定", again.findViewById<TextView>(R.id.tv_wechat_band).text.toString())
    }
}
