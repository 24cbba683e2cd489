package com.tellalix.lib_qualerex

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting
import com.qualerex.cloudroomvideosdk.ShadowQualerexVideoMeeting
import com.tellalix.lib_qualerex.bean.FacePeople
import org.robolectric.shadow.api.Shadow
import com.tellalix.lib_qualerex.constant.VideoSignConfig
import com.tellalix.lib_qualerex.ui.activity.FaceCallActivity
import com.tellalix.lib_qualerex.ui.activity.VideoLoginActivity
import com.tellalix.lib_qualerex.utils.MD5Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.QualerexEndpoints
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoSignFlowTest {

    private val signInfo = FacePeople(name = "张三", custType = 1, innerGuarantor = 0, faceState = 0, id = 7, custId = 9,
        loanChannel = 1, queueName = QualerexEndpoints.QUEUE, businessId = 4242)

    /** Runs the main looper, its clock too (the queue lookup and polls are delayed), until the condition holds. */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * The video engine stand-in has answered every call it was given and the main looper has run those answers: its
     * thread waits for the next call. Hang-up and leaving the queue end with the logout, whose answer the app does
     * nothing with, so this is all there is to wait for.
     */
    private fun engineAnswered() = Thread.getAllStackTraces().filterKeys { it.name == "qualerex-engine" }.values
        .all { stack -> stack.any { it.methodName == "getTask" } } && shadowOf(Looper.getMainLooper()).isIdle

    @Test
    fun loginQueueAgentCallsInAndTheMeetingRunsToHangUp() {
        val server = StandInServer.start()
        // The video account and server as the face-start screen loads them.
        var loaded = false
        VideoSignConfig.loadSystemConfig(null, signInfo.custType, signInfo.businessId) { loaded = true }
        runUntil { loaded && VideoSignConfig.SERVER == QualerexEndpoints.SERVER }

        val login = Robolectric.buildActivity(VideoLoginActivity::class.java,
            android.content.Intent().putExtra("bean", signInfo)).setup().get()

        // Logged in with the account and the MD5 of its password, then queued in the named queue.
        runUntil { server.last("app/videoCheck/videoQueueNotice") != null }
        assertEquals(QualerexEndpoints.ACCOUNT, server.last("qualerex/login").param("authAcnt"))
        assertEquals(MD5Util.MD5(QualerexEndpoints.PASSWORD), server.last("qualerex/login").param("authPswd"))
        assertEquals("1", server.last("qualerex/queue/start").param("queID"))
        assertEquals("1", server.last("app/videoCheck/videoQueueNotice").param("queueNum"))
        runUntil { login.findViewById<TextView>(R.id.tv_queueInfo)?.text?.isNotEmpty() == true }
        assertEquals("您前面还有1位用户,请耐心等待", login.findViewById<TextView>(R.id.tv_queueInfo).text.toString())

        // The agent takes the user and calls in: the call is accepted and the meeting screen opens.
        runUntil { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(FaceCallActivity::class.java.name, next.component!!.className)
        assertEquals("call-1", server.last("qualerex/call/accept").param("callID"))
        assertTrue(login.isFinishing)

        val call = Robolectric.buildActivity(FaceCallActivity::class.java, next).setup().get()
        val state = call.findViewById<TextView>(R.id.tv_call_state)
        runUntil { state.text.toString() == "面签中" }
        assertEquals(QualerexEndpoints.MEETING_PSWD, server.last("qualerex/meeting/enter").param("pswd"))
        assertEquals("u-4242", server.last("qualerex/meeting/enter").param("userID"))
        // The agent's video is asked for.
        val engine = Shadow.extract<ShadowQualerexVideoMeeting>(QualerexVideoMeeting.getInstance())
        runUntil { engine.watchedVideos.isNotEmpty() }
        assertEquals(QualerexEndpoints.AGENT, engine.watchedVideos[0].userId)

        call.findViewById<Button>(R.id.btn_hangup).performClick()
        runUntil { server.last("qualerex/meeting/exit") != null && server.last("qualerex/logout") != null && engineAnswered() }
        assertTrue(call.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun leavingTheQueueStopsQueuingAndLogsOut() {
        val server = StandInServer.start()
        VideoSignConfig.SERVER = QualerexEndpoints.SERVER
        VideoSignConfig.ACCOUNT = QualerexEndpoints.ACCOUNT
        VideoSignConfig.PWD = QualerexEndpoints.PASSWORD
        val login = Robolectric.buildActivity(VideoLoginActivity::class.java,
            android.content.Intent().putExtra("bean", signInfo)).setup().get()
        runUntil { login.findViewById<TextView>(R.id.tv_queueInfo)?.text?.isNotEmpty() == true }

        login.findViewById<Button>(R.id.btn_cancel).performClick()
        runUntil { server.last("qualerex/queue/stop") != null && server.last("qualerex/logout") != null && engineAnswered() }
        assertTrue(login.isFinishing)
    }
}
