/*
 * Holds two independent checks. MipushTestActivity, built from an intent with a "body" extra,
 * shows that string unchanged in mipushTextView. HrSignReceiver resolves from the manifest for an
 * explicit intent, and a broadcast to it shows the toast "e分期签约成功".
 */
package com.tellalix.finance.push

import android.content.Intent
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.receivers.HrSignReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.AppStart

/** A vendor-channel push click lands on MipushTestActivity, which shows the message body; the e-sign receiver says the signing is done. */
@RunWith(RobolectricTestRunner::class)
class PushLandingTest {

    @Test
    fun aPushClickShowsItsBody() {
        AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MipushTestActivity::class.java).putExtra("body", "{\"title\":\"还款提醒\"}")
        val activity = Robolectric.buildActivity(MipushTestActivity::class.java, intent).setup().get()
        // Idling runs any work the activity posted before the text is read.
        ShadowLooper.idleMainLooper()
        assertEquals("{\"title\":\"还款提醒\"}", activity.findViewById<TextView>(R.id.mipushTextView).text.toString())
    }

    @Test
    fun theESignBroadcastIsReceivedFromTheManifest() {
        AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setClassName(app, HrSignReceiver::class.java.name)
        // queryBroadcastReceivers resolves only receivers declared in the manifest, so a count of
        // 1 proves the declaration rather than a runtime registration.
        assertEquals(1, app.packageManager.queryBroadcastReceivers(intent, 0).size)
        app.sendBroadcast(intent)
        // Delivery of sendBroadcast is queued on the main looper, and idling delivers it before
        // the toast is read.
        ShadowLooper.idleMainLooper()
        assertEquals("e分期签约成功", ShadowToast.getTextOfLatestToast())
    }
}
