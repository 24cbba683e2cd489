/*
 * Builds the settings screen, where each row gets a click handler that leads to a sub-screen, a
 * dialog or a server call. Account rows go through UserInfoUtil.hasLoginOrLock first, and both of
 * its success callbacks open the same target. The About row fetches version info and offers an
 * optional upgrade. Logout and WeChat unbinding send requests through the shared request helper
 * and then update stored preferences. The WeChat label's text is read back later to pick between
 * unbinding and binding, so the label itself works as shared state.
 */
package com.tellalix.finance.function.my.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.AuthActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.DownLoadApkUtil
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.utils.UMUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.ChangeUrlDialog
import com.tellalix.finance.widget.NewVersionDialog
import com.tellalix.finance.widget.UntyingWechatDialog
import com.tellalix.model.CommonBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.util.IMUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Single-screen activity whose layout comes from the BaseActivity constructor argument; all wiring
 * happens in initView, and the options menu adds a customer-service entry.
 */
@ActivityGroupAnno(name = "Setting")
class SettingActivity : BaseActivity(R.layout.activity_setting) {

    /**
     * Looks up each row by id and attaches its handler; the final step fills the mobile row's text
     * from StaticUserInfo.
     */
    override fun initView() {
        val tvToolbar: TextView = findViewById(R.id.tv_toolbar)
        tvToolbar.text = getString(R.string.setting)

        val wechatPrefer: String? = PreUtil.getValue<String>("wechat", null)

        val ivToolbarBack: ImageView = findViewById(R.id.iv_toolbar_back)
        ivToolbarBack.onClick {
            finish()
        }

        // The environment-switch row is hidden in release builds; elsewhere it opens
        // ChangeUrlDialog on tap.
        if (EnvironmentHelper.isRelease()) {
            val tvSettingChange: TextView = findViewById(R.id.tv_setting_change)
            tvSettingChange.visibility = View.GONE
        } else {
            val tvSettingChange: TextView = findViewById(R.id.tv_setting_change)
            tvSettingChange.visibility = View.VISIBLE
            tvSettingChange.onClick {
                val dialog = ChangeUrlDialog()
                dialog.show(supportFragmentManager, "切换环境")
            }
        }

        val tvSettingPwd: TextView = findViewById(R.id.tv_setting_pwd)
        tvSettingPwd.onClick {
            // hasLoginAndLock and success both open the password screen, so the target opens
            // either way; cancel leaves the user on this screen.
            UserInfoUtil.hasLoginOrLock(this@SettingActivity, object : UserInfoUtil.LoginOrLock {
                override fun hasLoginAndLock() {
                    startActivity<ManagePasswordActivity>()
                }

                override fun success() {
                    startActivity<ManagePasswordActivity>()
                }

                override fun cancel() {
                }
            })
        }

        val tvSettingMobile: TextView = findViewById(R.id.tv_setting_mobile)
        tvSettingMobile.onClick {
            UserInfoUtil.hasLoginOrLock(this@SettingActivity, object : UserInfoUtil.LoginOrLock {
                override fun hasLoginAndLock() {
                    // The cached mobile number from StaticUserInfo is passed as the "mobile"
                    // extra; the same pattern is used for the payment row below.
                    startActivity<ModifyMobileActivity>("mobile" to StaticUserInfo.mobile)
                }

                override fun success() {
                    startActivity<ModifyMobileActivity>("mobile" to StaticUserInfo.mobile)
                }

                override fun cancel() {
                }
            })
        }

        val tvSettingPay: TextView = findViewById(R.id.tv_setting_pay)
        tvSettingPay.onClick {
            UserInfoUtil.hasLoginOrLock(this@SettingActivity, object : UserInfoUtil.LoginOrLock {
                override fun hasLoginAndLock() {
                    startActivity<PaymentSettingActivity>("mobile" to StaticUserInfo.mobile)
                }

                override fun success() {
                    startActivity<PaymentSettingActivity>("mobile" to StaticUserInfo.mobile)
                }

                override fun cancel() {
                }
            })
        }

        val tvSettingRealname: TextView = findViewById(R.id.tv_setting_realname)
        tvSettingRealname.onClick {
            UserInfoUtil.hasLoginOrLock(this@SettingActivity, object : UserInfoUtil.LoginOrLock {
                override fun hasLoginAndLock() {
                    startActivity<VerifyRealNameActivity>()
                }

                override fun success() {
                    startActivity<VerifyRealNameActivity>()
                }

                override fun cancel() {
                }
            })
        }

        val tvSettingAbout: TextView = findViewById(R.id.tv_setting_about)
        tvSettingAbout.onClick {
            LoadingDialog.showLoadingDialog(this@SettingActivity)
            // Shows the loading dialog, then fetches version info; on error it hides the dialog
            // and falls back to the About screen.
            request(Api.versionInfo(),
                    this@SettingActivity,
                    success = { bean: CommonBean? ->

                        val lowestVersion = StringBuilder()
                        if (bean != null) {
                            bean.appLowestVersion?.split(".")?.forEach {
                                lowestVersion.append(it)
                            }
                        }

                        if (isOlderVersion(AppUtils.getAppVersionName(), bean?.appLatestVersion)) {
                            val bundle = Bundle()
                            bundle.putSerializable("bean", bean)
                            // Passing false marks the upgrade as optional. The download action
                            // names the file after the latest version, or after "." when that
                            // version is null.
                            bundle.putBoolean("isForceUpdate", false)
                            NewVersionDialog.upgradeNow(fragmentManager, bundle) {
                                DownLoadApkUtil.downloadAPK(this@SettingActivity,
                                        "https://downloads.example/app/jar/app-release.apk",
                                        bean?.appLatestVersion ?: ".")
                            }
                        } else {
                            startActivity<AboutUsActivity>()
                        }

                    },
                    error = {
                        LoadingDialog.hideLoadingDialog()
                        startActivity<AboutUsActivity>()
                    })


        }

        val tvSettingExit: TextView = findViewById(R.id.tv_setting_exit)
        tvSettingExit.onClick {
            LoadingDialog.showLoadingDialog(this@SettingActivity)
            // The logout request is not awaited. The delayed callback clears local login state and
            // finishes the activity after 100 ms whatever the server answers, so the toast may
            // appear after the screen has closed.
            request(Api.exitLogin(),
                    this@SettingActivity,
                    success = {
                        ToastUtils.showShort("退出登录成功")

                    },
                    error = {
                        ToastUtils.showShort(it.message)
                    })
            TimeUtils.delayExecution(delayTime = 100, callBack = {
                UserInfoUtil.exitLogin(this@SettingActivity)
                finish()
            })
        }

        // The stored identifer is shown only when is_login is true; a missing value displays as
        // the empty string default.
        val isLogin = PreUtil.getValue<Boolean>("is_login", null)
        if (isLogin == true) {
            val tvWechatBand: TextView = findViewById(R.id.tv_wechat_band)
            val identifer = PreUtil.getValue<String>("identifer", "")
            tvWechatBand.text = identifer
        } else {
            val tvWechatBand: TextView = findViewById(R.id.tv_wechat_band)
            tvWechatBand.text = "未绑定"
        }

        val tvWechatBand: TextView = findViewById(R.id.tv_wechat_band)
        // The branch is chosen by comparing the label text, so any text other than the unbound
        // placeholder, including an empty identifer, leads to the unbind dialog.
        tvWechatBand.onClick {
            if (tvWechatBand.text.toString() != "未绑定") {
                //解绑
                val dialog: UntyingWechatDialog = UntyingWechatDialog()
                dialog.setConfirmCallback {
                    //解除微信授权
                    UMUtils.deleteOauth(this@SettingActivity, SHARE_MEDIA.WEIXIN, object : UMUtils.AuthCallBack() {
                        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                            super.onComplete(platform, action, data)
                            // The request is made with the third-party credential saved in
                            // preferences; on success the label and four preference keys are
                            // reset.
                            request(Api.thirdPartyLoginUnbound(PreUtil.getValue<String>("credential", null)), this@SettingActivity, {
                                tvWechatBand.text = "未绑定"
                                PreUtil.setValue("isBindWeChat", false)
                                PreUtil.setValue("credential", "")
                                PreUtil.setValue("wechat", "")
                                // identifer is set to the placeholder rather than cleared, so
                                // reopening this screen while logged in still shows the unbound
                                // text and keeps the tap on the bind path.
                                PreUtil.setValue("identifer", "未绑定")
                                ToastUtil.toast(this@SettingActivity, "解绑成功")
                            }, {
                                ToastUtil.toast(this@SettingActivity, it.message)
                            })
                        }
                    })

                }
                dialog.show(supportFragmentManager, "dialog")

            } else {
                //绑定
                val isLogin = PreUtil.getValue<Boolean>("is_login", null)
                if (isLogin == true) {
                    startActivity<AuthActivity>()
                } else {
                    startActivity<LoginActivity>()
                }

            }
        }

        // This runs after every handler is set, so the mobile row shows the cached number even
        // when it is null or empty.
        tvSettingMobile.text = StaticUserInfo.mobile

    }

    /**
     * Compares dot-separated versions number by number. Parts that are not numbers count as 0, and
     * missing trailing parts are padded with 0. For example, "1.2" against "1.10" gives [1,2] vs
     * [1,10], and since 2 < 10 the result is true. "1.2" against "1.2.0" is false, and a null on
     * either side returns false.
     */
    private fun isOlderVersion(current: String?, latest: String?): Boolean {
        val cur = current?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: return false
        val lat = latest?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: return false
        for (i in 0 until maxOf(cur.size, lat.size)) {
            val c = cur.getOrElse(i) { 0 }
            val l = lat.getOrElse(i) { 0 }
            if (c != l) return c < l
        }
        return false
    }

    /**
     * The page name is the same localized setting string used for the toolbar title.
     */
    override fun getPageName(): String {
        return getString(R.string.setting)
    }

    /**
     * Adds the customer-service menu and still returns the superclass result.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The customer-service item opens the IM chat; every item, this one included, is still
        // passed to the superclass handler.
        if (item.itemId == R.id.menu_customer_service) {
            IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
