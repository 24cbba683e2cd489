/*
 * Shows a splash screen with an optional advertisement, then sends the user on to the next screen.
 * onCreate sets up the window and calls initView, which requests the ad list. About two seconds
 * after the request started, it either navigates or shows the first ad with a skip countdown.
 * onResume loads the stored agreement flag into hasAgreed and shows the agreement dialog until it
 * is accepted. The automatic navigation paths check that flag first, so without agreement the
 * screen waits for the dialog. goToLoginOrUnlock picks the next screen from stored preferences and
 * finishes this activity.
 */
package com.tellalix.finance.function.login.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.other.GestureUnlockActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.PrivilegeRejectDialog
import com.tellalix.finance.widget.UserAgreenmentDialog
import com.tellalix.model.CommonBean
import com.umeng.analytics.MobclickAgent
import com.umeng.message.UmengNotifyClickActivity
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *启动页
 */

class SplashPageActivity : UmengNotifyClickActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the launch only brought an existing task to the front, the activity closes at once,
        // so the running task resumes instead of a second splash running its flow.
        if (intent.flags and
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            finish()
            return
        }
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init()
        setContentView(R.layout.activity_splash)
        initView()
    }

    fun initView() {
        tv_down_time.onClick { goToLoginOrUnlock() }//跳过
        // The request time is subtracted from the delay so the splash lasts about two seconds in
        // total; a response after 600 ms gives a delay of 1400 ms.
        val preTime = System.currentTimeMillis()
        // Any request error skips the advertisement and navigates immediately once agreed.
        request(Api.getAdvertisementList(listOf(1)), null, success = {
            val consumerTime = System.currentTimeMillis() - preTime
            TimeUtils.delayExecution({
                // With a null or empty list and no agreement yet, nothing happens here; the
                // agreement dialog's callback in onResume does the navigation instead.
                if (it.isNullOrEmpty()) {
                    if (hasAgreed) goToLoginOrUnlock()
                } else
                    loadAdvertise(it!!)//加载广告信息
            }, 2000 - consumerTime)
        }, error = {
            if (hasAgreed) goToLoginOrUnlock()
        })
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(getPageName())
        MobclickAgent.onResume(this)
        // This is read again on every resume because the dialog stores the flag; a missing value
        // counts as not agreed.
        hasAgreed = PreUtil.getValue<Boolean>("splash_agree", null) ?: false
        if (!hasAgreed) {
            UserAgreenmentDialog.showAgreementDialog(fragmentManager, {
                PreUtil.setValue("splash_agree", true)
                goToLoginOrUnlock()
            })
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(getPageName())
        MobclickAgent.onPause(this)
    }

    fun getPageName(): String = "启动页"

    internal fun loadAdvertise(list: MutableList<CommonBean>) {
        // Only the first ad is used; the list is known to be non-empty because of the check before
        // loadAdvertise is called.
        Glide.with(this).load(list[0].advPicUrl).into(iv_splash)
        tv_down_time.visibility = View.VISIBLE
        //按钮点击事件跳转
        iv_splash.onClick {
            if (list[0].advUrl.isNullOrEmpty().not()) {
                val uri = Uri.parse(list[0].advUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
        // Counts down playTime seconds in steps of one and relabels the skip button on each tick.
        TimeUtils.countdown(list[0].playTime.toLong(), 0, 1, {
            object : TimeUtils.CountDownCallBack {
                override fun onComplete() {
                    // isFinishing stops a second navigation when the user has already tapped skip.
                    if (hasAgreed && !isFinishing) goToLoginOrUnlock()
                }

                override fun onNext(time: Long) {
                    // With playTime 5, a tick value of 0 shows "跳过 4s" and a tick value of 4 shows
                    // "跳过 0s".
                    tv_down_time.text = String.format("跳过 " + (list[0].playTime - time - 1) + "s")
                }
            }
        })
    }

    private fun requestPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted {
                    UserAgreenmentDialog.showAgreementDialog(fragmentManager, {
                        goToLoginOrUnlock()
                    })
                }
                .onDenied { goToLoginOrUnlock() }
                .start()
    }

    /**
     * Set in onResume and read later by the delayed ad and countdown callbacks.
     */
    internal var hasAgreed = false
    private var rejectDialog: PrivilegeRejectDialog? = null
    /**
     * A logged-in user goes to fingerprint unlock, else to gesture unlock, else to MainActivity,
     * so fingerprint wins when both are enabled; a missing or false login flag goes straight to
     * MainActivity.
     */
    internal fun goToLoginOrUnlock() {
        val isLogin = PreUtil.getValue<Boolean>("is_login", null)
        if (isLogin == true)
            if (PreUtil.getValue<Boolean>("fingerprint_enable", false) == true) {
                startActivity<FingerprintUnlockActivity>("enterType" to 1)
                finish()
            } else if (PreUtil.getValue<Boolean>("gesture_flg", false) == true) {
                startActivity<GestureUnlockActivity>("enterType" to 2, "isFirstEnter" to true)
                finish()
            } else {
                startActivity<MainActivity>()
                finish()
            }
        else {
            startActivity<MainActivity>()
            finish()
        }
    }
}
