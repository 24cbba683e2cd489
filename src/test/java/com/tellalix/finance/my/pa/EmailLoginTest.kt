/*
 * Binds a mailbox. The login screen gets provider type 1 and a suffix as extras, the address and
 * password are typed, and next is tapped. The test waits for a started activity. It then checks
 * that app/netdeduct/emailBinding received the typed address and password, and that the completion
 * screen was started with the address as its email extra.
 */
package com.tellalix.finance.my.pa

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.tellalix.finance.R
import com.tellalix.finance.function.pa.EmailCompleteActivity
import com.tellalix.finance.function.pa.EmailLoginActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {

    /** A mailbox of the chosen provider is bound with the address and its password, then the completion screen shows the address. */
    @Test
    fun theMailboxIsBoundWithItsPassword() {
        val server = AppStart.start()
        SignIn.user(server)
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(EmailLoginActivity::class.java,
            Intent(app, EmailLoginActivity::class.java).putExtra("email_type", 1).putExtra("suffix", "qq.com")).setup().get()
        login.findViewById<EditText>(R.id.et_email_accout).setText("zhang@qq.com")
        login.findViewById<EditText>(R.id.et_email_psd).setText("mail-secret")
        login.findViewById<View>(R.id.tv_next).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below still
        // returns it; a started activity is taken as the sign that the binding call has finished.
        Await.until { shadowOf(login).peekNextStartedActivity() != null }
        val bind = server.last("app/netdeduct/emailBinding")
        assertEquals("zhang@qq.com", bind.param("email"))
        assertEquals("mail-secret", bind.param("password"))
        val complete = shadowOf(login).nextStartedActivity
        assertEquals(EmailCompleteActivity::class.java.name, complete.component!!.className)
        // The completion screen gets the address through the email extra, not by reading it back
        // from the server.
        assertEquals("zhang@qq.com", complete.getStringExtra("email"))
    }
}
