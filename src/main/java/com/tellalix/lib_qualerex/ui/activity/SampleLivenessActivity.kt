/*
 * Runs liveness detection through its LivenessDetectionMainActivity parent and reports each
 * outcome by posting a LivenessResultEvent on the default EventBus. Each event is tagged with the
 * requestCode the launcher passed through start. Verification starts once initialisation succeeds.
 * Success posts true with the verification data in Base64, while initialisation failure, detection
 * failure, close and back each post false with no data. An activity restored from saved state is
 * not resumed but redirected to a splash screen looked up by class name.
 */
package com.tellalix.lib_qualerex.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo
import com.oliveapp.libcommon.utility.LogUtil
import com.tellalix.lib_qualerex.bean.evnt.LivenessResultEvent
import com.tellalix.lib_qualerex.utils.Base64Util
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class SampleLivenessActivity : LivenessDetectionMainActivity() {
    private var mPackageByteArray: ByteArray? = null

    private var mProgressDialog: ProgressDialog? = null

    private var requestCode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only state saved by onSaveInstanceState below carries the restart key, so this branch
        // runs for restored instances.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("restart")) {
                /*
                   程序被恢复时, 直接转到启动页
                    */
                try {
                    // The splash class is loaded by name at runtime; if it is missing, the
                    // exception is printed and normal creation continues below.
                    startActivity(Intent(this, Class.forName("com.tellalix.finance.function.login.activity.SplashPageActivity")))
                    finish()
                    // super.onCreate must still run before returning, because Android throws if an
                    // activity skips it.
                    super.onCreate(savedInstanceState)
                    return
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        super.onCreate(savedInstanceState)

        // Defaults to 0 when the launcher passed no extra; every event posted later carries this
        // value.
        requestCode = intent.getIntExtra(SampleLivenessActivity.REQUEST_CODE, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //最小化时保存状态
        outState.putBoolean("restart", true)
    }

    override fun onInitializeSucc() {
        Log.e(TAG, "onInitializeSucc")
        super.onInitializeSucc()
        // Verification starts as soon as the detector reports it is ready, with no user action.
        super.startVerification()
    }

    override fun onInitializeFail(e: Throwable) {
        super.onInitializeFail(e)
        LogUtil.e(TAG, "无法初始化活体检测...", e)
        Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show()
        EventBus.getDefault().post(LivenessResultEvent(requestCode, false, null))
        finish()
    }

    override fun onPause() {
        super.onPause()
        //在 onPause() 时关闭进度框
        if (null != mProgressDialog) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
                mProgressDialog = null
            }
        }
    }


    override fun onLivenessSuccess(livenessDetectionFrames: LivenessDetectionFrames, faceInfo: OliveappFaceInfo) {
        super.onLivenessSuccess(livenessDetectionFrames, faceInfo)
        mPackageByteArray = livenessDetectionFrames.verificationData
        // verificationData is encoded to a Base64 string so the event carries text rather than raw
        // bytes.
        EventBus.getDefault().post(LivenessResultEvent(requestCode, true, Base64Util.bytesToBase64String(mPackageByteArray)))
        finish()
    }

    override fun onLivenessFail(result: Int, livenessDetectionFrames: LivenessDetectionFrames) {
        super.onLivenessFail(result, livenessDetectionFrames)
        Toast.makeText(this, "人脸检测失败", Toast.LENGTH_SHORT).show()

        EventBus.getDefault().post(LivenessResultEvent(requestCode, false, null))
        finish()
    }

    override fun close() {
        // Failure is posted before the parent closes, so listeners get a result even when
        // detection is abandoned.
        EventBus.getDefault().post(LivenessResultEvent(requestCode, false, null))
        super.close()
    }

    override fun onBackPressed() {
        EventBus.getDefault().post(LivenessResultEvent(requestCode, false, null))
        super.onBackPressed()
    }

    companion object {
        val TAG = SampleLivenessActivity::class.java.simpleName

        val REQUEST_CODE = "request_code"
        val REQUEST_RECORD = 9999
        val REQUEST_LIVENESS_LOANER = 1002
        val REQUEST_LIVENESS_COUPLE = 1003
        val REQUEST_LIVENESS_GUARANTOR = 1004

        fun start(context: Activity, requestCode: Int) {
            // Passes requestCode as an intent extra under REQUEST_CODE, which onCreate reads back.
            context.startActivity<SampleLivenessActivity>(REQUEST_CODE to requestCode)
        }
    }
}
