/*
 * Records the device screen to an MP4 file by mirroring a MediaProjection into a VirtualDisplay
 * that draws onto a MediaRecorder surface. A client binds, reaches the instance through
 * RecordBinder, hands over a projection with setProjection, optionally sets size and dpi with
 * setConfig, then calls startRecord. Pause, resume and stop follow, each gated by the shared
 * running and paused flags. Every start builds a new recorder and a new file named by a timestamp,
 * whose path is kept in filePath for getRecordFile and deleteLastRecordFile. Stopping also stops
 * and drops the projection, so another recording needs a fresh setProjection call.
 */
package com.tellalix.lib_qualerex.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.tellalix.lib_qualerex.constant.VideoSignConfig
import java.io.File
import java.io.IOException

/**
 * Silences lint's API-level warnings for calls such as MediaRecorder.pause and resume.
 */
@SuppressLint("NewApi")
class ScreenRecordService : Service() {
    /**
     * Set in onCreate so the release calls in onDestroy and initRecorder always have an instance
     * to act on.
     */
    private lateinit var mediaRecorder: MediaRecorder
    private var virtualDisplay: VirtualDisplay? = null
    private var mediaProjection: MediaProjection? = null
    /**
     * Absolute path of the current or last recording; null before the first start and after
     * deleteLastRecordFile.
     */
    private var filePath: String? = null
    private var width: Int = 720 //宽(默认720)
    private var height: Int = 1080 //高(默认1080)
    /**
     * Density passed to createVirtualDisplay; stays 0 until setConfig supplies a value.
     */
    private var dpi: Int = 0
    private var running: Boolean = false //运行状态
    private var paused: Boolean = false

    override fun onBind(intent: Intent?): IBinder {
        return RecordBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Asks the system to recreate the service after it is killed; the start intent itself is
        // not read.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        running = false
        // This recorder is never configured here; initRecorder releases and replaces it at each
        // start.
        mediaRecorder = MediaRecorder()
    }

    override fun onDestroy() {
        // Stopping first lets a running recording finish before the display, projection and
        // recorder are released.
        stopRecord()
        virtualDisplay?.release()
        mediaProjection?.stop()
        mediaProjection = null
        mediaRecorder.release()
        super.onDestroy()
    }

    fun setProjection(mediaProjection: MediaProjection) {
        this.mediaProjection = mediaProjection
    }

    /**
     * These values are read only when startRecord runs, so changes affect the next recording, not
     * the current one.
     */
    fun setConfig(width: Int, height: Int, dpi: Int) {
        this.width = width
        this.height = height
        this.dpi = dpi
    }

    fun isRunning(): Boolean {
        return running
    }

    fun startRecord() {
        // Without a projection there is nothing to capture, and a second start while running is
        // ignored.
        if (mediaProjection == null || running) {
            return
        }

        initRecorder() //初始化录屏器
        try {
            createVirtualDisplay() //使用VirtualDisplay对接MediaRecorder
            mediaRecorder.start() //开始录屏
        } catch (e: IllegalStateException) {
            Log.e("ScreenRecordService", "startRecord failed", e)
            virtualDisplay?.release()
            virtualDisplay = null
            mediaRecorder.reset()
            return
        }
        running = true //正在录制
    }

    /**
     * 暂停录制
     */
    fun pauseRecord() {
        // Only a running recording that is not already paused can pause.
        if (mediaProjection == null || paused || !running) {
            return
        }
        paused = true
        mediaRecorder.pause()
    }

    /**
     * 恢复录制
     */
    fun resumeRecord() {
        // Only a running recording that is currently paused can resume.
        if (mediaProjection == null || !paused || !running) {
            return
        }
        paused = false
        mediaRecorder.resume()
    }

    /**
     * 停止录制
     */
    fun stopRecord() {
        try {
            if (!running) {
                return
            }
            // running is cleared first, so a repeated stop returns early; a failing recorder stop
            // is logged and its unusable output file deleted, other exceptions are swallowed.
            running = false
            paused = false
            try {
                mediaRecorder.stop()
            } catch (e: RuntimeException) {
                Log.e("ScreenRecordService", "stopRecord failed", e)
                deleteLastRecordFile()
            }
            // reset returns the recorder to its idle state; the next start replaces it anyway in
            // initRecorder.
            mediaRecorder.reset()
            virtualDisplay?.release()
            mediaProjection?.stop()
            // With the projection gone, startRecord returns early until setProjection is called
            // again.
            mediaProjection = null
        } catch (e: Exception) {
        }
    }

    /**
     * 初始化 MediaRecorder
     */
    private fun initRecorder() {
        // A fresh recorder is built for each recording, releasing and replacing the previous one.
        mediaRecorder.release()
        mediaRecorder = MediaRecorder()
        // MediaRecorder needs the source first, then the output format, then file, size, encoder
        // and rates, with prepare last.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        val outputDir = File(VideoSignConfig.RECORD_FILE_DIR)
        createOrExistsDir(outputDir)
        // Epoch milliseconds name the file, so recordings get distinct names unless two start in
        // the same millisecond.
        val fileName = "${System.currentTimeMillis()}.mp4"
        val file = File(VideoSignConfig.RECORD_FILE_DIR, fileName)
        filePath = file.absolutePath
        Log.e("ppp","===${filePath}")
        mediaRecorder.setOutputFile(filePath)
        mediaRecorder.setVideoSize(width, height) //after setVideoSource(), setOutFormat()
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264) //after setOutputFormat()
        // 5 * 120 * 1024 = 614,400 bits per second, paired with a frame rate of 7 frames per
        // second.
        mediaRecorder.setVideoEncodingBitRate(5 * 120 * 1024) //after setVideoSource(), setOutFormat()
        mediaRecorder.setVideoFrameRate(7)
        try {
            // A failed prepare is only printed here; the start() call in startRecord then throws
            // and is caught there.
            mediaRecorder.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun createOrExistsDir(file: File?): Boolean {
        // Returns true when the path is already a directory or mkdirs creates it, and false for
        // null or for an existing plain file.
        return file != null && (if (file.exists()) file.isDirectory else file.mkdirs())
    }

    fun getRecordFile(): File? {
        // Returns null when no path is stored or the file is not on disk.
        if (!TextUtils.isEmpty(filePath)) {
            val file = File(filePath!!)
            if (file.exists()) {
                return file
            }
        }
        return null
    }

    fun deleteLastRecordFile() {
        val file = getRecordFile()
        file?.delete()
        // Clearing the path makes getRecordFile return null until the next recording starts.
        filePath = null
    }

    fun getUsableSpace(): Long {
        try {
            val storageDir = File(VideoSignConfig.RECORD_FILE_DIR)
            // A folder that doesn't exist yet reports no space at all.
            createOrExistsDir(storageDir)
            return storageDir.usableSpace
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception while querying falls through to Long.MAX_VALUE rather than zero.
        return Long.MAX_VALUE
    }

    /**
     * 创建虚拟 Display
     */
    fun createVirtualDisplay() {
        // Mirrors the screen at the configured size and dpi into the recorder's surface; stays
        // null without a projection. Android 14 refuses a capture without a registered callback.
        mediaProjection?.registerCallback(object : MediaProjection.Callback() {}, null)
        virtualDisplay = mediaProjection?.createVirtualDisplay("MainScreen", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.surface, null, null)
    }

    /**
     * onBind returns this local binder; a client casts the IBinder to this type and calls
     * getRecordService to reach the service instance.
     */
    inner class RecordBinder : Binder() {
        fun getRecordService(): ScreenRecordService {
            return this@ScreenRecordService
        }
    }
}
