/*
 * Registers a new number on RegistActivity. A type 1 code is requested and read back from
 * server.store, and abc123 is typed as the password. Registering then shows a dialog tagged
 * "dialog". The test checks the stored hash and the PreUtil values, then confirms the dialog,
 * which opens SettingPatternPswActivity with enterType 1 and finishes RegistActivity.
 */
package com.tellalix.finance.login

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.RegistActivity
import com.tellalix.finance.function.other.SettingPatternPswActivity
import com.tellalix.finance.utils.MD5Util
import kotlinx.android.synthetic.main.activity_regist.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

@RunWith(RobolectricTestRunner::class)
class RegistActivityTest {

    @Test
    fun registersWithAnSmsCodeAndGoesOnToSetAGesture() {
        val server = AppStart.start()
        val mobile = "13700137000"
        val activity = Robolectric.buildActivity(RegistActivity::class.java).setup().get()
        activity.et_phone_number.setText(mobile)
        activity.tv_get_code.performClick()
        Await.until { activity.tv_get_code.text.endsWith("s") }
        assertEquals("1", server.last("login/verificationCode").param("type"))

        activity.et_input_code.setText(server.store[FinanceStartEndpoints.CODE + mobile] as String)
        activity.et_regist_phone.setText("abc123")
        activity.tv_regist.performClick()
        // The dialog is awaited as the sign that registration came back before the store and
        // PreUtil are read.
        Await.until { activity.supportFragmentManager.findFragmentByTag("dialog") != null }
        assertEquals(MD5Util.MD5(mobile, "abc123"), server.store[FinanceStartEndpoints.PASSWORD + mobile])
        assertEquals(mobile, PreUtil.getValue("mobile", ""))
        assertEquals(true, PreUtil.getValue("is_login", false))
        assertEquals("未绑定", PreUtil.getValue("identifer", ""))

        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.tv_confirm).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SettingPatternPswActivity::class.java.name, next.component!!.className)
        // The default of -1 makes a missing enterType extra fail rather than pass as 0 or 1.
        assertEquals(1, next.getIntExtra("enterType", -1))
        assertEquals(true, activity.isFinishing)
    }
}
