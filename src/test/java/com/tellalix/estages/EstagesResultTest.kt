/*
 * Starts e-sign from a bare Activity through EstagesUtils.startEStageSign and checks the
 * EnterActivity intent it builds. It then runs that screen through EllezoSignTest, backs out of
 * it, and hands the result to the host by hand. The test's subscriber collects the posted event
 * and checks that it carries the values given at the start.
 */
package com.tellalix.estages

import android.app.Activity
import android.content.Intent
import com.ellezo.signvisa.EllezoSignTest
import com.ellezo.signvisa.activity.EnterActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** Starting e-sign through EstagesUtils opens the sign list; what it returns comes back as EstagesResultEvent. */
@RunWith(RobolectricTestRunner::class)
class EstagesResultTest {

    /**
     * Filled by onResult only while registered; tearDown unregisters even when an assertion fails,
     * so the object never stays on the default bus.
     */
    private val events = mutableListOf<EstagesResultEvent>()

    @Subscribe
    fun onResult(event: EstagesResultEvent) {
        events += event
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun theSignListResultIsPostedBack() {
        val server = StandInServer.start()
        EventBus.getDefault().register(this)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The arguments reappear in the event: 1 as channel, "LR1" as lrId and "EZ1" as orderId;
        // "EZ1" also goes to the sign list as the orderNo extra.
        EstagesUtils.startEStageSign(host, 1, "LR1", "EZ1", "dzqydb", "", "", 1)
        val toEnter = shadowOf(host).nextStartedActivity
        assertEquals(EnterActivity::class.java.name, toEnter.component!!.className)
        // The Host extra carries no trailing slash, unlike the API URL in EnvironmentHelperTest.
        assertEquals("http://127.0.0.1:18080", toEnter.getStringExtra("Host"))
        assertEquals("EZ1", toEnter.getStringExtra("orderNo"))

        val enter = EllezoSignTest.startEnter(RuntimeEnvironment.getApplication(), server, toEnter)
        enter.onBackPressed()
        // Backing out yields result code 255, which ends as an event with isSuccess false.
        assertEquals(255, shadowOf(enter).resultCode)
        // Robolectric does not deliver activity results by itself, so the shadow passes the sign
        // list's code and intent to the host.
        shadowOf(host).receiveResult(toEnter, shadowOf(enter).resultCode, shadowOf(enter).resultIntent)

        assertEquals(1, events.size)
        val event = events[0]
        assertEquals(1, event.channel)
        assertEquals("LR1", event.lrId)
        assertEquals("EZ1", event.orderId)
        assertFalse(event.isSuccess)
        // Even after a back press the event carries a signer list, holding the name the server
        // supplied.
        assertTrue(event.signNameListJson!!.contains("张三"))
    }
}
