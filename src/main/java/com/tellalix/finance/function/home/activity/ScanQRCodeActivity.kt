/*
 * Lets the user pick an account manager (proxy) by scanning a QR code, typing a code in a dialog,
 * or receiving details in intent extras, then binds that proxy to the current user. Scanned or
 * passed-in QR text goes through analysis, which fills the name and phone views, the proxyId field
 * and StaticUserInfo.proxyType. The next button binds the proxy only once proxyId is set, saves
 * the proxy details to PreUtil, then either finishes or checks real-name status. A ScanQRCodeEvent
 * is posted only after that check passes or a later verification succeeds.
 */
package com.tellalix.finance.function.home.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.tools.build.jetifier.core.utils.Log
import com.google.gson.Gson
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.SalesmanBean
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.Base64
import com.tellalix.finance.utils.StartRealAuthenUtils
import com.tellalix.finance.widget.SalesmanCodeDialog
import com.tellalix.model.CommonBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.ScanQRCodeEvent
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig

import java.nio.charset.Charset

import kotlinx.android.synthetic.main.activity_scan_qr_code.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

@ActivityGroupAnno(name = "CREATE_BUSINESS")
@Route(path = "/other/scanQRCode")
class ScanQRCodeActivity : BaseActivity(R.layout.activity_scan_qr_code) {
    /**
     * Stays null until analysis or the code dialog sets it, and while it is null the next button
     * only shows a toast instead of binding.
     */
    var proxyId: String? = null

    /**
     * onActivityResult uses this to tell scanner results apart from the other results it passes on
     * to StartRealAuthenUtils.
     */
    private val REQUEST_CODE_SCAN = 111

    private var proxyType: String? = null

