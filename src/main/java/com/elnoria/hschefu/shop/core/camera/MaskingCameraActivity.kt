/*
 * Shows a camera preview behind a card-outline overlay and saves one photo to a file the caller
 * chooses. The caller supplies the output Uri and an optional fallback path. The camera is opened
 * when the preview surface is created and released when it is destroyed, so the shared camera
 * field is non-null only while the surface exists. Touching the overlay starts autofocus and
 * blocks the shutter until focus succeeds and a beep plays. The picture callback writes the JPEG,
 * asks the media scanner to index it and finishes with RESULT_OK and the saved path.
 */
package com.elnoria.hschefu.shop.core.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView

import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.base.setPictureSize

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.jetbrains.anko.debug
import org.jetbrains.anko.info

class MaskingCameraActivity : BaseActivity() {

    /**
     * This default is replaced in onCreate by the "type" extra.
     */
    private var type = C.card.CARD_FRONT

    /**可以拍照标识*/
    private var safeToTakePicture = true
    private var imgUri: Uri? = null
    private var imgPath: String? = null

    override fun getLayoutResource(): Int {
        return R.layout.act_masking
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "output" extra must be present and must be a Uri, or onCreate throws.
        imgUri = intent.extras!!.get("output") as Uri
        imgPath = getIntent().getStringExtra("path")
        type = getIntent().getStringExtra("type")

        // If "type" matches none of the three constants, the overlay keeps the image from the
        // layout.
        if (type == C.card.CARD_FRONT) {
            findViewById<ImageView>(R.id.masking).setImageResource(R.mipmap.card_front)
        } else if (type == C.card.CARD_POSITIVE) {
            findViewById<ImageView>(R.id.masking).setImageResource(R.mipmap.card_positive)
        } else if (type == C.card.CARD_OPPOSITE) {
            findViewById<ImageView>(R.id.masking).setImageResource(R.mipmap.card_opposite)
        }
        // Each touch clears the shutter flag before autofocus. If focus fails the flag stays
        // false, so taps on the shutter do nothing until a later touch focuses. Touching before
        // the surface exists throws, because camera is still null. Returning false leaves the
        // event to other handlers.
        findViewById<ImageView>(R.id.masking).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v:View, event: MotionEvent):Boolean {
                safeToTakePicture = false
                camera!!.autoFocus(myAutoFocusCallback)
                return false
            }

        })


        val surfaceView = findViewById<SurfaceView>(R.id.surfaceview)
        val holder = surfaceView.holder
        holder.setKeepScreenOn(true)//屏幕常亮
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL)
        // The callback below opens and releases the camera, which ties the camera's lifetime to
        // the surface.
        holder.addCallback(MySurfaceCallback())
        holder.lockCanvas()
    }

    /**监听返回按钮*/
    fun finishCemera(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }


    /**拍照*/
    fun takepicture(v: View) {
        // The picture size is applied on every tap, even when the shot is then skipped.
        setPictureSize(camera!!)
        try {
            // While autofocus is pending, the tap is ignored without any message.
            if (safeToTakePicture) {
                camera!!.takePicture(null, null, mPictureCallback);
            }
        } catch (e: Exception) {
            // A failure from takePicture shows a retry toast, and the activity stays open.
            TToast(this, "拍照失败，请重试")
        }

    }

    private var screenHeight: Int = 0

    //SurfaceHolder.Callback回调函数
    private inner class MySurfaceCallback : SurfaceHolder.Callback {
        override// 当surfaceview创建时开启相机
        fun surfaceCreated(holder: SurfaceHolder) {
            try {
                // Only IOException, which setPreviewDisplay can throw, is caught here.
                camera = Camera.open()

                camera!!.also {
                    it.setPreviewDisplay(findViewById<SurfaceView>(R.id.surfaceview).holder)
                }.startPreview()

            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        override// 当surfaceview关闭时，释放相机
        fun surfaceDestroyed(holder: SurfaceHolder) {

            // Setting the field to null after release stops any later use of the released camera.
            if (camera != null) {
                camera!!.release()
                camera = null
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int,
                                    height: Int) {


        }
    }

    private val myAutoFocusCallback = object : Camera.AutoFocusCallback {
        override fun onAutoFocus(success: Boolean, camera: Camera?) {
            info("聚焦完成，，，，")
            if (success) {
                tone?.release()
                // The previous generator is released first, so at most one ToneGenerator is held
                // at a time.
                tone = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
                tone!!.startTone(ToneGenerator.TONE_PROP_BEEP2)
                safeToTakePicture = true
            }
        }
    }
    private var mShutterCallback = Camera.ShutterCallback {
    }


    private var tone: ToneGenerator? = null
    /**
     * This runs once per capture and always ends the activity, whether it succeeds or fails.
     */
    private var mPictureCallback: Camera.PictureCallback = object : Camera.PictureCallback {
        // data是保存的图片了
        override fun onPictureTaken(data: ByteArray, camera: Camera) {

            // The JPEG bytes are decoded into a full bitmap and then encoded again below at
            // quality 100.
            var mBitmap: Bitmap = BitmapFactory.decodeByteArray(data, 0, data.size);
            try {
                var file: File
                try {
                    // If imgUri is null, the path is null and File throws a NullPointerException.
                    // The catch below then uses the "path" extra instead.
                    file = File(imgUri?.path)
                    if (!file.exists()) {
                        //先得到文件的上级目录，并创建上级目录，在创建文件
                        file.parentFile?.mkdirs();
                        //创建文件
                        file.createNewFile();
                    }
                } catch (e: Exception) {
                    // If this fallback also fails, the exception reaches the outer handlers.
                    file = File(imgPath)
                    if (!file.exists()) {
                        //先得到文件的上级目录，并创建上级目录，在创建文件
                        file.parentFile?.mkdirs();
                        //创建文件
                        file.createNewFile();
                    }
                }
                //创建文件输出对象
                val outputStream = BufferedOutputStream(FileOutputStream(file));
                try {
                    //将图片压缩到流中
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                //发送广播，通知图库更新
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri));
                // The result carries the launching intent with "path" set to the Uri path. This is
                // the Uri path even when the file was written to the fallback path.
                setResult(Activity.RESULT_OK, intent.putExtra("path", imgUri?.path))
                finish()
                debug("保存成功")
            } catch (e: IOException) {
                e.printStackTrace()
                TToast(this@MaskingCameraActivity, "保存失败,不能写入存储卡")
                finish()
            } catch (e: Exception) {
                finish()
            }
        }
    }
    /**
     * This field is shared by the surface callback, the touch handler and takepicture, and it is
     * null outside the surface's lifetime.
     */
    private var camera: Camera? = null
}
