/*
 * Splash screen that records the launching link's query, makes sure storage and coarse-location
 * permissions are held, then sends the user to login, an unlock screen or the main screen. The
 * hasGetPermission flag gates both the 2-second timer and the skip tap. If the permission request
 * is denied, a reject dialog is shown. Once onResume finds both permissions granted, it dismisses
 * that dialog and moves on. Page analytics are started in onResume and ended in onPause under the
 * same page name.
 */
package com.tellalix.finance.function.login.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.other.GestureUnlockActivity
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.PrivilegeRejectDialog
import com.tellalix.model.CommonBean
import com.umeng.analytics.MobclickAgent
import com.umeng.message.UmengNotifyClickActivity
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class StartPageActivity : UmengNotifyClickActivity() {

    /**
     * Set only when both permissions are already granted at startup; checked before the tap, timer
     * and countdown handlers may route.
     */
    private var hasGetPermission = false
    private var rejectDialog: PrivilegeRejectDialog? = null

    fun getPageName(): String {
        return "启动页"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(false)
            .navigationBarEnable(false).init()
        setContentView(R.layout.activity_splash)
        initView()
    }

    fun initView(){
        //H5跳转app
        MainActivity.qrInfo = intent.data?.query

        tv_down_time.onClick {
            if(hasGetPermission) {
                goToLoginOrUnlock()
            }
        }

        // Both permissions must be held; otherwise the request callbacks decide what happens next.
        if(PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)){
            hasGetPermission = true
        } else {
            requestPermission()
        }

        // Routes after 2000 ms unless permission is missing or the activity is already finishing,
        // for example because the skip tap ran first.
        TimeUtils.delayExecution({
            if(hasGetPermission && !isFinishing) {
                goToLoginOrUnlock()
            }
        }, 2000)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(getPageName())
        MobclickAgent.onResume(this)

        val hasPermission = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A non-null dialog means the request was denied earlier; when the user comes back with
        // both permissions now granted, the flow continues.
        if(rejectDialog != null && hasPermission) {
            rejectDialog?.dismiss()
            goToLoginOrUnlock()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(getPageName())
        MobclickAgent.onPause(this)
    }

    private fun loadAdvertise(list: MutableList<CommonBean>) {
        //加载广告
        Glide.with(this)
            .load(list[0].advPicUrl)
            .into(iv_splash)
        //广告设置文字标题
        tv_down_time.visibility = View.VISIBLE

        iv_splash.onClick {
            // The tap does nothing when the ad has no link; otherwise the link is opened with
            // ACTION_VIEW.
            if(list[0].advUrl.isNullOrEmpty()) return@onClick
            val uri = Uri.parse(list[0].advUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        TimeUtils.countdown(list[0].playTime.toLong(), 0, 1) {
            object : TimeUtils.CountDownCallBack{
                override fun onNext(time: Long) {
                    // With playTime 5 and time 0, the label reads "跳过 4s".
                    tv_down_time.text = String.format("跳过 ${list[0].playTime - time - 1}s")

                }

                override fun onComplete() {
                    if(hasGetPermission) {
                        goToLoginOrUnlock()
                    }
                }
            }
        }
    }

    private fun requestPermission(){
        AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
            .onGranted {
                goToLoginOrUnlock()
            }
            .onDenied {
                rejectDialog = PrivilegeRejectDialog()
                rejectDialog?.show(fragmentManager, "dialog")
            }.start()
    }

    /**
     * Each branch finishes this activity after starting the next one, so Back does not return to
     * the splash screen.
     */
    private fun goToLoginOrUnlock(){
        val isLogin = PreUtil.getValue<Boolean>("is_login", null, "SP_COOKIE")
        // A missing login value comes back as null and is treated as not logged in, which leads to
        // LoginActivity with loginType 1.
        if(isLogin ?: false) {
            val fingerprintEnable = PreUtil.getValue<Boolean>("fingerprint_enable", false, "SP_COOKIE")
            // Fingerprint unlock (enterType 1) takes priority over gesture unlock (enterType 2);
            // MainActivity opens only when neither is enabled.
            if(fingerprintEnable ?: false){
                startActivity<FingerprintUnlockActivity>("enterType" to 1)
                finish()
            } else {
                val gestureFlg = PreUtil.getValue<Boolean>("gesture_flg", false, "SP_COOKIE")
                if(gestureFlg ?: false) {
                    startActivity<GestureUnlockActivity>("enterType" to 2)
                    finish()
                } else {
                    startActivity<MainActivity>()
                    finish()
                }
            }
        } else {
            startActivity<LoginActivity>("loginType" to 1)
            finish()
        }
    }
}