    override fun getPageName(): String {
        return "客户经理"
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {

        tv_toolbar.text = this.getPageName()
        iv_toolbar_back.onClick {
            this@ScanQRCodeActivity.finish()
        }

        iv_scan.onClick {
            scan()
        }

        // The stored "isBind" flag keeps the appointment button disabled across visits, and a
        // successful appointment request below sets the same flag.
        if (PreUtil.getValue<Boolean>("isBind", false) == true) {
            tv_appointment.text = ("已预约")
            tv_appointment.isEnabled = false
        }
        tv_appointment.onClick {
            LoadingDialog.showLoadingDialog(this@ScanQRCodeActivity)
            request(Api.appointmentProxy(StaticUserInfo.userId), this@ScanQRCodeActivity) {
                PreUtil.setValue("isBind", true)
                ToastUtil.toast(this@ScanQRCodeActivity, "预约成功，请等待客户经理联系您")
                tv_appointment.text = ("已预约")
                tv_appointment.isEnabled = false
            }
        }

        iv_input.onClick {
            val salesmanCodeDialog = SalesmanCodeDialog()
            // When proxyType is null, StaticUserInfo gets "1" but "salerType" is stored as an
            // empty string, so the two values can differ.
            salesmanCodeDialog.show(supportFragmentManager, "salesmancode") {
                tv_phone.text = (it.proxyPhone)
                tv_name.text = (it.proxyName)
                proxyId = it.proxyId
                StaticUserInfo.proxyType = it.proxyType ?: "1"
                PreUtil.setValue("salerType", it.proxyType ?: "")
            }
        }

        tv_next.onClick {
            // The guard is needed because proxyId is a mutable var, so the call below still needs
            // !! to pass it as non-null.
            if (proxyId != null) {
                LoadingDialog.showLoadingDialog(this@ScanQRCodeActivity)
                request(
                    Api.bindProxy(
                        StaticUserInfo.userId,
                        proxyId!!,
                        tv_name.text.toString(),
                        tv_phone.text.toString(),
                        StaticUserInfo.proxyType.toString()
                    ), this@ScanQRCodeActivity
                ) {
                    // These values are written only inside the success callback, so a failed bind
                    // leaves the earlier stored proxy unchanged.
                    StaticUserInfo.proxyId = proxyId
                    PreUtil.setValue("proxyId", StaticUserInfo.proxyId ?: "")
                    PreUtil.setValue("proxyName", tv_name.text.toString())
                    PreUtil.setValue("proxyPhone", tv_phone.text.toString())
                    PreUtil.setValue("proxyType", StaticUserInfo.proxyType ?: "1")
                    Log.e("zwx", "${StaticUserInfo.proxyType}" + "scanqr")
                    // Callers that pass name and phone extras, or set isMyScan to true, return as
                    // soon as the bind succeeds and skip the real-name check.
                    if (intent.hasExtra("name") && intent.hasExtra("phone")) {
                        this@ScanQRCodeActivity.finish()
                        return@request
                    }
                    if (intent.getBooleanExtra("isMyScan",false)) {
                        this@ScanQRCodeActivity.finish()
                        return@request
                    }
                    // If no "user_id" is stored, the check is made with -1.
                    request(
                            Api.hasRealName(PreUtil.getValue<String>("user_id", null)
                                    ?.toLong() ?: -1), this@ScanQRCodeActivity
                    ) { bean: CommonBean? ->
                        if (bean != null && bean.status == Api.OK) {
                            if (intent.hasExtra("name") && intent.hasExtra("phone")) {
                                this@ScanQRCodeActivity.finish()
                                return@request
                            }
                            EventBus.getDefault().post(ScanQRCodeEvent())
                            this@ScanQRCodeActivity.finish()
                        } else {
                            // For an unverified user, confirming the dialog starts real-name
                            // verification. The activity finishes whatever the result, and it
                            // posts ScanQRCodeEvent only on success.
                            val unRealDialog =
                                UnRealNameNoticeDialog()
                            unRealDialog.confirmCallBack {
                                StartRealAuthenUtils.start(
                                        this@ScanQRCodeActivity
                                ) { isSuccess ->
                                    println("回调认证结果")
                                    if (isSuccess) {
                                        if (intent.hasExtra("name") && intent.hasExtra("phone")) {
                                            this@ScanQRCodeActivity.finish()
                                            return@start
                                        }
                                        EventBus.getDefault().post(ScanQRCodeEvent())
                                    }
                                    this@ScanQRCodeActivity.finish()
                                }
                            }
                            unRealDialog.show(fragmentManager, "dialog")
                        }
                    }
                }
            } else {
                ToastUtil.toast(this@ScanQRCodeActivity, "请先扫描客户经理二维码")
            }
        }

        // QR text handed over by the caller is parsed the same way as text from the in-app
        // scanner.
        if (intent.hasExtra("qr_info")) {
            // 获取信息
            analysis(intent.getStringExtra("qr_info"))
        }

        // These extras overwrite the text shown, but they do not set proxyId, so the next button
        // still needs a scan or a typed code.
        if (intent.hasExtra("name") && intent.hasExtra("phone")) {
            tv_phone.text = (intent.getStringExtra("phone"))
            tv_name.text = (intent.getStringExtra("name"))
        }

    }

    private fun analysis(content: String?) {

        try {
            // For example, in "x?info=abc" the marker is at index 2, so p is 7 and the payload is
            // "abc". Without the marker, indexOf returns -1 and p becomes 4. A null content throws
            // here and is caught below.
            val p = content!!.indexOf("info=") + 5
            val qrStr = content.substring(p, content.length)
            // The payload is decoded from Base64 into JSON for SalesmanBean. Any decoding or
            // parsing error falls into the catch and shows the "scan a valid code" toast.
            val info = Gson().fromJson<SalesmanBean>(
                base64Decode(qrStr),
                SalesmanBean::class.java
            )
            tv_phone.text = (info.phone)
            tv_name.text = (info.name)
            proxyId = info.id
            // A null or empty proxyType becomes "1" in StaticUserInfo. An empty string is still
            // stored unchanged as "salerType", and only null falls back to "1".
            StaticUserInfo.proxyType = if (info.proxyType.isNullOrEmpty()) "1" else info.proxyType
            PreUtil.setValue("salerType", info.proxyType ?: "1")

        } catch (e: Exception) {
            ToastUtil.toastLong(
                    this,
                    "请扫描正确的客户经理二维码"
            )
            e.printStackTrace()
        }

    }

    /**
     * 识别二维码
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result, including scanner results, is also forwarded to StartRealAuthenUtils at
        // the end, which the verification started from the next button depends on.
        super.onActivityResult(requestCode, resultCode, data)
        /**结果回调 */
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            //返回的文本内容
            if (data != null) {
                val content = data.getStringExtra("codedContent")
                println("${content}")
                analysis(content)
            }
        }
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }

    @Throws(Exception::class)
    fun base64Decode(str: String): String {
        // The decoded bytes are read as UTF-8. Exceptions are not handled here and reach the catch
        // in analysis.
        val decoder = Base64.getDecoder()
        return String(decoder.decode(str), Charset.forName("UTF-8"))
    }

    /**
     * 扫码
     */
    private fun scan() {
        // Camera and storage permissions are requested first. When granted, the scanner opens in
        // non-full-screen mode for a result; when denied, the app's system settings page opens
        // together with a toast.
        AndPermission.with(this)
            .permission(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onGranted(object : Action {
                override fun onAction(permissions: List<String>?) {
                    val intent = Intent(
                        this@ScanQRCodeActivity,
                        CaptureActivity::class.java
                    )
                    val config = ZxingConfig()
                    config.isFullScreenScan = false
                    intent.putExtra("zxingConfig", config)
                    startActivityForResult(intent, REQUEST_CODE_SCAN)
                }
            })
            .onDenied(object : Action {
                override fun onAction(permissions: List<String>?) {
                    val packageURI = Uri.parse("package:" + this@ScanQRCodeActivity.packageName)
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    ToastUtil.toast(this@ScanQRCodeActivity, "没有权限无法扫描呦")
                }
            }).start()
    }
}
