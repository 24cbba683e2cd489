package com.tellalix.finance.my

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.VerifyRealNameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

/** Real-name info: completed through VerifyRealNameActivity.startActivity (the caller hears back), then shown read-only. */
@RunWith(RobolectricTestRunner::class)
class RealNameInfoTest {

    @Test
    fun completingTheRealNameInfoSavesItAndCallsBack() {
        val server = AppStart.start()
        val userId = SignIn.user(server)
        // The map SignIn stored is cast to a mutable map and extended in place, so it keeps the
        // name and card number that were stored with it.
        @Suppress("UNCHECKED_CAST")
        (server.store[FinanceStartEndpoints.REAL_NAME_INFO + userId] as MutableMap<String, Any>).putAll(mapOf(
            "certStartDate" to "2016-05-01", "certEndDate" to "2036-05-01", "issueDept" to "北京市公安局东城分局"))
        var heard = false
        val caller = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        // The callback only sets heard, which is checked once the screen has finished.
        VerifyRealNameActivity.startActivity(caller) { heard = true }
        val intent = shadowOf(caller).nextStartedActivity

        val screen = Robolectric.buildActivity(VerifyRealNameActivity::class.java, intent).setup().get()
        // tv_id_assue is filled from the stored info, so non-empty text means the info request has
        // answered.
        Await.until { text(screen, R.id.tv_id_assue).isNotEmpty() }
        assertEquals("王小明", text(screen, R.id.tv_name))
        assertEquals("110101199001011234", text(screen, R.id.tv_id))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_next).visibility)
        // The address is the only field typed; the dates and office come from the stored info.
        screen.findViewById<TextView>(R.id.tv_id_address).text = "北京市东城区东长安街1号"
        screen.findViewById<View>(R.id.tv_next).performClick()
        Await.until { screen.isFinishing }
        assertTrue(heard)
        val sent = server.last("real/name/updateUserInfo")
        assertEquals("北京市东城区东长安街1号", sent.param("idCardAddress"))
        assertEquals("2036-05-01", sent.param("idCardEndDate"))
        // The id arrives as a number, so its text may end in ".0"; removing that lets "42.0"
        // compare equal to "42".
        assertEquals(userId, sent.param("userId")!!.replace(".0", ""))

        // opened from the settings, it shows what was kept, read-only
        val view = Robolectric.buildActivity(VerifyRealNameActivity::class.java).setup().get()
        // With no intent, the screen loads the info again, now holding the address the update
        // saved.
        Await.until { text(view, R.id.tv_id_address).isNotEmpty() }
        assertEquals("北京市东城区东长安街1号", text(view, R.id.tv_id_address))
        assertEquals("王小明", text(view, R.id.tv_name))
        assertEquals(View.GONE, view.findViewById<View>(R.id.top_hint).visibility)
    }

    /**
     * Reads a TextView's text as a String, for the waits and assertions.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
}
