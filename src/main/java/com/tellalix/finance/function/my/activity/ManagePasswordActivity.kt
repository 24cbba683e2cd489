/*
 * Manages the sign-in and password settings screen, keeping the fingerprint and gesture switches
 * in step with the "fingerprint_enable" and "gesture_flg" flags stored in PreUtil. When code
 * itself flips a switch, it first raises a one-shot "auto" flag so the switch's own listener skips
 * that change. EventBus events sent from the gesture setup screen update the gesture switch and
 * its "modify" row after setup. The pay-password flow can check real-name status, show a
 * PasswordDialog, verify the current password with Api and then save a new one.
 */
package com.tellalix.finance.function.my.activity

import android.content.Intent
import android.view.View
import com.suke.widget.SwitchButton
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.ChangeGestrueStatusEvent
import com.tellalix.finance.function.my.bean.SetGestureSuccessEvent
import com.tellalix.finance.function.other.SettingPatternPswActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.StartRealAuthenUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.FingerprintDialog
import com.tellalix.finance.widget.IModifyPasswordListener
import com.tellalix.finance.widget.IPasswordClickListener
import com.tellalix.finance.widget.PasswordDialog
import com.tellalix.finance.widget.State
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_manage_password.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class ManagePasswordActivity : BaseActivity(R.layout.activity_manage_password) {

    override fun getPageName(): String = "密码管理"

    /**
     * One-shot guard: code sets it to true just before setting sb_fingerprint.isChecked, and the
     * listener resets it and ignores that one change.
     */
    var sb_fingerprint_auto = false  //系统自动的开关 ，不走正常的listener
    private var sb_gesture_auto = false  //系统自动的开关 ，不走正常的listener

    private lateinit var mFingerprintIdentify: FingerprintIdentify
    var mPasswordDialog: PasswordDialog? = null

    override fun initView() {
        iv_toolbar_back.onClick { finish() }
        tv_toolbar.text = getPageName()


        // Both success and hasLoginAndLock open VerifySafeCodeActivity, and cancel leaves the user
        // on this screen.
        rl_fix_login_password.onClick {
            UserInfoUtil.hasLoginOrLock(this@ManagePasswordActivity, object : UserInfoUtil.LoginOrLock {

                override fun success() {
                    startActivity<VerifySafeCodeActivity>()
                }

                override fun cancel() {

                }

                override fun hasLoginAndLock() {
                    startActivity<VerifySafeCodeActivity>()
                }

            })

        }

        rl_fix_gesture.onClick {
            // The gesture switch opens the same setup screen, but with enterType 2.
            startActivity<SettingPatternPswActivity>("enterType" to 3)
        }

        //修改手势密码入口根据有无手势密码判断
        if (PreUtil.getValue("gesture_flg", false) == true) {
            rl_fix_gesture.visibility = View.VISIBLE
        }

         // The switches are restored before their listeners are attached, so restoring the saved
         // state does not trigger any listener logic.
         sb_fingerprint.isChecked =
                 PreUtil.getValue("fingerprint_enable", false) == true
             sb_gesture.isChecked = PreUtil.getValue("gesture_flg", false) == true
             mFingerprintIdentify = FingerprintIdentify(this)
             mFingerprintIdentify.init()
             // The fingerprint row is made visible only when hardware is present, a fingerprint is
             // enrolled and USE_FINGERPRINT is granted.
             if (mFingerprintIdentify.isHardwareEnable) {
                 if (mFingerprintIdentify.isFingerprintEnable) {
                     AndPermission.with(this).permission("android.permission.USE_FINGERPRINT").onGranted {
                         ll_fingerprint.visibility = View.VISIBLE
                         println("是否显示")
                     }.onDenied {
                         println("是否显示2")
                     }.start()
                 }
             }
             // If the flag is already on, this tap can only be turning it off, so the new
             // isChecked value is saved directly. Otherwise the switch shows on at once, but the
             // flag is saved only in onSucceed. The lambda sets the guard and clears the switch,
             // and the guarded callback then returns without writing anything. For example, with
             // the flag false, a tap sets isChecked to true and opens the dialog; if the lambda
             // runs, the switch goes back to false and the flag stays false.
             sb_fingerprint.setOnCheckedChangeListener { view, isChecked ->
                 if (sb_fingerprint_auto) {
                     sb_fingerprint_auto = false
                     return@setOnCheckedChangeListener
                 }
                 if (PreUtil.getValue("fingerprint_enable", false) == true){
                     //如果状态是指纹开启，用户点击后需要关闭此功能
                     PreUtil.setValue("fingerprint_enable", isChecked)
                 }else{
                     FingerprintDialog.newInstance(this@ManagePasswordActivity,
                         //指纹登陆
                         object : FingerprintDialog.IdentifyListener() {
                     override fun onSucceed() {
                         super.onSucceed()
                         PreUtil.setValue("fingerprint_enable", true)
                         ToastUtil.toast(this@ManagePasswordActivity, "指纹登陆功能已开启")
                     }
                     override fun onFailed(isDeviceLocked: Boolean) {
                         super.onFailed(isDeviceLocked)
                     }
                    }, {
                             sb_fingerprint_auto = true
                             sb_fingerprint.isChecked = false
                         }
                 ).show(fragmentManager, "dialog")
                 }

             }
             // Turning the switch on only opens the setup screen; "gesture_flg" is not written
             // here. Turning it off saves false right away and hides the modify row.
             sb_gesture.setOnCheckedChangeListener { _, isChecked ->
                 if (sb_gesture_auto) {
                     sb_gesture_auto = false
                     return@setOnCheckedChangeListener
                 }
                 if (isChecked) {
                     startActivity<SettingPatternPswActivity>("enterType" to 2)
                 } else {
                     PreUtil.setValue("gesture_flg", false)
                     ToastUtil.toast(this@ManagePasswordActivity, "手势密码已关闭")
                     rl_fix_gesture.visibility = View.GONE
                 }
             }
             getPayPasswordState()
    }

    /**
     * Runs on the main thread because it changes views. The guard is raised before isChecked is
     * changed, so turning the switch off does not repeat the toast and save in the listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //改变手势密码状态刷新
    fun changeGenstrueStatus(event: ChangeGestrueStatusEvent) {
        if (PreUtil.getValue("gesture_flg", false) == true) {
            rl_fix_gesture.visibility = View.VISIBLE
        } else {
            sb_gesture_auto = true
            sb_gesture.isChecked = false
            rl_fix_gesture.visibility = View.GONE
        }
    }

    /**
     * Only acts when "gesture_flg" is still false, which undoes the switch the user turned on if
     * setup did not save the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isChangeGestureStatus(event: SetGestureSuccessEvent) {
        if (PreUtil.getValue("gesture_flg", false) == false) {
            sb_gesture_auto = true
            rl_fix_gesture.visibility = View.GONE
            sb_gesture.isChecked = false
        }
    }

    private fun getPayPasswordState() {
    }

    private fun realName(type: Int) {

        // A missing user_id becomes -1. An OK status opens the password dialog; any other result
        // shows the notice dialog, and the password dialog appears there only if real-name
        // authentication succeeds.
        request(Api.hasRealName(PreUtil.getValue<String>("user_id", null)?.toLong() ?: -1L), this, {
            if (it != null && it.status == Api.OK) {
                showPasswordDialog(type)
            } else {
                UnRealNameNoticeDialog().apply {
                    confirmCallBack {
                        StartRealAuthenUtils.start(this@ManagePasswordActivity) { isSuccess ->
                            if (isSuccess) {
                                showPasswordDialog(type)
                            }
                        }
                    }
                }.show(fragmentManager, "dialog")
            }
        })
    }

    /**
     * Every activity result is passed on to StartRealAuthenUtils, whose start method is called
     * from this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Types 1 and 3 open the dialog in STATE_SET mode and save the entered password. Type 2 opens
     * it in STATE_CHECK_PASSWORD mode, where onSuccess does nothing. Any other type falls back to
     * STATE_SET.
     */
    fun showPasswordDialog(type: Int) {
        var state = State.STATE_SET
        when (type) {
            1, 3 -> state = State.STATE_SET
            2 -> state = State.STATE_CHECK_PASSWORD
        }
        //创建密码输入框
        mPasswordDialog = PasswordDialog(object : IPasswordClickListener {
            override fun onSuccess(password: String) {
                when (type) {
                    1, 3 -> {
                        setPayPassword(password)
                    }

                    2 -> {
                    }
                }
            }
        }, state)

        // The modify listener is attached before show. It sends the entered password to
        // checkPassword.
        mPasswordDialog!!.apply {
            modifyListener = object : IModifyPasswordListener {
                override fun modify(password: String) {
                    checkPassword(password)
                }
            }
        }
        mPasswordDialog!!.show(supportFragmentManager, "password")
    }

    /**
     * On success, the dialog held in mPasswordDialog at that moment is dismissed. On failure it
     * stays open and the server message is shown as a toast.
     */
    private fun setPayPassword(password: String) {
        request(Api.setPayPwd(password), this, {
            ToastUtil.toast(this@ManagePasswordActivity, "设置支付密码成功")
            getPayPasswordState()
            mPasswordDialog?.dismiss()
        }, {
            ToastUtil.toast(this, it.message)
        })
    }

    private fun forgetDialog() {
        UnRealNameNoticeDialog().apply {
            confirmCallBack {
                StartRealAuthenUtils.start(this@ManagePasswordActivity) { isSuccess ->
                    if (isSuccess) {
                        showPasswordDialog(3)
                    }
                }
            }
        }.show(fragmentManager, "dialog")
    }

    /**
     * A correct password opens a new type 1 dialog, and mPasswordDialog now points to that one.
     * The full chain is type 2 check, then modify, then isCorrectPayPwd, then a type 1 set dialog,
     * then setPayPwd.
     */
    private fun checkPassword(password: String) {
        request(Api.isCorrectPayPwd(password), this, {

            showPasswordDialog(1)

        }, {
            ToastUtil.toast(this, it.message)
        })
    }
}
