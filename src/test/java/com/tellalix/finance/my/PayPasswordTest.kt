/*
 * Walks the pay-password screens without waiting on the server. Each step clicks a view, pops the
 * intent from that activity's own shadow, checks its class and builds the next screen from it
 * through next. The change path runs through the password check and the identity-mode choice. From
 * there, the phone option leads to the SMS code screen, and the identity option leads to the
 * identity check and then the two set-password screens. The last of these shows a toast, finishes
 * and starts ManagePasswordActivity.
 */
package com.tellalix.finance.my

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.CheckPayPasswordActivity
import com.tellalix.finance.function.my.activity.ManagePasswordActivity
import com.tellalix.finance.function.my.activity.ManagePayPasswordActivity
import com.tellalix.finance.function.my.activity.SetPayPasswordActivity
import com.tellalix.finance.function.my.activity.SetPayPasswordSecondActivity
import com.tellalix.finance.function.my.activity.VerifyIdentityModeSelectActivity
import com.tellalix.finance.function.my.activity.VerifySafeCodeActivity
import com.tellalix.finance.function.pa.CheckIdentityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart

/** The pay-password screens (no server calls): change through the identity check, forgotten through an SMS code. */
@RunWith(RobolectricTestRunner::class)
class PayPasswordTest {

    @Test
    fun changingThePayPasswordGoesThroughTheIdentityCheck() {
        val server = AppStart.start()
        SignIn.user(server)
        val manage = Robolectric.buildActivity(ManagePayPasswordActivity::class.java).setup().get()
        manage.findViewById<View>(R.id.rl_forget_pay_password).performClick()
        // Only the intent of the forgotten-password row is checked; that screen is not built.
        assertEquals(VerifySafeCodeActivity::class.java.name, shadowOf(manage).nextStartedActivity.component!!.className)

        // The complete button of the password check is clicked with nothing typed in.
        val check = next(manage, R.id.rl_fix_pay_password, CheckPayPasswordActivity::class.java)
        val select = next(check, R.id.bt_complete, VerifyIdentityModeSelectActivity::class.java)
        select.findViewById<RadioButton>(R.id.rb_verify_phone_number).performClick()
        select.findViewById<View>(R.id.bt_sure).performClick()
        val byPhone = shadowOf(select).nextStartedActivity
        assertEquals(VerifySafeCodeActivity::class.java.name, byPhone.component!!.className)
        // The default false makes a missing remember extra fail this check.
        assertTrue(byPhone.getBooleanExtra("remember", false))
        // Picking the identity option changes where bt_sure leads; the phone intent has already
        // been popped, so next reads the new one.
        select.findViewById<RadioButton>(R.id.rb_verify_identity).performClick()
        val identity = next(select, R.id.bt_sure, CheckIdentityActivity::class.java)
        val first = next(identity, R.id.bt_sure, SetPayPasswordActivity::class.java)
        val second = next(first, R.id.bt_sure, SetPayPasswordSecondActivity::class.java)
        second.findViewById<View>(R.id.bt_complete).performClick()
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast())
        assertTrue(second.isFinishing)
        assertEquals(ManagePasswordActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    /** Taps a view and opens the screen it starts, which must be of the given class. */
    private fun <T : Activity> next(from: Activity, id: Int, screen: Class<T>): T {
        // The intent is popped from the given activity's own shadow, so the click must start it
        // from that screen. Robolectric's setup then takes the new screen through create, start
        // and resume before it is returned.
        from.findViewById<View>(id).performClick()
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }
}
