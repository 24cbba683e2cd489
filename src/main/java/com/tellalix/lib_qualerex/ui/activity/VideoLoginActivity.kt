/*
 * Logs the user into the video SDK, puts them in a service queue and hands off to FaceCallActivity
 * once a meeting is available. initView reads the FacePeople extra and starts the login. A
 * successful login registers the queue and manager callbacks, starts queue setup, then polls for
 * the queue list and begins queuing in the queue whose name matches. The queue callbacks notify
 * the server once and show FragmentQueue. Either an ongoing session found at queue setup or an
 * incoming call leads to enterVideo, which the entered flag limits to one run.
 */
package com.tellalix.lib_qualerex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.qualerex.cloudroomvideosdk.CRMgrCallback
import com.qualerex.cloudroomvideosdk.CRQueueCallback
import com.qualerex.cloudroomvideosdk.QualerexQueue
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF
import com.qualerex.cloudroomvideosdk.model.LoginDat
import com.qualerex.cloudroomvideosdk.model.MeetInfo
import com.qualerex.cloudroomvideosdk.model.QueueInfo
import com.qualerex.cloudroomvideosdk.model.QueueStatus
import com.google.gson.Gson
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.lib_qualerex.R
import com.tellalix.lib_qualerex.api.RepostiorySign
import com.tellalix.lib_qualerex.bean.FacePeople
import com.tellalix.lib_qualerex.constant.ServiceMode
import com.tellalix.lib_qualerex.constant.VideoSignConfig
import com.tellalix.lib_qualerex.ui.fragment.FragmentQueue
import com.tellalix.lib_qualerex.utils.MD5Util
import com.tellalix.lib_qualerex.utils.VideoSDKHelper

/**
 * Description: 视频面签
 */
class VideoLoginActivity : BaseVideoActivity(R.layout.activity_video_login) {

    /**
     * Set in initView from the "bean" extra; its businessId, name and queueName drive the login,
     * the queue match, the server notices, and it is passed on to the call screen.
     */
    private lateinit var signInfo: FacePeople
    private var fragmentQueue: FragmentQueue? = null  // 排号等待Fragment
    var mMainHandler = Handler()
    /**
     * Shared by initQueueDatRslt and startQueuingRslt, so the server gets the queue notice at most
     * once, whichever result arrives first.
     */
    private var queueNoticed = false  //是否已经通知过服务器排队
    /**
     * Counts re-polls of an empty queue list; up to 3 retries allow four lookups about one second
     * apart before giving up.
     */
    private var queueRetryCount = 0
    /**
     * Set only by enterVideo and also checked in notifyCallIn, so a late call-in after entering is
     * ignored.
     */
    private var entered = false

    override fun getPageName(): String {
        return ""
    }

    companion object {
        fun start(activity: Activity, info: FacePeople) {
            val intent = Intent(activity, VideoLoginActivity::class.java)
            // The key must match the one initView reads back with getSerializableExtra.
            intent.putExtra("bean", info)
            activity.startActivity(intent)
        }
    }

    override fun initView() {
        // The cast throws if the extra is missing, because a null value cannot be cast to the
        // non-null FacePeople type.
        signInfo = intent.getSerializableExtra("bean") as FacePeople
        // The helper registers its own callbacks when created, so it must exist before the login.
        VideoSDKHelper.getInstance().setContext(applicationContext)
        // Registered before login so the login result reaches loginCallBack.
        QualerexVideoMgr.getInstance().registerCallback(loginCallBack)
        //登录
        doLogin(signInfo.name!!)
    }

    fun getFragmentQueue(): FragmentQueue? {
        return fragmentQueue
    }

    fun setFragmentQueue(fragmentQueue: FragmentQueue?) {
        this.fragmentQueue = fragmentQueue
    }

    /**
     * Each call schedules one lookup after 1000 ms; an empty result re-schedules itself. With
     * count 0 the first empty result raises it to 1, and so on; the fourth empty result sees 3,
     * logs out and closes the screen.
     */
    private fun findQueueAndStart() {
        // 延迟1秒后查询服务队列，队列为空时最多重试3次
        findViewById<RelativeLayout>(R.id.layout_main).postDelayed({
            val queues: MutableList<QueueInfo>? = VideoSDKHelper.getInstance().getQueueInfos()
            if (queues == null || queues.isEmpty()) {
                if (queueRetryCount < 3) {
                    ++queueRetryCount
                    findQueueAndStart()
                } else {
                    VideoSDKHelper.getInstance().showToast("无服务队列")
                    QualerexVideoMgr.getInstance().logout()
                    finish()
                }
                return@postDelayed
            }

            //排队队列
            val queue = queues.firstOrNull { it.name == signInfo.queueName }
            if (queue == null) {
                // With no match, the available queues and the expected name are sent as JSON to
                // the server log under the businessId before the screen closes.
                val logContent = mapOf(
                    "queues" to queues,
                    "videoQueueName" to signInfo.queueName
                )
                Gson().toJson(logContent).let {
                    RepostiorySign.logNet(signInfo.businessId.toString(), it)
                        .request(this@VideoLoginActivity) {}
                }
                ToastUtil.toast(this@VideoLoginActivity, "没有对应的队列信息")
                finish()
                return@postDelayed
            } else {
                //开始排队(我的信息)
                QualerexQueue.getInstance()
                    .startQueuing(queue.queID, Gson().toJson(signInfo))
            }
        }, 1000L)



    }

