/*
 * Runs the agent video call. initView registers the meeting and manager callbacks, prepares the
 * prompt sounds and enters the meeting named by the meetID and password extras. A successful entry
 * opens the user's own mic and camera, and the peer's video is attached once that user joins. A
 * failed entry, the peer leaving, a dropped or stopped meeting, a hang-up notice and the hang-up
 * button all call leave; the left flag makes the meeting exit and manager logout happen at most
 * once, there or in onDestroy.
 */
package com.tellalix.lib_qualerex.ui.activity

import android.widget.Button
import android.widget.TextView
import com.qualerex.cloudroomvideosdk.CRMeetingCallback
import com.qualerex.cloudroomvideosdk.CRMgrCallback
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.qualerex.cloudroomvideosdk.VideoUIView
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF
import com.qualerex.cloudroomvideosdk.model.UsrVideoId
import com.tellalix.lib_qualerex.R
import com.tellalix.lib_qualerex.bean.FacePeople
import com.tellalix.lib_qualerex.constant.ServiceMode
import com.tellalix.lib_qualerex.utils.QaSoundUtil
import com.tellalix.lib_qualerex.utils.VideoSDKHelper
import com.tellalix.lib_qualerex.widget.VideoSettingDialog

/**
 * The video meeting with the agent: enters the meeting the agent called in with, shows the agent's
 * video, and leaves on hang-up from either side.
 */
class FaceCallActivity : BaseVideoActivity(R.layout.activity_face_call) {

    companion object {
        /**
         * Shared by every instance; copied into VideoSettingDialog's own field each time the
         * settings dialog opens.
         */
        var mServiceMode: ServiceMode = ServiceMode.REMOTE_REC
    }

    private lateinit var signInfo: FacePeople
    private var left = false

    override fun getPageName(): String {
        return "视频面签"
    }

    override fun initView() {
        // The cast throws if the extra is absent.
        signInfo = intent.getSerializableExtra("signInfo") as FacePeople
        VideoSDKHelper.getInstance().setContext(applicationContext)
        // Registered before enterMeeting below, so the entry result has a receiver.
        QualerexVideoMeeting.getInstance().registerCallback(meetingCallback)
        QualerexVideoMgr.getInstance().registerCallback(mgrCallback)
        findViewById<TextView>(R.id.tv_call_state).text = "正在进入会议..."
        findViewById<Button>(R.id.btn_hangup).setOnClickListener { leave() }
        findViewById<Button>(R.id.btn_settings).setOnClickListener {
            VideoSettingDialog.mServiceMode = mServiceMode
            VideoSettingDialog(this).show()
        }
        // The question prompts are played from files, so they are put in place before the agent asks.
        QaSoundUtil.getInstance().copyAssets(this)
        // A missing meetID becomes 0 and a missing password null; the outcome arrives in
        // enterMeetingRslt.
        VideoSDKHelper.getInstance().enterMeeting(intent.getIntExtra("meetID", 0), intent.getStringExtra("password"))
    }

    private val meetingCallback = object : CRMeetingCallback() {
        override fun enterMeetingRslt(errCode: CRVIDEOSDK_ERR_DEF) {
            if (errCode != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                VideoSDKHelper.getInstance().showToast("进入会议失败", errCode)
                leave()
                return
            }
            // The logged-in user's mic and camera open only after entry succeeded.
            QualerexVideoMeeting.getInstance().openMic(VideoSDKHelper.getInstance().loginUserID)
            QualerexVideoMeeting.getInstance().openVideo(VideoSDKHelper.getInstance().loginUserID)
            findViewById<TextView>(R.id.tv_call_state).text = "等待坐席..."
        }

        override fun userEnterMeeting(userID: String) {
            // Other users joining change nothing; only the peer gets the video view.
            if (userID != VideoSDKHelper.getInstance().peerUserId) {
                return
            }
            findViewById<VideoUIView>(R.id.view_peer_video).setUsrVideoId(UsrVideoId().apply { userId = userID })
            findViewById<TextView>(R.id.tv_call_state).text = "面签中"
        }

        override fun userLeftMeeting(userID: String) {
            if (userID == VideoSDKHelper.getInstance().peerUserId) {
                leave()
            }
        }

        override fun meetingDropped() {
            VideoSDKHelper.getInstance().showToast("会议中断")
            leave()
        }

        override fun meetingStopped() {
            leave()
        }
    }

    private val mgrCallback = object : CRMgrCallback() {
        // Any hang-up notice ends the call; the call id is not checked.
        override fun notifyCallHungup(callID: String?, usrExtDat: String?) {
            leave()
        }
    }

    /** Leaves the meeting and the video server once, then closes. */
    private fun leave() {
        if (left) {
            return
        }
        left = true
        // Callbacks are dropped before exiting, so nothing more reaches the finishing screen.
        QualerexVideoMeeting.getInstance().unregisterCallback(meetingCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mgrCallback)
        QualerexVideoMeeting.getInstance().exitMeeting()
        QualerexVideoMgr.getInstance().logout()
        finish()
    }

    override fun onDestroy() {
        QualerexVideoMeeting.getInstance().unregisterCallback(meetingCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mgrCallback)
        // Exit and logout run here only if leave has not done them, e.g. when the screen is
        // destroyed without a hang-up.
        if (!left) {
            left = true
            QualerexVideoMeeting.getInstance().exitMeeting()
            QualerexVideoMgr.getInstance().logout()
        }
        super.onDestroy()
    }
}
