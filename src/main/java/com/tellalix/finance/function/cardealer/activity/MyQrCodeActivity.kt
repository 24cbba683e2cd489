/*
 * Shows a QR code built from the "json" intent extra and the "code" extra as text, and lets the
 * user store the QR image as a JPEG. initView creates the bitmap and keeps it in mBitmap. The save
 * button later hands that field to saveImageToGallery, which writes the file under external
 * storage and asks the media scanner to index it. Saving therefore depends on initView having run
 * first.
 */
package com.tellalix.finance.function.cardealer.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.utils.Base64
import com.yzq.zxinglibrary.encode.CodeCreator
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyQrCodeActivity : BaseActivity(R.layout.activity_my_qr_code) {

    override fun getPageName(): String {
        return "我的车商二维码及编号"
    }

    override fun initView() {
        val barTitle = findViewById<TextView>(R.id.tv_commonBar_title)
        barTitle.text = getPageName()
        findViewById<ImageView>(R.id.iv_commonBar_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // The success or failure toast depends only on whether the write finished without an
            // I/O exception.
            if (saveImageToGallery(mBitmap)) {
                ToastUtil.toast(this, "保存成功")
            } else {
                ToastUtil.toast(this, "保存失败")
            }
        }
        val json = intent.getStringExtra("json")

        val code = intent.getStringExtra("code")
        code?.let {
            findViewById<TextView>(R.id.tvNum).text = it
        }
        // The 600 by 600 bitmap is both shown and kept through also, so the save button writes
        // exactly the image on screen.
        findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(
            CodeCreator.createQRCode(
                json,
                600,
                600,
                null
            ).also { mBitmap = it })

    }

    @Throws(Exception::class)
    fun base64Encode(str: String): String {
        val encoder = Base64.getEncoder()
        return encoder.encodeToString(str.toByteArray(charset("UTF-8")))
    }

    var mBitmap: Bitmap? = null

    /**
     * 保存图片到相册
     */
    private fun saveImageToGallery(bmp: Bitmap?): Boolean {
        // 首先保存图片
        val storePath =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "惠商车服"
        val appDir = File(storePath)
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        //时间戳
        val timeStamp = System.currentTimeMillis()
        // The name uses second precision, so two saves in the same second resolve to the same file
        // and the later one replaces the earlier.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val sd = sdf.format(Date(timeStamp))
        val fileName = "$sd.jpg"
        val file = File(appDir, fileName)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            bmp?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()

            // 最后通知图库更新
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                        File(file.path)
                    )
                )
            )
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The finally block closes the stream on every path, including after the return true
            // above, and a close error is only printed.
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached only after one of the catch blocks ran.
        return false
    }
}
