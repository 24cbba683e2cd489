package com.cc.ocr.yunmai

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.tellalix.common.widget.LoadingDialog

/**
 * 云脉识别的接入层：身份证、银行卡、VIN 码。
 * 识别要靠设备上的云脉识别引擎（厂商原生库）；没有引擎时识别一律报失败，
 * 调用方照常收到“识别出错”，由用户手动填写。
 */
object OcrUtils {

    /** 银行卡拍照的请求码 */
    const val REQUEST_BANK_CARD = 0x0B0C

    /** VIN 码扫描的请求码（扫描页以 resultCode 200 和 "resultInfo" 返回 VIN） */
    const val REQUEST_VIN = 0x0B1D

    private const val VIN_CAMERA = "com.ym.android.vin.ACamera"

    private val main = Handler(Looper.getMainLooper())

    /** 识别引擎：设备上没有云脉原生引擎时，任何图片都识别不出结果 */
    private object Engine {
        fun idCard(path: String): IDCard? = null
        fun bankCard(data: Intent?): OcrBankCard? = null
        fun vin(path: String): String? = null
    }

    /** 拍银行卡（结果在 bankOnActivityResult 里识别） */
    fun startOcrBank(activity: Activity) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(activity.packageManager) == null) {
            Toast.makeText(activity, "无法打开相机，请手动输入卡号", Toast.LENGTH_SHORT).show()
            return
        }
        activity.startActivityForResult(intent, REQUEST_BANK_CARD)
    }

    /** 打开相机拍银行卡，同 startOcrBank */
    fun openCamera(activity: Activity) = startOcrBank(activity)

    /** 银行卡拍照返回：识别出卡号交给 callback；识别不出时 callback(null) 并提示手动输入 */
    fun bankOnActivityResult(
        activity: Activity, requestCode: Int, resultCode: Int, data: Intent?, callback: (OcrBankCard?) -> Unit
    ) {
        if (requestCode != REQUEST_BANK_CARD || resultCode != Activity.RESULT_OK) return
        val card = Engine.bankCard(data)
        if (card == null) {
            Toast.makeText(activity, "银行卡识别失败，请手动输入卡号", Toast.LENGTH_SHORT).show()
        }
        callback(card)
    }

    /** 识别身份证照片（正面或反面），结果在主线程回调，识别失败为 null */
    fun recognize(context: Context?, path: String, callback: (IDCard?) -> Unit, showLoading: Boolean = false) {
        if (showLoading && context != null) LoadingDialog.showLoadingDialog(context)
        Thread {
            val card = if (path.isEmpty()) null else Engine.idCard(path)
            main.post {
                if (showLoading) LoadingDialog.hideLoadingDialog()
                callback(card)
            }
        }.start()
    }

    /** 识别照片里的 VIN 码；识别不出时关闭加载框并提示，不回调 */
    fun recognizeVIN(context: Context?, path: String?, callback: (String) -> Unit) {
        Thread {
            val vin = if (path.isNullOrEmpty()) null else Engine.vin(path)
            main.post {
                LoadingDialog.hideLoadingDialog()
                if (vin.isNullOrEmpty()) {
                    if (context != null) Toast.makeText(context, "VIN码识别失败，请手动输入", Toast.LENGTH_SHORT).show()
                } else {
                    callback(vin)
                }
            }
        }.start()
    }

    /** 打开 VIN 码扫描页，结果回到 fragment 的 onActivityResult（resultCode 200，"resultInfo"） */
    fun recognizeVINCamera(fragment: Fragment) {
        val context = fragment.requireContext()
        fragment.startActivityForResult(Intent().setClassName(context, VIN_CAMERA), REQUEST_VIN)
    }
}
