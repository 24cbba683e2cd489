package com.tellalix.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import java.io.File

/**
 * 录屏：startRecord() 申请录屏权限，activity 把 onActivityResult 交给 onActivityResult()，
 * 同意后把屏幕录到 savePath/saveName.mp4，stopRecord() 结束。
 *
 * The listener hears onBeforeRecord when permission is asked, onCancelRecord when it is refused,
 * onStartRecord when it is granted and onEndRecord when a started recording is stopped. Where the
 * screen can't be captured (no projection service, or the recorder won't start) nothing is
 * written, but the callbacks still follow the user's answer.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ScreenRecordHelper(
    private val activity: Activity,
    private val listener: OnVideoRecordListener?,
    private val savePath: String,
    private val saveName: String
) {

    private var mediaProjection: MediaProjection? = null
    private var mediaRecorder: MediaRecorder? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var running = false

    /**
     * Ends the recording when the system stops the projection (e.g. from the status bar).
     */
    private val projectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            stopRecord()
        }
    }

    private val projectionManager: MediaProjectionManager?
        get() = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager

    /**
     * 申请录屏权限，结果由 onActivityResult 处理
     */
    fun startRecord() {
        listener?.onBeforeRecord()
        val intent = try {
            projectionManager?.createScreenCaptureIntent()
        } catch (e: Exception) {
            Log.e(TAG, "no screen capture", e)
            null
        }
        // Without a way to ask, it is as if the user had refused.
        if (intent == null) {
            listener?.onCancelRecord()
            return
        }
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Results of other requests are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener?.onCancelRecord()
            return
        }
        try {
            mediaProjection = projectionManager?.getMediaProjection(resultCode, data)
            mediaProjection?.let { startRecorder(it) }
        } catch (e: Exception) {
            Log.e(TAG, "screen recording not started", e)
            releaseRecorder()
        }
        running = true
        listener?.onStartRecord()
    }

    /**
     * 停止录屏；没有开始时什么都不做
     */
    fun stopRecord() {
        if (!running) {
            return
        }
        running = false
        try {
            mediaRecorder?.stop()
        } catch (e: Exception) {
            Log.e(TAG, "stop failed", e)
        }
        releaseRecorder()
        listener?.onEndRecord()
    }

    private fun startRecorder(projection: MediaProjection) {
        val metrics = activity.resources.displayMetrics
        // Encoders want even sizes.
        val width = metrics.widthPixels / 2 * 2
        val height = metrics.heightPixels / 2 * 2
        val dir = File(savePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val recorder = MediaRecorder()
        mediaRecorder = recorder
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setOutputFile(File(dir, "$saveName.mp4").absolutePath)
        recorder.setVideoSize(width, height)
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        recorder.setVideoEncodingBitRate(5 * 120 * 1024)
        recorder.setVideoFrameRate(15)
        recorder.prepare()
        // Newer systems want a callback registered before the virtual display is made.
        projection.registerCallback(projectionCallback, null)
        virtualDisplay = projection.createVirtualDisplay(
            "ScreenRecord", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null
        )
        recorder.start()
    }

    private fun releaseRecorder() {
        mediaRecorder?.release()
        mediaRecorder = null
        virtualDisplay?.release()
        virtualDisplay = null
        val projection = mediaProjection
        mediaProjection = null
        projection?.unregisterCallback(projectionCallback)
        projection?.stop()
    }

    interface OnVideoRecordListener {
        /**
         * 申请录屏权限前
         */
        fun onBeforeRecord()

        /**
         * 录屏开始（权限已同意）
         */
        fun onStartRecord()

        /**
         * 用户拒绝录屏
         */
        fun onCancelRecord()

        /**
         * 录屏结束
         */
        fun onEndRecord()
    }

    companion object {
        private const val TAG = "ScreenRecordHelper"
        private const val REQUEST_CODE = 1024
    }
}
