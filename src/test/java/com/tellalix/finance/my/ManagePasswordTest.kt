package com.tellalix.finance.my

import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.SetPasswordActivity
import com.tellalix.finance.function.my.activity.ManagePasswordActivity
import com.tellalix.finance.function.my.activity.SettingActivity
import com.tellalix.finance.function.my.activity.VerifySafeCodeActivity
import com.tellalix.finance.widget.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ManagePasswordTest {

    /** Settings → password management → login password: an SMS code to the user's mobile, then the new password screen. */
    @Test
    fun theLoginPasswordIsChangedWithAnSmsCode() {
        // The returned server keeps the SMS codes in its store and records requests by path, which
        // server.last reads back in the assertions below.
        val server = AppStart.start()
        val mobile = "13912345678"
        SignIn.user(server, mobile)
        // The shadow application records each started activity, and nextStartedActivity pops them
        // in order, so every intent is read right after the click that started it.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_setting_pwd).performClick()
        val toManage = app.nextStartedActivity
        assertEquals(ManagePasswordActivity::class.java.name, toManage.component!!.className)

        // Building the screen from the captured intent hands it that intent's extras, as a real
        // launch would.
        val manage = Robolectric.buildActivity(ManagePasswordActivity::class.java, toManage).setup().get()
        manage.findViewById<View>(R.id.rl_fix_login_password).performClick()
        val toCode = app.nextStartedActivity
        assertEquals(VerifySafeCodeActivity::class.java.name, toCode.component!!.className)

        server.store.remove(FinanceStartEndpoints.CODE + mobile) // the sign-in's code: wait below for the one sent now
        // Setting up this screen sends a new code request, and the code entry removed above is
        // written again only when that request reaches the server, so the wait below cannot pass
        // on the code from the sign-in.
        val safeCode = Robolectric.buildActivity(VerifySafeCodeActivity::class.java, toCode).setup().get()
        assertEquals(mobile, safeCode.findViewById<TextView>(R.id.tv_mobile).text.toString())
        Await.until { server.store[FinanceStartEndpoints.CODE + mobile] != null }
        // These checks run only after the wait, so the request from this screen has reached the
        // server; its type must be "3" and its mobile the signed-in one.
        assertEquals("3", server.last("login/verificationCode").param("type"))
        assertEquals(mobile, server.last("login/verificationCode").param("mobile"))
        val code = server.store[FinanceStartEndpoints.CODE + mobile] as String
        // The code is put straight into the VerificationCodeView; tv_verification then passes the
        // mobile and the code to SetPasswordActivity as extras, which are checked below.
        safeCode.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(code)
        safeCode.findViewById<View>(R.id.tv_verification).performClick()
        val toSet = app.nextStartedActivity
        assertEquals(SetPasswordActivity::class.java.name, toSet.component!!.className)
        assertEquals(mobile, toSet.getStringExtra("mobile"))
        assertEquals(code, toSet.getStringExtra("code"))
    }

    /** On a device with an enrolled finger the fingerprint switch shows; turning it on asks for a finger, which the stand-in sensor refuses. */
    @Test
    fun theFingerprintSwitchAsksForAFinger() {
        val server = AppStart.start()
        SignIn.user(server)
        // The preference is reset to false first, so the last assertion shows that the refused
        // finger left it off rather than reading an earlier stored value.
        PreUtil.setValue("fingerprint_enable", false)
        val app = RuntimeEnvironment.getApplication()
        // The permission, the system feature, detected hardware and one enrolled fingerprint are
        // all set before the activity is built, because the row shows only on a device that has
        // them.
        shadowOf(app).grantPermissions("android.permission.USE_FINGERPRINT")
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
        val manage = Robolectric.buildActivity(ManagePasswordActivity::class.java).setup().get()
        Await.until { manage.findViewById<View>(R.id.ll_fingerprint).visibility == View.VISIBLE }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) // the row laid out
        // tap aims at the centre computed from the view's width and height, so the layout pass
        // idled above must have run first; at zero size the touch would land at 0,0.
        tap(manage.findViewById(R.id.sb_fingerprint))
        Await.until { ShadowToast.shownToastCount() > 0 }
        // The text is read from the message TextView inside the toast's view, so the toast must
        // carry a view.
        assertEquals("验证失败指纹暂被锁定", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        // The refused finger leaves the stored flag false.
        assertEquals(false, PreUtil.getValue<Boolean>("fingerprint_enable"))
    }

    /** A finger's tap on the switch (it toggles on touch, not on click), then its animation. */
    private fun tap(view: View) {
        // Both events share the same down time, and the up event comes 50 ms after it, which makes
        // a short press with meta state 0.
        val time = SystemClock.uptimeMillis()
        // For a switch 120 wide and 60 high, this gives x 60.0 and y 30.0.
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // A second of main-looper time lets the switch animation and any posted work run before
        // the caller goes on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}
