/*
 * Drives a face-signing session from a start screen: the start button asks for location, audio,
 * camera and storage permissions, finds the device location, loads the signing configuration and
 * shows a network speed test dialog. After that, toVideoFaceSign asks for screen capture, starts
 * recording through a bound ScreenRecordService and opens SampleLivenessActivity, whose outcome
 * comes back as a LivenessResultEvent on the EventBus. A successful result sends the captured face
 * image for comparison. A score at or above the configured threshold stops the recording, uploads
 * the video through OSSUtil, saves the LiveVideo record and, after a notice, opens
 * VideoLoginActivity. The LiveVideo object and its single FacePeopleInfo entry are filled in step
 * by step along this path, and recordService must be bound before the screen-capture result
 * arrives.
 */
package com.tellalix.lib_qualerex.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.location.BDLocation
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.tellalix.baidu.BDMapUtils
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.CommDialog
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.lib_qualerex.R
import com.tellalix.lib_qualerex.api.RepostiorySign
import com.tellalix.lib_qualerex.bean.FacePeople
import com.tellalix.lib_qualerex.bean.FacePeopleInfo
import com.tellalix.lib_qualerex.bean.LiveVideo
import com.tellalix.lib_qualerex.bean.evnt.LivenessResultEvent
import com.tellalix.lib_qualerex.constant.VideoSignConfig
import com.tellalix.lib_qualerex.service.ScreenRecordService
import com.tellalix.lib_qualerex.utils.LocationUtils
import com.tellalix.lib_qualerex.utils.SampleScreenDisplayHelper
import com.tellalix.lib_qualerex.widget.SpeedTestDialogFragment
import com.tellalix.lib_qualerex.widget.UploadFileDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/signa/faceStart")
@SuppressLint("NewApi")
class FaceStartActivity : AppCompatActivity(), RxManager {

    /**
     * Read from the "facePeoples" extra in onCreate; later steps dereference it with !!, so they
     * rely on onCreate having reached that assignment.
     */
    private var facePeople: FacePeople? = null
    private var mStartLivenessButton: Button? = null
    private var mCloseLivenessButton: ImageButton? = null
    /**
     * Passed to SampleLivenessActivity.start; the requestCode parameter of onActivityResult hides
     * this field, and that method checks REQUEST_RECORD instead.
     */
    private var requestCode = 801
    private var projectionManager: MediaProjectionManager? = null
    /**
     * Assigned only in onServiceConnected, so reading it before the service binds throws;
     * onDestroy checks isInitialized for that reason.
     */
    lateinit var recordService: ScreenRecordService
    /**
     * Holds the face image from a successful liveness event and is sent to faceContrast in
     * startCheckResult.
     */
    private var base64: String? = null
    /**
     * Collects app version, business id, network label, address, similarity score and video
     * details, and is posted whole by uploadFaceResult.
     */
    var liveVideo = LiveVideo()
    var facePeopleInfo = FacePeopleInfo()

