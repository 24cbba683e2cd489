/*
 * Exercises FaceCallActivity once a video meeting has been entered, against a server started
 * before each test. The first test checks that the settings dialog pushes the frame rate and
 * upload rate into the meeting engine. The second checks that prompt sounds play from files copied
 * into VideoSignConfig.VIDEO_FILE_DIR. The third checks that RecUploadDialog uploads a recording
 * with progress and that a second upload, stopped at once, ends failed. The engine's shadow
 * records what the app asked of it. runUntil advances the main looper's clock while real time
 * passes, so both delayed and background work can finish.
 */
package com.tellalix.lib_qualerex

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK
import com.qualerex.cloudroomvideosdk.ShadowQualerexVideoMeeting
import com.tellalix.common.utils.PreUtil
import com.tellalix.lib_qualerex.bean.FacePeople
import com.tellalix.lib_qualerex.constant.VideoSignConfig
import com.tellalix.lib_qualerex.ui.activity.FaceCallActivity
import com.tellalix.lib_qualerex.utils.QaSoundUtil
import com.tellalix.lib_qualerex.widget.RecUploadDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.server.QualerexEndpoints
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FaceCallTest {

    /**
     * 4242 is the business id. The upload test names its record file with it and passes it to
     * RecUploadDialog.
     */
    private val signInfo = FacePeople(name = "张三", custType = 1, innerGuarantor = 0, faceState = 0, id = 7, custId = 9,
        loanChannel = 1, queueName = QualerexEndpoints.QUEUE, businessId = 4242)
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // The server is kept in a field so the tests can read, through last(), the requests it
        // received.
        server = StandInServer.start()
        // The video server as the login screen sets it before the meeting.
        QualerexVideoSDK.getInstance().setServerAddr(QualerexEndpoints.SERVER)
    }

    /**
     * Each pass advances the main looper's clock by 100 ms so that posted delays run, then sleeps
     * 10 ms of real time for other threads. check throws IllegalStateException after 10 s of
     * wall-clock time. A condition that is already true costs no pass at all.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** The meeting screen as the queue opens it when the agent calls in, once the meeting is entered. */
    private fun meeting(): FaceCallActivity = Robolectric.buildActivity(FaceCallActivity::class.java, Intent()
        .putExtra("meetID", QualerexEndpoints.MEETING_ID).putExtra("password", QualerexEndpoints.MEETING_PSWD)
        .putExtra("signInfo", signInfo)).setup().get().also { call ->
            runUntil { call.findViewById<TextView>(R.id.tv_call_state).text.toString() != "正在进入会议..." }
        }

    /**
     * Reads the shadow attached to the engine singleton, so its recorded state is the state that
     * FaceCallActivity changed.
     */
    private fun engine() = Shadow.extract<ShadowQualerexVideoMeeting>(QualerexVideoMeeting.getInstance())

    @Test
    fun settingsDialogAppliesTheVideoConfigAndUploadRate() {
        val call = meeting()
        call.findViewById<Button>(R.id.btn_settings).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val fps = dialog.findViewById<Spinner>(R.id.btn_video_fps)
        // 12 is the item preselected when the dialog opens.
        assertEquals("12", fps.selectedItem)

        // Position 10 is expected to end up as 15 fps in the engine's video config, as asserted
        // below.
        fps.setSelection(10)
        dialog.findViewById<EditText>(R.id.et_up_limit).setText("200")
        dialog.findViewById<EditText>(R.id.et_rec_bitrate).setText("500")
        dialog.findViewById<Button>(R.id.btn_ok).performClick()

        assertEquals(15, QualerexVideoMeeting.getInstance().videoCfg.fps)
        // The "200" typed into the upload limit field reaches the engine multiplied by 1000, so
        // 200 becomes 200000.
        assertEquals(200 * 1000, engine().fileUploadRate)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun questionSoundsArePlayedFromTheCopiedPrompts() {
        meeting()
        QaSoundUtil.getInstance().playQuestion(2)

        val playing = engine().playingMedia
        // Question index 2 maps to q3.m4a. The exists() check shows the prompt was copied to disk,
        // not just named.
        assertEquals(VideoSignConfig.VIDEO_FILE_DIR + "q3.m4a", playing)
        assertTrue(File(playing).exists())
        QaSoundUtil.getInstance().playEnd()
        assertEquals(VideoSignConfig.VIDEO_FILE_DIR + "q_end.m4a", engine().playingMedia)
    }

    @Test
    fun recordingUploadSendsTheFileWithProgress() {
        // The token is stored before the meeting and the upload, and the token assertion below
        // reads it back from the upload's query.
        PreUtil.setValue("token", "t-9")
        val call = meeting()
        // 64 KiB of zeros written under the activity's files dir gives the upload a real file of
        // known size.
        val record = File(call.filesDir, "record_4242.mp4").apply { writeBytes(ByteArray(64 * 1024)) }
        val dialog = RecUploadDialog(call, record.path, "4242")
        dialog.show()
        dialog.startUpload()

        // The upload itself: the file under its server name and the progress, then the answer on the
        // main thread, which shows the upload finished and leaves only the close button.
        val progress = dialog.findViewById<ProgressBar>(R.id.pb_upload)
        // The wait needs both conditions: the request must have reached the server, and the bar
        // must be at its max.
        runUntil { server.last("videoCheck/uploadQualerexVideo/") != null && progress.progress == progress.max }
        runUntil { dialog.findViewById<View>(R.id.btn_close).visibility == View.VISIBLE }
        assertEquals(record.path + "\n" + call.getString(R.string.upload_finished),
            dialog.findViewById<TextView>(R.id.tv_upload).text.toString())
        val upload = server.last("videoCheck/uploadQualerexVideo/")
        assertEquals("android", upload.query["os"])
        // The server-side file name starts with the business id followed by an underscore.
        assertTrue(upload.body.contains("filename=\"4242_"))
        // The session token the app keeps goes with the upload.
        assertEquals("t-9", upload.query["token"])

        // A second upload stopped at once is cancelled: it ends failed, not finished.
        dialog.startUpload()
        // Stop is clicked straight after the start, before the looper runs again. The expected end
        // text is upload_fail, not upload_finished.
        dialog.findViewById<View>(R.id.btn_stopupload).performClick()
        runUntil { dialog.findViewById<TextView>(R.id.tv_upload).text.toString() == record.path + "\n" + call.getString(R.string.upload_fail) }
    }
}
