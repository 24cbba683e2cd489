package com.tellalix.lib_qualerex.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo

/**
 * The liveness screen's base from the Oliveapp sample: it starts the detector and reports through
 * the open callbacks. The detector is native and absent on this host, so a verification that is
 * started fails with [RESULT_NO_DETECTOR].
 */
open class LivenessDetectionMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        window.decorView.post { onInitializeSucc() }
    }

    open fun onInitializeSucc() {}

    open fun onInitializeFail(e: Throwable) {}

    open fun startVerification() {
        window.decorView.post { onLivenessFail(RESULT_NO_DETECTOR, LivenessDetectionFrames()) }
    }

    open fun onLivenessSuccess(livenessDetectionFrames: LivenessDetectionFrames, faceInfo: OliveappFaceInfo) {}

    open fun onLivenessFail(result: Int, livenessDetectionFrames: LivenessDetectionFrames) {}

    open fun close() {
        finish()
    }

    companion object {
        const val RESULT_NO_DETECTOR = 1
    }
}
