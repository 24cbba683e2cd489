package com.tellalix.finance.start

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.home.activity.ScanQRCodeActivity
import com.tellalix.finance.function.login.activity.StartPageActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class StartPageActivityTest {

    /** A web page's hscf://start link opens the start page; logged in, it goes on to the main screen, which hands the link's query to the customer-manager binding. */
    @Test
    fun theDeepLinkGoesThroughTheMainScreenToTheManagerBinding() {
        val server = AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted before the start page is built, so no request for them is
        // pending while it runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
        SignIn.user(server)
        MainActivity.qrInfo = null
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("hscf://start?info=eyJpZCI6N30"))
        // Resolving through the package manager checks the manifest's intent filter, not only the
        // class. setClassName then makes the intent explicit so buildActivity can use it.
        val resolved = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(StartPageActivity::class.java.name, resolved.name)

        val start = Robolectric.buildActivity(StartPageActivity::class.java, link.setClassName(app, resolved.name)).setup().get()
        // The value is already set when setup() returns, before any waiting. Only the part after
        // "?" is stored.
        assertEquals("info=eyJpZCI6N30", MainActivity.qrInfo)
        Await.until { shadowOf(start).peekNextStartedActivity() != null }
        val next = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(start.isFinishing)

        // The main screen is built with the exact intent the start page sent. Starting the scan
        // screen during its setup is what moves qrInfo into the extra.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val scan = shadowOf(main).nextStartedActivity
        assertEquals(ScanQRCodeActivity::class.java.name, scan.component!!.className)
        assertEquals("info=eyJpZCI6N30", scan.getStringExtra("qr_info"))
        assertEquals(null, MainActivity.qrInfo)
    }
}
