/*
 * Builds the settings screen: it shows the cache size and app version, lets the user clear the
 * cache, confirm a call to customer service, and log out, and asks the server whether a newer
 * version exists. getLayoutResource names the layout, and initView reads and wires that layout's
 * views through synthetic properties. Logout and the version check are asynchronous ApiService
 * calls whose callbacks update the screen later.
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.VersionBean
import com.elnoria.hschefu.shop.util.DataCleanManager
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.util.UserManager
import com.elnoria.hschefu.shop.util.VersionUtil
import com.elnoria.hschefu.shop.widget.IOSTextDialog
import kotlinx.android.synthetic.main.shop_activity_setting.*
import retrofit2.Call

class SettingActivity : BaseActivity() {

    /**
     * Every synthetic view used below comes from this layout, as the shop_activity_setting
     * synthetic import shows.
     */
    override fun getLayoutResource(): Int {

        return R.layout.shop_activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        title_label.text = "设置"
        btnRight.visibility = View.GONE
        cache_text.text = DataCleanManager.getTotalCacheSize(this)
        version_text.text = VersionUtil.getVersionName(this)
        // The logout row appears only when a token is stored, so a signed-out user has nothing to
        // tap.
        if (UserManager.getInstance().loadToken() == null) {
            logout_zone.visibility = View.GONE
        } else {
            logout_zone.visibility = View.VISIBLE
        }
        version_text.text = VersionUtil.getVersionName(this)
        // The version row stays unclickable until checkVersion finds an update and attaches the
        // update link.
        version.isClickable = false
        checkVersion()
        // Each handler takes the clicked View as a parameter but does not use it.
        clear_cache.setOnClickListener(::clearCache)
        call_service.setOnClickListener(::callService)
        logout_zone.setOnClickListener(::logout)
    }


    /**
     * The size is read again after clearing, so the label shows what remains rather than the old
     * total.
     */
    fun clearCache(view: View) {
        DataCleanManager.clearAllCache(this)
        TToast(this, "缓存已清除")
        cache_text.text= DataCleanManager.getTotalCacheSize(this)
    }

    /**
     * The phone call is placed only from the dialog's confirm listener.
     */
    fun callService(view: View) {
        IOSTextDialog.Builder(this)
                .setConfirmListener(View.OnClickListener {
                    SystemUtil.callPhone(this)
                }).setCancelText("取消")
                .setConfirmText("呼叫").setContentText("拨打 400-000-0000")
                .create().show()
    }

    /**
     * The stored user id is read here for the request. Success, a server-side failure and a
     * network failure each clear the user, set RESULT_OK and finish, so the screen closes whatever
     * the outcome.
     */
    fun logout(view: View) {

        ApiService.getInstance().logout(UserManager.getInstance().loadId()).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                UserManager.getInstance().clearUser()
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailed(response: Resps<Any>) {
                super.onFailed(response)
                UserManager.getInstance().clearUser()
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(call: Call<Resps<Any>>?, t: Throwable?) {
                super.onFailure(call, t)
                UserManager.getInstance().clearUser()
                setResult(Activity.RESULT_OK)
                finish()

            }

        })
        // This runs as soon as the request is queued, before any callback.
        UserManager.getInstance().clearUser()

    }

    /**
     * Only onSuccess is overridden with extra behaviour. The row becomes clickable only when
     * VersionUtil.checkUpdateVersion returns true for the returned ver_version and ver_earliest;
     * otherwise the label keeps the local version name.
     */
    fun checkVersion() {
        ApiService.getInstance().checkVersion().enqueue(object : BaseCallBack<Resps<VersionBean>>() {
            override fun onSuccess(response: Resps<VersionBean>) {
                super.onSuccess(response)
                if (VersionUtil.checkUpdateVersion(
                                this@SettingActivity, response.data.ver_version,
                                response.data.ver_earliest)) {
                    version_text.text = "有新版本更新了"
                    version.isClickable = true
                    version.setOnClickListener(View.OnClickListener {
                        VersionUtil.skipToUpdateWeb(this@SettingActivity)
                    })
                }
            }
        })

    }


}