    /**
     * Part of RxManager; a null disposable is ignored, and everything added is cleared in
     * onDestroy.
     */
    override fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    fun clearDisposables() {
        disposables.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bundle carrying "restart" means the activity is being recreated after
        // onSaveInstanceState; it then hands over to the splash activity, loaded by class name,
        // instead of resuming mid-session.
        if (savedInstanceState != null &&
            savedInstanceState.containsKey("restart")
        ) {
            try {
                val cls = Class.forName("com.tellalix.finance.function.login.activity.SplashPageActivity")
                startActivity(Intent(this, cls))
                finish()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // requestWindowFeature has to come before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(decideWhichLayout())

        EventBus.getDefault().register(this)
        // The cast needs the extra that start puts in; a missing extra makes the cast throw here.
        facePeople = intent.getSerializableExtra("facePeoples") as FacePeople
        mStartLivenessButton = findViewById<Button>(R.id.oliveappStartLivenessButton)
        mCloseLivenessButton = findViewById<ImageButton>(R.id.oliveappCloseLivenessButton)
        mCloseLivenessButton!!.setOnClickListener { finish() }
        mStartLivenessButton!!.setOnClickListener { requestPermission() }
        liveVideo.appVersion = AppUtils.getAppVersionName()
        liveVideo.lrId = facePeople!!.businessId

        // The enum name is mapped to a short label; any other type, for example no connection or
        // 5G, gets the unknown-network text.
        val netType = NetworkUtils.getNetworkType().name
        liveVideo.network = when (netType) {
            NetworkUtils.NetworkType.NETWORK_WIFI.name -> "WIFI"
            NetworkUtils.NetworkType.NETWORK_4G.name -> "4G"
            NetworkUtils.NetworkType.NETWORK_3G.name -> "3G"
            NetworkUtils.NetworkType.NETWORK_2G.name -> "2G"
            else -> "未知网络"
        }
        facePeople?.let {
            facePeopleInfo.cardBackPath = it.cardBackPath
            facePeopleInfo.cardFacePath = it.cardFacePath
            facePeopleInfo.cardId = it.cardId
            facePeopleInfo.type = it.type
            facePeopleInfo.faceStatus = it.faceState
            facePeopleInfo.name = it.name
            facePeopleInfo.loanChannel = it.loanChannel
        }
        // This entry is the one uploadLiveVideo later reads back as facePeopleVos[0].
        liveVideo.facePeopleVos.add(facePeopleInfo)
        //绑定录屏服务
        val intent = Intent(this, ScreenRecordService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; recordService is filled asynchronously
        // in connection.onServiceConnected.
        bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is read back in onCreate so that a recreated instance goes to the splash
        // activity.
        outState.putBoolean("restart", true)
    }

    private fun location() {
        LocationUtils.getInstense().refreshLocation(object : LocationUtils.RefreshLocationListener {
            override fun onLocation(location: BDLocation?) {
                LoadingDialog.hideLoadingDialog()
                // Only GPS, network, offline and cached fixes count as success; for example, a fix
                // of type TypeGpsLocation stores addrStr and moves on to startSpeed.
                if (location!!.locType == BDLocation.TypeGpsLocation || location!!.locType == BDLocation.TypeNetWorkLocation || location!!.locType == BDLocation.TypeOffLineLocation || location!!.locType == BDLocation.TypeCacheLocation) {
                    liveVideo.location = location!!.addrStr
                    BDMapUtils.stopLocation()
                    startSpeed()
                } else {
                    // Any other locType appears in the dialog title, and confirming finishes the
                    // activity.
                    CommDialog.Builder(this@FaceStartActivity)
                        .setTitle("定位失败(" + location!!.locType + ")")
                        .setMessage("请确保应用定位权限开启再进行面签。")
                        .setConfirmButton("确定") { finish() }
                        .show()
                }
            }

        })
    }

    fun startSpeed() {
        // The dialog is built in the config callback because it reads netConfig from
        // VideoSignConfig.accountVo, which that load fills; a null businessId becomes the text
        // "null".
        VideoSignConfig.loadSystemConfig(this, facePeople!!.custType, facePeople!!.businessId) {
            val dialog =
                SpeedTestDialogFragment.newtance(
                    VideoSignConfig.accountVo?.netConfig,
                    facePeople?.businessId.toString()
                )
            val ft = supportFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            dialog.show(ft, "check network")
        }


    }

    override fun onResume() {
        super.onResume()
        // The start button is re-enabled on every resume.
        enableStartButton(true)
    }

    fun enableStartButton(enable: Boolean) {
        mStartLivenessButton!!.isEnabled = enable
    }

    private fun requestPermission(): Boolean {
        // All five permissions are requested together; the granted callback starts location().
        AndPermission.with(this as Activity)
            .permission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .onGranted(Action {
                location()
            })
            .onDenied(Action { permissions ->
                for (permission in permissions) {
                    when (permission) {
                        Manifest.permission.ACCESS_FINE_LOCATION -> {
                            Toast.makeText(this, "请打开GPS定位权限，确保APP正常运行", Toast.LENGTH_LONG).show()
                        }
                        Manifest.permission.READ_EXTERNAL_STORAGE -> {
                            Toast.makeText(this, "请打开存储读写权限，确保APP正常运行", Toast.LENGTH_LONG).show()
                        }
                        Manifest.permission.CAMERA -> {
                            Toast.makeText(this, "没有摄像头权限我什么都做不了哦!", Toast.LENGTH_LONG).show()
                        }
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            Toast.makeText(this, "请打开存储读写权限，确保APP正常运行", Toast.LENGTH_LONG).show()
                        }
                        Manifest.permission.RECORD_AUDIO -> {
                            Toast.makeText(this, "请打开录音权限，确保APP正常运行", Toast.LENGTH_LONG).show()
                        }

                    }
                }
            })
            .start()
        // The result is always true, and the click listener ignores it.
        return true
    }

    @SuppressLint("SourceLockedOrientationActivity") private fun decideWhichLayout():Int {
        // Stays -1 when the helper reports no fixed orientation or a type other than landscape or
        // portrait.
        var layout = -1

        val type = SampleScreenDisplayHelper.getFixedOrientation(this)
        if (type != null) {
            when (type) {
                // A fixed landscape orientation locks tablets to landscape with the landscape
                // layout, while phones keep the portrait phone layout without changing the
                // requested orientation.
                SampleScreenDisplayHelper.OrientationType.LANDSCAPE -> {
                    if (!SampleScreenDisplayHelper.ifThisIsPhone(this)) {
                        // Tablets are locked to landscape
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

                        layout = R.layout.oliveapp_sample_start_landscape
                    } else {
                        // Landscape phones use the portrait phone layout
                        layout = R.layout.oliveapp_sample_start_portrait_phone
                    }
                }
                // A fixed portrait orientation picks the layout by device type only, with no
                // orientation request.
                SampleScreenDisplayHelper.OrientationType.PORTRAIT -> {
                    if (SampleScreenDisplayHelper.ifThisIsPhone(this)) {
                        layout = R.layout.oliveapp_sample_start_portrait_phone
                    } else {
                        layout = R.layout.oliveapp_sample_start_portrait_tablet
                    }

                }
                else -> {
                }
            }
        }
        return layout
    }

    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {}

        // The binder is cast to ScreenRecordService.RecordBinder, so the service must return that
        // type; the config gets two fixed values plus the current display density.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            recordService =
                    (service as ScreenRecordService.RecordBinder).getRecordService()
            val mDisplayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
            recordService.setConfig(320, 480, mDisplayMetrics.densityDpi)
        }
    }

