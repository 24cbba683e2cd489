/*
 * Runs an identity verification while the screen is being recorded, then uploads that recording
 * and reports the outcome through a Boolean callback. A `start` overload builds a
 * ScreenRecordHelper on directoryPath and fileName and starts recording. Once recording begins, it
 * fetches a token through `Api.token` and hands it to `startAuthen`, which runs RPVerify and stops
 * the recording when verification finishes. On a pass, `Api.result` is called, and a
 * `verifyStatus` of 1 leads to `uploadRecordFile`. That function uploads the mp4 through OSSUtil,
 * sends its path with `Api.liveDetectionUrl`, then calls `Api.realName` and opens
 * VerifyRealNameActivity before reporting true.
 */
package com.tellalix.finance.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.blankj.utilcode.util.PathUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ScreenRecordHelper
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.function.my.activity.VerifyRealNameActivity
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.function.other.UploadFileDialog
import com.tellalix.finance.network.Api
import com.tellalix.model.StaticUserInfo
import org.greenrobot.eventbus.EventBus

object StartRealAuthenUtils {

    /**
     * Recording folder on external storage. uploadRecordFile adds "/", fileName and ".mp4" to it
     * to find the file to upload.
     */
    private var directoryPath = PathUtils.getExternalStoragePath() + "/tenMing"
    /**
     * Fixed once per process, so every recording reuses this one file name. uploadRecordFile
     * rebuilds the upload path from directoryPath and fileName, so both must stay the values
     * passed to ScreenRecordHelper.
     */
    private var fileName = System.currentTimeMillis().toString()

