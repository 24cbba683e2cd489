/*
 * Walks FaceStartActivity's pre-check sequence: permissions, location, a network speed test,
 * screen-recording consent, and then the liveness screen. It also covers the liveness result and
 * the face comparison that follow. setUp binds a real ScreenRecordService instance through the
 * shadow application and grants the runtime permissions. Each test then steers the branch only
 * through location, stored server values or events. Liveness results come back as an EventBus
 * LivenessResultEvent, and posting one to FaceStartActivity leads to the faceContrast request.
 */
package com.tellalix.lib_qualerex

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.tellalix.lib_qualerex.bean.FacePeople
import com.tellalix.lib_qualerex.bean.evnt.LivenessResultEvent
import com.tellalix.lib_qualerex.service.ScreenRecordService
import com.tellalix.lib_qualerex.ui.activity.FaceStartActivity
import com.tellalix.lib_qualerex.ui.activity.SampleLivenessActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.server.QualerexEndpoints
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FaceStartTest {

    private val facePeople = FacePeople(name = "张三", custType = 1, innerGuarantor = 0, faceState = 0, id = 7, custId = 9,
        loanChannel = 1, queueName = QualerexEndpoints.QUEUE, businessId = 4242)
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        // What the device does for the app: bind the recording service, and the permissions the user grants.
        val app: Application = RuntimeEnvironment.getApplication()
        // create() is enough to obtain a binder from onBind. The shadow returns that binder to any
        // bindService call for this component, so the activity is bound to this very instance.
        val service = Robolectric.buildService(ScreenRecordService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ScreenRecordService::class.java), service.onBind(Intent())!!)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Builds and resumes the activity with the person under the facePeoples extra. Each test calls
     * it after its own setup, so the location and stored values are already in place.
     */
    private fun start(): FaceStartActivity = Robolectric.buildActivity(FaceStartActivity::class.java,
        Intent().putExtra("facePeoples", facePeople)).setup().get()

    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Returns null while no dialog has been shown, or when the latest dialog has no view with that
     * id. runUntil waits on exactly that null.
     */
    private fun latestDialogText(id: Int) = ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun startAsksPermissionsThenLocationAndAFailedFixIsShown() {
        // No last known location is set in this test, unlike the next one, so the location step
        // cannot get a fix.
        val activity = start()
        activity.findViewById<Button>(R.id.oliveappStartLivenessButton).performClick()
        runUntil { latestDialogText(R.id.tv_title) != null }

        // The host has no location fix (Baidu answers 62), so the user is told and the flow stops here.
        assertEquals("定位失败(62)", latestDialogText(R.id.tv_title))
    }

    @Test
    fun speedTestGradedByTheServerThresholdsThenScreenRecordingAndLiveness() {
        // The device has a location, as a phone has: the start goes through the location step to the speed test.
        val app: Application = RuntimeEnvironment.getApplication()
        // The coordinates are set on the GPS provider before the activity is built, so the
        // location step finds a fix.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47 })
        val activity = start()
        activity.findViewById<Button>(R.id.oliveappStartLivenessButton).performClick()

        // The line measured against the stand-in server is far above the thresholds: all "优",
        // so the screen-recording consent is asked at once.
        runUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertNotNull(server.last("app/videoCheck/videoCheckAccountInfo"))
        // The speed log sends the business id 4242 as its lrId.
        assertEquals("4242", server.last("app/videoCheck/logNet").param("lrId"))
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SampleLivenessActivity.REQUEST_RECORD, consent.requestCode)

        // Consent given and space enough: the screen is recorded while the liveness check runs.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, Intent())
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val liveness = shadowOf(activity).nextStartedActivity
        assertEquals(SampleLivenessActivity::class.java.name, liveness.component!!.className)
        // 801 is the request code handed to the liveness screen. The later tests get it back from
        // LivenessResultEvent.
        assertEquals(801, liveness.getIntExtra(SampleLivenessActivity.REQUEST_CODE, 0))
        assertTrue(activity.recordService.isRunning())
    }

    @Test
    fun livenessWithoutADetectorReportsAFailure() {
        var result: LivenessResultEvent? = null
        // An anonymous object with an @Subscribe method is enough for EventBus to register. It
        // writes into result through the closure.
        val subscriber = object {
            @Subscribe
            fun on(event: LivenessResultEvent) {
                result = event
            }
        }
        EventBus.getDefault().register(subscriber)
        val liveness = Robolectric.buildActivity(SampleLivenessActivity::class.java,
            Intent().putExtra(SampleLivenessActivity.REQUEST_CODE, 801)).setup().get()
        runUntil { result != null }
        // The default EventBus is shared by the whole process, so the subscriber is removed as
        // soon as the result arrives.
        EventBus.getDefault().unregister(subscriber)

        assertEquals(801, result!!.requestCode)
        assertFalse(result!!.isSuccess)
        assertTrue(liveness.isFinishing)
    }

    @Test
    fun faceCompareBelowTheThresholdFails() {
        // The stored similarity of 79 is below the threshold of 80, so the comparison must fail
        // and show 相似度79.
        server.store[QualerexEndpoints.SIMILARITY] = "79"
        val activity = start()
        // Calls startSpeed directly, so the test skips the button and the location step.
        activity.startSpeed()
        runUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        // The liveness check passed; its data is compared with the ID photo against the threshold 80.
        EventBus.getDefault().post(LivenessResultEvent(801, true, "ZmFjZQ=="))
        runUntil { latestDialogText(R.id.tv_title) == "人脸比对失败" }
        assertEquals("ZmFjZQ==", server.last("app/videoCheck/faceContrast").param("imagePackage"))
        assertEquals("相似度太低：相似度79", latestDialogText(R.id.tv_description))
    }
}