    //登录回调
    private val loginCallBack = object : CRMgrCallback() {

        override fun loginFail(sdkErr: CRVIDEOSDK_ERR_DEF?, cookie: String?) {
            super.loginFail(sdkErr, cookie)
            Log.e("pp", "loginFail")
            VideoSDKHelper.getInstance().showToast("面签登录失败", sdkErr)
            // On a login-state error the SDK session is logged out before closing, so a later
            // login can start cleanly.
            if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR) {
                // 登录状态错误时先登出
                QualerexVideoMgr.getInstance().logout()
            }
            finish()
        }

        /**
         * 登录成功回调
         */
        override fun loginSuccess(usrID: String?, cookie: String?) {
            super.loginSuccess(usrID, cookie)
            Log.e("pp", "loginSuccess")
            // 获取会议信息列表
            QualerexVideoMgr.getInstance().getMeetings()
            // 注册CloudroomQueue回调监听器
            QualerexQueue.getInstance().registerCallback(mQueueCallback)
            //注册视频SDK消息回调监听器
            QualerexVideoMgr.getInstance().registerCallback(mMgrCallback)
            // 获取服务队列
            QualerexQueue.getInstance().initQueue("")
            val userId = VideoSDKHelper.getInstance().getLoginUserID()
            // An empty user ID after a reported success is treated as a failed login.
            if (TextUtils.isEmpty(userId)) {
                VideoSDKHelper.getInstance().showToast("面签登录失败")
                finish()
            } else {
                findQueueAndStart()
            }
        }
    }

    // 登录视频面签系统
    private fun doLogin(nickName: String) {
        //设置服务器地址
        QualerexVideoSDK.getInstance().setServerAddr(VideoSignConfig.SERVER)
        // nickName and privAcnt both carry the businessId as text; the auth password is sent as
        // its MD5 hash.
        val info = LoginDat().apply {
            this.nickName = signInfo.businessId.toString()
            privAcnt = signInfo.businessId.toString()
            authAcnt = VideoSignConfig.ACCOUNT
            authPswd = MD5Util.MD5(VideoSignConfig.PWD)
        }
        // The result arrives in loginCallBack as loginSuccess or loginFail.
        QualerexVideoMgr.getInstance().login(info, "user")
    }

    // 排队队列控制回调（初始化队列，能否开始排队，进入排队等信息）
    private val mQueueCallback = object : CRQueueCallback() {

        //排队队列回调
        override fun initQueueDatRslt(err: CRVIDEOSDK_ERR_DEF?, extInfo: String?) {
            Log.e("pp", "initQueueDatRslt")
            // 1 获取我所在的排队信息
            val queuingInfo = QualerexQueue.getInstance().queuingInfo
            Log.e("pp", "333" + Gson().toJson(queuingInfo))
            // A queID above 0 means the user already holds a place in a queue, so the notice and
            // the waiting view are set up here too.
            if (queuingInfo != null && queuingInfo.queID > 0) {
                if (!queueNoticed) {
                    queueNoticed = true
                    //调用排队接口,通知服务器
                    RepostiorySign.videoQueueNotice(
                        signInfo.businessId,
                        "",
                        queuingInfo.position + 1
                    ).request(this@VideoLoginActivity) {}
                }
                // The fragment is created and added only once; the container is made visible first
                // so the fragment shows.
                if (fragmentQueue == null) {
                    val frlayout = findViewById<FrameLayout>(R.id.frlayout)
                    frlayout.visibility = View.VISIBLE
                    val transaction = supportFragmentManager.beginTransaction()
                    fragmentQueue = FragmentQueue.newtance(queuingInfo)
                    transaction.add(R.id.frlayout, fragmentQueue!!)
                    transaction.commit()
                }
            }

            // 2 查看我参加过的正在进行的会议信息
            val sessionInfo = QualerexQueue.getInstance().sessionInfo
            // A live session needs a positive meeting ID and a non-empty call ID; then the user
            // rejoins it instead of waiting.
            if (sessionInfo != null && sessionInfo.meetingID > 0 && !TextUtils.isEmpty(sessionInfo.callID)) {
                //重入会议
                Log.d("视频面签", "查询是否有正在进行的视频")
                VideoSDKHelper.getInstance().showToast("您有正在进行的会议，进入会议")
                // The call and peer IDs are stored on the helper before entering.
                VideoSDKHelper.getInstance().setCallId(sessionInfo.callID)
                VideoSDKHelper.getInstance().setPeerUserId(sessionInfo.peerID)

                enterVideo(
                    ServiceMode.REMOTE_REC,
                    sessionInfo.meetingID,
                    sessionInfo.meetingPswd
                )
                return
            }
        }

        //排队状态回调
        override fun queueStatusChanged(queStatus: QueueStatus?) {
            Log.e("pp", "queueStatusChanged")
        }

        /**
         * 排队回调
         */
        override fun startQueuingRslt(err: CRVIDEOSDK_ERR_DEF?, extInfo: String?) {
            Log.e("pp", "startQueuingRslt")
            // Success repeats the notice-and-show steps, each guarded by its own flag or null
            // check, so running after initQueueDatRslt adds nothing twice.
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                val queuingInfo = QualerexQueue.getInstance().queuingInfo
                if (!queueNoticed) {
                    queueNoticed = true
                    //调用排队接口,通知服务器
                    RepostiorySign.videoQueueNotice(
                        signInfo.businessId,
                        "",
                        queuingInfo.position + 1
                    ).request(this@VideoLoginActivity) {}
                }
                if (fragmentQueue == null) {
                    val frlayout = findViewById<FrameLayout>(R.id.frlayout)
                    frlayout.visibility = View.VISIBLE
                    val transaction = supportFragmentManager.beginTransaction()
                    fragmentQueue = FragmentQueue.newtance(queuingInfo)
                    transaction.add(R.id.frlayout, fragmentQueue!!)
                    transaction.commit()
                }
            } else {
                // Any other result code shows the error and closes the screen.
                VideoSDKHelper.getInstance().showToast("排队失败", err)
                finish()
            }
        }
    }

    // 视频SDK消息回调（掉线、来呼）
    private val mMgrCallback = object : CRMgrCallback() {

        /**
         * 来呼:本人排队成功后，座席方进行接听回呼本人，该回调会有被回呼的会议信息
         */
        override fun notifyCallIn(callID: String?, meetInfo: MeetInfo?, oppursr: String?, param: String?) {
            Log.e("视频面签", "notifyCallIn")
            // Returns without accepting when there is no meeting info or the user has already
            // entered.
            if (meetInfo == null || entered) {
                return
            }

            // 来呼，直接接听并加入会议
            Log.d("视频面签", "notifyCallInddd")
            // The call is accepted first; then the call and peer IDs are stored for the call
            // screen.
            QualerexVideoMgr.getInstance().acceptCall(callID, meetInfo, "")
            // 记录呼叫ID和对端用户ID
            VideoSDKHelper.getInstance().setCallId(callID)
            VideoSDKHelper.getInstance().setPeerUserId(oppursr)
            enterVideo(ServiceMode.REMOTE_REC, meetInfo.ID, meetInfo.pswd)
        }

        override fun lineOff(sdkerr: CRVIDEOSDK_ERR_DEF?) {
            Log.e("pp", "lineOff")
            // On dropping offline the error is shown and the screen closes, which unregisters the
            // callbacks in onDestroy.
            VideoSDKHelper.getInstance().showToast("掉线", sdkerr)
            finish()
        }

    }

    override fun onDestroy() {
        // The SDK singletons outlive this screen: every way out drops its callbacks.
        QualerexVideoMgr.getInstance().unregisterCallback(loginCallBack)
        QualerexQueue.getInstance().unregisterCallback(mQueueCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)
        super.onDestroy()
    }

    /**
     * The lock plus the entered flag let only the first of the resume path and a call-in proceed.
     */
    @Synchronized
    private fun enterVideo(mode: ServiceMode, meetID: Int, meetPswd: String) {
        if (entered) {
            return
        }
        entered = true

        Log.d("视频面签", "enterVideo")
        //注销回调后跳转入会页面
        QualerexVideoMgr.getInstance().unregisterCallback(loginCallBack)
        QualerexQueue.getInstance().unregisterCallback(mQueueCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)

        val intent = Intent(this@VideoLoginActivity, FaceCallActivity::class.java)
        // The mode goes through a static field on FaceCallActivity rather than the intent, so it
        // is set before startActivity.
        FaceCallActivity.mServiceMode = mode
        intent.putExtra("meetID", meetID)
        intent.putExtra("password", meetPswd)
        intent.putExtra("signInfo", signInfo)
        startActivity(intent)
        // finish leads to onDestroy, which unregisters the same callbacks again.
        finish()
    }


}