    /**
     * Passes the activity result to the helper held in the field, which only the two-argument
     * start assigns. Results with null data, and calls below Lollipop, are dropped.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (data != null) {
                helper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Passed to startAuthen so the recording can be stopped once verification reports a result.
     */
    var helper: ScreenRecordHelper? = null
    /**
     * Sends type 0 and an empty reqId downstream. The context is cast to Activity here and to
     * BaseActivity for the token request, so it must be both.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun start(
        context: Context,
        resultBack: (Boolean) -> Unit
    ): ScreenRecordHelper {
        helper = ScreenRecordHelper(context as Activity, object : ScreenRecordHelper.OnVideoRecordListener {
            override fun onBeforeRecord() {
                println("录屏前")
            }

            override fun onCancelRecord() {
                // Cancelling the recording reports false, and no token is requested.
                ToastUtil.toast(context, "录屏取消")
                resultBack(false)

            }

            override fun onEndRecord() {
                println("录屏结束")
            }

            override fun onStartRecord() {
                // The token is requested only after recording has started, so the whole
                // verification happens while the screen is recorded.
                println("录屏开始 ")
                Api.token().request(
                    context as BaseActivity,
                    {
                        val bizId = it?.bizId
                        // Both the response and its bizId are needed to continue. Otherwise only a
                        // toast is shown and resultBack is not called.
                        if (it != null && bizId != null) {
                            startAuthen(
                                helper,
                                it.token,
                                bizId,
                                0,
                                "",
                                context,
                                resultBack
                            )
                        } else {
                            ToastUtil.toast(context, "认证失败")
                        }
                    },
                    { ToastUtil.toast(context, it.message) })
            }
        }, directoryPath, fileName)
        helper?.startRecord()
        // Returns the same instance the field holds.
        return helper!!
    }


    /**
     * Same flow as the overload above, but the caller's type and reqId (as a string) go to the
     * result and upload calls. The helper here is a local, not the field that onActivityResult
     * uses.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun start(
        context: Context,
        type: Int,
        reqId: Int,
        resultBack: (Boolean) -> Unit
    ): ScreenRecordHelper {
        // Declared before it is assigned so the listener can capture it. By the time onStartRecord
        // runs, it holds the new helper.
        var helper: ScreenRecordHelper? = null
        helper = ScreenRecordHelper(context as Activity, object : ScreenRecordHelper.OnVideoRecordListener {
            override fun onBeforeRecord() {
                println("录屏前")
            }

            override fun onCancelRecord() {
                ToastUtil.toast(context, "录屏取消")
                resultBack(false)
            }

            override fun onEndRecord() {
                println("录屏结束")
            }

            override fun onStartRecord() {
                println("录屏开始 ")
                Api.token().request(
                    context as BaseActivity,
                    {
                        val bizId = it?.bizId
                        if (it != null && bizId != null) {
                            startAuthen(
                                helper,
                                it.token,
                                bizId,
                                type,
                                reqId.toString(),
                                context,
                                resultBack
                            )
                        } else {
                            ToastUtil.toast(context, "认证失败")
                        }
                    },
                    { ToastUtil.toast(context, it.message) })
            }
        }, directoryPath, fileName)
        helper.startRecord()
        return helper
    }


    /**
     * Expects a token from Api.token and a context that is a BaseActivity, since the pass branch
     * casts it.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun startAuthen(
        helper: ScreenRecordHelper?,
        token: String?,
        bizId: String,
        type: Int,
        reqId: String,
        context: Context,
        resultBack: (Boolean) -> Unit
    ) {
        RPVerify.start(context, token, object : RPEventListener() {
            override fun onFinish(rpResult: RPResult, first: String, second: String) {
                // Recording stops for every outcome before branching, so the file is closed before
                // any upload.
                helper?.stopRecord()
                when (rpResult) {
                    RPResult.AUDIT_PASS -> {
                        println("通过")
                        // The user id is kept as a string in the cookie preferences
                        val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
                        Api.result(bizId, userId?.toLong() ?: -1L, type, reqId).request(
                            context as BaseActivity,
                            {
                                // A null response here counts as a status other than 1.
                                println("通过${it?.verifyStatus}")
                                // Only verifyStatus 1 goes on to upload the recording. Any other
                                // status reports false through resultBack.
                                if (it?.verifyStatus == 1) {
                                    uploadRecordFile(context, bizId ?: "-1", type, reqId, resultBack)
                                } else {
                                    resultBack(false)
                                }
                            }
                        )
                    }
                    // Each outcome other than a pass reports false first, then shows the
                    // verification SDK's message for that result.
                    RPResult.AUDIT_NOT -> {
                        resultBack(false)
                        ToastUtil.toast(context, RPResult.AUDIT_NOT.message)
                    }
                    RPResult.AUDIT_FAIL -> {
                        resultBack(false)
                        ToastUtil.toast(context, RPResult.AUDIT_FAIL.message)
                    }
                    RPResult.AUDIT_IN_AUDIT -> {
                        resultBack(false)
                        ToastUtil.toast(context, RPResult.AUDIT_IN_AUDIT.message)
                    }
                    RPResult.AUDIT_EXCEPTION -> {
                        resultBack(false)
                        ToastUtil.toast(context, RPResult.AUDIT_EXCEPTION.message)
                    }
                    else -> {
                        // Covers any RPResult not matched above, using the message of the result
                        // actually received.
                        resultBack(false)
                        ToastUtil.toast(context, rpResult.message)

                    }
                }
            }
        })
    }

    /**
     * Uploads the file at directoryPath/fileName.mp4, for example ".../tenMing/1700000000000.mp4"
     * when fileName is "1700000000000". It then chains the live-detection and real-name requests.
     */
    private fun uploadRecordFile(
        context: Context,
        bizId: String,
        type: Int,
        reqId: String,
        resultBack: (Boolean) -> Unit
    ) {
        // Set when the user cancels the dialog. Each upload callback checks it, so after a cancel
        // none of them call resultBack again.
        var hasCancled=false
        val uploadDialog = UploadFileDialog(context).apply {
            setTitle("认证资料上传中")
            setOnCancelListener {
                hasCancled=true
                resultBack(false)
            }
            show()
        }
        OSSUtil.instance()?.uploadFile(directoryPath + "/" + fileName + ".mp4",
            "idCard",
            object : OSSUtil.ossUploadCallBack {
                override fun onSuccess(imgPath: String?) {
                    // The dialog is dismissed before the cancel check, so it closes in both cases.
                    uploadDialog.dismiss()
                    if(hasCancled){
                        return
                    }
                    // An empty path shows a toast and reports false through resultBack.
                    if (imgPath.isNullOrEmpty()) {
                        ToastUtil.toast(context, "录屏上传失败")
                        resultBack(false)
                        return
                    }
                    // The user id is kept as a string in the cookie preferences
                    val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
                    Api.liveDetectionUrl(bizId, userId?.toLong() ?: -1L, imgPath.toString(), type, reqId)
                        .request(
                            context as BaseActivity,
                            {
                                // After the recording path is saved, real-name data is fetched
                                // with StaticUserInfo.userId, or "-1" when that is null. The
                                // context must also be an RxManager.
                                ToastUtil.toast(context, "录屏上传成功")
                                Api.realName(StaticUserInfo.userId?:"-1").request(
                                    context as RxManager,
                                    { if (it != null && it.status == Api.OK && it.data != null) {
                                        VerifyRealNameActivity.startActivity(context,
                                            {
                                                // The only place that reports true. It runs in the
                                                // activity's callback, followed by an
                                                // UpdateUserInfoEvent so listeners can refresh user
                                                // data.
                                                resultBack(true)
                                                EventBus.getDefault().post(UpdateUserInfoEvent())
                                            }) } }, { resultBack(false) ; ToastUtil.toast(context, it.message) })
                            })
                }

                override fun onProgress(pro: Int) {
                    // Progress is ignored after a cancel, since the dialog may already be closed.
                    if(hasCancled){
                        return
                    }
                    uploadDialog.setProgress(pro)
                }

                override fun onFailure(err: String?) {
                    uploadDialog.dismiss()
                    if(hasCancled){
                        return
                    }
                    // A failed upload reports false and logs the error text, which may be null.
                    resultBack(false)
                    println("上传失败" + err)
                }
            })
    }

}
