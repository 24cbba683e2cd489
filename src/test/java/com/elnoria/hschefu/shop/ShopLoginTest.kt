/*
 * Runs SMS-code login against a StandInServer from start to end. The test first checks that an
 * empty number and a number starting with 2 are refused, the second without any captcha request.
 * For a valid number it reads the code the server stored, and a wrong code must be refused while
 * the right one must finish the screen with RESULT_OK. The wait includes the shop/user/enabled
 * report, so the saved token and the calls are checked only after both have happened. A second
 * LoginActivity then checks that the terms link opens AgreementActivity.
 */
package com.elnoria.hschefu.shop

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.shop.activity.AgreementActivity
import com.elnoria.hschefu.shop.activity.LoginActivity
import com.elnoria.hschefu.shop.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.ShopEndpoints
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopLoginTest {

    /** A malformed phone is refused; a good one gets a code, logs in, reports the session in the foreground and returns OK; the terms open. */
    @Test
    fun smsCodeLoginAndAgreement() {
        // The server records each call, which last(path) returns with its parameters, and it keeps
        // state such as sent codes in store.
        val server = StandInServer.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.user_name_edit)
        val getCode = login.findViewById<TextView>(R.id.get_code)

        // The phone field is still empty here, so the click must be refused with a toast.
        getCode.performClick()
        assertEquals("✗ 手机号码有误", ShadowToast.getTextOfLatestToast())
        // This number has 11 digits but starts with 2; idling the main looper runs anything the
        // click posted, so a missing captcha request afterwards means none was sent.
        phone.setText("23800000000")
        getCode.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(server.last("shop/user/sendCaptcha"))

        phone.setText("13800000000")
        getCode.performClick()
        // Waits for two signs that the code went out: the server holds a code for this number, and
        // the get-code button has turned unclickable.
        Await.until { server.store[ShopEndpoints.CODE + "13800000000"] != null && !getCode.isClickable }
        assertEquals("13800000000", server.last("shop/user/sendCaptcha").param("mobile"))

        // a code other than the one sent is refused with the server's message; the sent one signs in
        val sent = server.store[ShopEndpoints.CODE + "13800000000"] as String
        // AppStart.wrongCode gives a code that differs from the sent one, so the server refuses it
        // and the screen stays open.
        login.findViewById<EditText>(R.id.code_edit).setText(AppStart.wrongCode(sent))
        login.findViewById<TextView>(R.id.login_button).performClick()
        Await.until { ShadowToast.getTextOfLatestToast() == "✓ 验证码错误" }
        assertFalse(login.isFinishing)
        login.findViewById<EditText>(R.id.code_edit).setText(sent)
        login.findViewById<TextView>(R.id.login_button).performClick()
        // Finishing alone is not waited on: the foreground report to shop/user/enabled may come
        // after it, and the checks below need that report to be done.
        Await.until { login.isFinishing && server.last("shop/user/enabled") != null }
        assertEquals(sent, server.last("shop/user/login").param("code"))
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The saved token is the one the server issued for this mobile.
        assertEquals("shop-token-13800000000", UserManager.getInstance().loadToken())
        assertNull(server.last("shop/user/disable"))

        // A fresh LoginActivity is built for the terms link because the first one is already
        // finishing.
        val other = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        other.findViewById<TextView>(R.id.service_button).performClick()
        assertEquals(AgreementActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
        // The agreement screen is only set up, which shows that it starts without error.
        Robolectric.buildActivity(AgreementActivity::class.java).setup()
    }
}