    fun toVideoFaceSign() {
        // Entry point into the recorded part of the flow.
        requestRecordScreen()
    }

    private fun requestRecordScreen() {
        // Below Lollipop there is no MediaProjection, so the liveness check starts without a
        // recording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager =
                    getSystemService(android.content.Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // The system consent screen returns through onActivityResult with REQUEST_RECORD.
            val permissionIntent = projectionManager!!.createScreenCaptureIntent()
            startActivityForResult(
                permissionIntent,
                SampleLivenessActivity.REQUEST_RECORD
            )
        } else {
            startLivenessCheck()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requires recordService to be bound by now, since it is used without a check.
        if (requestCode == SampleLivenessActivity.REQUEST_RECORD) {
                if (resultCode == RESULT_OK) {
                    // The projection is created from this consent result and handed to the service
                    // before any recording starts.
                    recordService.setProjection(
                        projectionManager!!.getMediaProjection(resultCode, data!!)
                    )
                    // The threshold is 1024 * 1024 * 100 = 104,857,600. Space below it asks the
                    // user whether to continue; space at or above it starts the recorded
                    // liveness check, as continuing does.
                    if (recordService.getUsableSpace() < 1024 * 1024 * 100){
                        showUsableSpaceDialog()
                    }else {
                        recordService.startRecord()
                        startLivenessCheck()
                    }
                } else {
                    // Refused consent leads to a dialog that can ask again.
                    showRequestRecordDialog()
                }
            }
    }



    private fun showUsableSpaceDialog() {
        CommDialog.Builder(this)
            .setTitle("提示")
            .setMessage("当前剩余存储空间较小，建议您清理部分存储空间后再进行面签")
            .setCancelButton("退出清理") {
                finish()
            }
            .setConfirmButton("继续面签") {
                recordService.startRecord()
                startLivenessCheck()
            }
            .show()
    }

    /**
     * Delivered on the main thread to this instance between its register call in onCreate and its
     * unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealLivenessResult(event: LivenessResultEvent) {
        if (event.isSuccess) {
            base64 = event.base64
            startCheckResult()
        } else {
            // A failed liveness check ends the session with a toast.
            ToastUtil.toast(this,"面签失败")
            finish()
        }

    }

    private fun showRequestRecordDialog() {
        CommDialog.Builder(this)
            .setTitle("提示")
            .setMessage("请允许录制屏幕功能，否则将不能进行面签")
            .setCancelable(false)
            .setCancelButton("取消") {
                finish()
            }
            .setConfirmButton("继续面签") {
                startActivityForResult(
                    projectionManager!!.createScreenCaptureIntent(),
                    SampleLivenessActivity.REQUEST_RECORD
                )
            }
            .show()
    }

    private fun startLivenessCheck() {
        SampleLivenessActivity.start(this, requestCode)
    }
    private val disposables = CompositeDisposable()

    /**
     * 开始人脸对比
     */
    private fun startCheckResult() {

        // The loading dialog cannot be cancelled; it is hidden in the OSS upload callbacks.
        LoadingDialog.showLoadingDialog(this, "人脸比对中...", false)
        RepostiorySign.faceContrast(
            base64!!,
            facePeople!!.businessId,
            facePeople!!.custType
        ).request(
            this,
            {
                // A null or empty score is treated as too low.
                if (it.isNullOrEmpty()) {
                    showFailDialog("相似度太低：相似度$it")
                }else {
                    // Both sides are parsed as Int; for example, a score "85" with threshold "80"
                    // goes on to upload, while "79" shows the failure dialog; a threshold missing
                    // from accountVo makes the !! throw.
                    if (it!!.toInt() < VideoSignConfig.accountVo?.videoScoreThreshold!!.toInt()) {
                        showFailDialog("相似度太低：相似度$it")
                    } else {
                        //保存视频信息
                        uploadLiveVideo(it)
                    }
                }
            },
            { _ ->
                showFailDialog("人脸比对请求失败，请稍后重试")
            })
    }

    private fun showFailDialog(msg: String) {
        // Recording stops before the dialog so that the file is finalised; confirming finishes the
        // activity.
        recordService.stopRecord()
        CommDialog.Builder(this)
            .setTitle("人脸比对失败")
            .setMessage(msg)
            .setCancelable(false)
            .setConfirmButton("确定") { finish() }
            .show()
    }

    fun uploadLiveVideo(result: String?) {
        // Recording has to stop before getRecordFile so that the upload covers the finished video.
        recordService.stopRecord()
        val file = recordService.getRecordFile()

        if (file == null) {
            Toast.makeText(this,"获取人脸比对文件失败",Toast.LENGTH_SHORT).show()
            finish()

        } else {
            // Queue name, score and file name are written only when accountVo is loaded.
            val info = liveVideo.facePeopleVos[0]
            VideoSignConfig.accountVo?.let {
                info.queueName = it.queue
                info.similarityDegree = result
                info.videoName = file.name
            }
            // The last lambda receives a name from OSSUtil and overwrites videoName with it.
            OSSUtil.instance()?.uploadVideo(file.path,object :OSSUtil.ossUploadCallBack{
                override fun onSuccess(imgPath: String?) {
                    LoadingDialog.hideLoadingDialog()
                    println("上传成功$imgPath")
                    VideoSignConfig.accountVo?.let {
                        // The uploaded path becomes liveVideoUrl, again only when accountVo is
                        // set.
                        info.liveVideoUrl = imgPath
                    }
                    // runOnUiThread moves the follow-up onto the main thread, which the requests
                    // and dialogs after it need.
                    runOnUiThread {
                        uploadFaceResult()
                    }
                }

                // Progress is only logged.
                override fun onProgress(pro: Int) {
                    Log.e("onProgress","==="+pro)
                }

                // A failed upload hides the loading dialog, tells the user and moves on to the
                // connection notice.
                override fun onFailure(err: String?) {
                    LoadingDialog.hideLoadingDialog()
                    println("上传失败$err")
                    runOnUiThread {
                        uploadRecordFail()
                    }
                }

            },{
                    name ->
                VideoSignConfig.accountVo?.let {
                    info.videoName = name
                }
            })
        }

    }

    fun uploadFaceResult() {
        // Posts the filled liveVideo; success goes on to the connection notice, and failure shows
        // a toast but leaves the user on this screen.
        RepostiorySign.saveLiveVideo(liveVideo).request(
            this,
            {
                Log.e("uuuu","=======uploadFaceResult=====")
               startVideoSign()
            },
            { _ ->
               Toast.makeText(this,"获取人脸比对文件失败",Toast.LENGTH_SHORT).show()
            })
    }




    private fun toNext(isSuccess: Boolean, msg: String) {
        // On success, a running recording is stopped and handed to compressVideo, or the flow goes
        // straight to the notice if nothing is recording; failure stops recording, shows msg and
        // finishes.
        if (isSuccess) {
            if (recordService.isRunning()){
                recordService.stopRecord()
                compressVideo()
            }else {
                startVideoSign()
            }

        } else {
            recordService.stopRecord()
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            finish()

        }

    }


    private fun compressVideo() {
        val file = recordService.getRecordFile()
        // A missing recording file ends the session with a toast.
        if (file == null) {
            Toast.makeText(this,"获取人脸比对文件失败",Toast.LENGTH_SHORT).show()
            finish()
        } else {
          uploadRecordFile(file)
        }
    }
    private fun uploadRecordFile(file: File){

        // Cancelling the upload dialog finishes the activity.
        val dialog = UploadFileDialog(this).apply {
            var isCancel = false
            setOnCancelListener {
                isCancel = true
                finish()
            }
            show()
        }
    }



    private fun saveLiveVideoInfo(url: String) {

    }

    private fun uploadRecordFail() {
        ToastUtil.toast(this,"上传人脸对比文件失败")
        // A failed upload is reported and the session still carries on to the video sign notice.
        startVideoSign()
    }

    private fun startVideoSign() {

        // Only the confirm button leaves this dialog, because it cannot be cancelled.
        CommDialog.Builder(this)
            .setTitle("提示")
            .setMessage("视频面签建立连接会有一定时长，屏幕会出现黑屏，请耐心等待，不要退出。")
            .setCancelable(false)
            .setConfirmButton("确定") {
                startFace()
            }
            .show()
    }

    private fun startFace() {

        // Only a success callback is given; on success VideoLoginActivity opens with the same
        // FacePeople and this activity finishes.
        RepostiorySign.startFace(
            facePeople!!.custType,
            facePeople!!.businessId
        ).request(
            this,
            { _ ->
                VideoLoginActivity.start(this, facePeople!!)
                finish()
            })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Stops any recording and deletes the last record file, but only if the service ever
        // connected.
        if (::recordService.isInitialized) {
            recordService.stopRecord()
            recordService.deleteLastRecordFile()
        }
        // The restore path finishes before binding.
        if (facePeople != null) unbindService(connection)
        // Cancels the Rx requests registered through addDisposable.
        clearDisposables()
        super.onDestroy()
    }


    companion object {
        private val TAG = FaceStartActivity::class.java!!.getSimpleName()
        private val PERMISSION_READ_EXTERNAL_STORAGE = 101
        private val PERMISSION_WRITE_EXTERNAL_STORAGE = 102
        private val PERMISSION_CAMERA = 103
        private val PERMISSION_FINE_LOCATION = 104
        private val PERMISSION_AUDIO = 105

        /**
         * Puts facePeople under the "facePeoples" key that onCreate reads back; FacePeople must be
         * Serializable for the cast to work.
         */
        fun start(context: Context, facePeople: FacePeople) {

            val starter = Intent(context, FaceStartActivity::class.java).apply {
                putExtra("facePeoples", facePeople as Serializable)
            }

            context.startActivity(starter)
        }


    }
}
