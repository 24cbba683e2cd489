/*
 * Drives a phone-number sign-in screen with two modes, SMS code and password, toggled by one
 * button that rewires the second input field. initView reads the entry type from the intent, fills
 * the phone field from the saved "mobile" preference and wires every click and text listener. The
 * code button requests a code and starts a 60-second countdown, and the login button posts the
 * credentials, saves the returned user data and routes to the next screen by entry type. Callers
 * that need a result set the shared companion operateResult through customStartActivity, and it is
 * cleared after success or cancel.
 */
package com.tellalix.finance.function.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.other.SettingPatternPswActivity
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.CheckUtil
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.OperateResult
import com.tellalix.finance.utils.PasswordVerificationUtil
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.utils.UMUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.PhoneCanAcceptMessageDialog
import com.tellalix.model.StaticUserInfo
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * desc   :  登录页
 */
@ActivityGroupAnno(name = "LOGIN_ACTIVITY")
@Route(path = "/login/login")
class LoginActivity : BaseActivity(R.layout.activity_login) {


    /**
     * Shared across all instances, so one pending result callback exists at a time.
     */
    companion object {
        /**
         * 登录页进入方式
         * 自动进入意图
         */
        const val ENTER_INTENT = "loginType"
        /**
         * Stores the callback before launching, because the login and back handlers read
         * operateResult only when the entry type is 9.
         */
        fun customStartActivity(
            context: Context,
            enterIntent: Int,
            operateResult: OperateResult
        ) {
            this.operateResult = operateResult
            context.startActivity<LoginActivity>(ENTER_INTENT to enterIntent)
        }


        /**
         * Invoked with success() after a login with entry type 9, or with cancel() on back with
         * the same type, then set to null so it fires once.
         */
        var operateResult: OperateResult? = null
        const val LOGIN_SUCCESS = 0
        const val LOGIN_CANCLE = 1
    }


    override fun getPageName() = getString(R.string.regist_or_login)

    override fun registerSwipeBackHelper() = false

    /**
     * Tracks whether the password field currently shows its characters; both the eye icon and the
     * mode switch reset or flip it.
     */
    var plaintext = false
    // 登录默认验证码登录
    // true : 验证码登录 false : 密码登录
    var mIsCodeLogin = true


    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.c_4680FA)
            .statusBarDarkFont(false)
            .navigationBarEnable(false)
            .init()
    }


    /**
     * All listeners capture the local enterType, so later changes to the intent do not affect
     * them.
     */
    override fun initView() {
        // 进入登录页的意图
        val enterType = intent.getIntExtra(ENTER_INTENT, -1)
        // An absent saved number becomes an empty field, and the cursor is then moved to the end
        // of any prefilled text.
        et_login_phone.setText(PreUtil.getValue<String>("mobile", null) ?: "")
        et_login_phone.setSelection(et_login_phone.text.length)
        val sp = SpannableString("点击“登录”，即表示你阅读并同意《用户协议》、《隐私声明》")
        // The span runs from the first "《" for six characters, which covers the first bracketed
        // title; changing the agreement text means changing these offsets.
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<SparkWebActivity>(
                    "key_url" to EnvironmentHelper.webUrl + "hscf-user-protocol.html?",
                    "key_title" to "用户协议"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, sp.indexOf("《"), sp.indexOf("《") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Covers the last six characters of the string, which is the closing bracketed title.
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<SparkWebActivity>(
                    "key_url" to EnvironmentHelper.webUrl + "hscf-user-private.html?",
                    "key_title" to "隐私声明"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, sp.length - 6, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv_agreement.text = sp
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()



        // Switches between hiding and showing the password, updating the eye icon to match.
        iv_hide_pwd.onClick {
            plaintext = !plaintext
            iv_hide_pwd.setImageResource(if (plaintext) R.drawable.ic_open_eye else R.drawable.ic_close_eye)
            et_input_hint.transformationMethod =
                if (plaintext) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()

        }
        tv_to_regist.onClick {
            startActivity<RegistActivity>()
        }

        iv_login_back.onClick {
            onBackPressed()
        }

        // Keeps the clear button visible only while the phone field has text.
        et_login_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                iv_clear_et.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Each edit moves the cursor to the end of the field.
        et_input_hint.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                et_input_hint.setSelection(et_input_hint.length())
            }
        })


        iv_clear_et.onClick {
            et_login_phone.setText("")
        }

        // Starts the WeChat authorization through UMUtils, opens AuthActivity and closes this
        // screen.
        tv_wechat_login.onClick {
            UMUtils.isAuth(this@LoginActivity, SHARE_MEDIA.WEIXIN)
            startActivity<AuthActivity>()
            finish()
        }

        // Passes the entered phone number to the dialog as "mobile"; any exception from building
        // or showing it is caught and printed.
        tv_forget_pwd.onClick {
            //弹出框提示手机号当前手机号能否接收短信
            try {
                val dialog = PhoneCanAcceptMessageDialog()
                val bundle = Bundle().apply {
                    putString(
                        "mobile", CheckUtil.etIsNotNull(
                            et_login_phone,
                            "请先正确输入手机号码"
                        )
                    )
                }
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "dialog")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Each tap flips between code and password mode, clears the input and sets the input type,
        // length limit, hint, labels and which controls show. For example, going to password mode
        // allows 20 text characters, shows the eye and forgot-password controls and hides the code
        // button.
        tv_switch_login.onClick {
            et_input_hint.setText("")
            mIsCodeLogin = !mIsCodeLogin
            if (!mIsCodeLogin)
                iv_hide_pwd.setImageResource(R.drawable.ic_close_eye)
            plaintext = false
            et_input_hint.inputType =
                if (mIsCodeLogin) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            et_input_hint.maxEms = if (mIsCodeLogin) 6 else 20
            // Replaces all earlier filters with a single length limit of 6 in code mode or 20 in
            // password mode.
            et_input_hint.filters = arrayOf(object : InputFilter.LengthFilter(if (mIsCodeLogin) 6 else 20) {})
            iv_hide_pwd.visibility = if (mIsCodeLogin) View.GONE else View.VISIBLE
            tv_get_code.visibility = if (mIsCodeLogin) View.VISIBLE else View.GONE
            tv_pwd_or_code.text =
                if (mIsCodeLogin) getString(R.string.verification_code) else getString(R.string.pwd)
            tv_get_code.visibility = if (mIsCodeLogin) View.VISIBLE else View.GONE
            tv_switch_login.text =
                if (mIsCodeLogin) getString(R.string.pwd_login) else getString(R.string.code_login)
            et_input_hint.hint =
                if (mIsCodeLogin) getString(R.string.input_code) else getString(R.string.input_pwd)
            tv_forget_pwd.visibility = if (mIsCodeLogin) View.GONE else View.VISIBLE
        }
        // Entry type 3 opens in password mode by simulating one tap on the switch button after it
        // has been wired.
        if (enterType == 3) {
            tv_switch_login.performClick()
        }
        // Requests a code only for a well-formed phone number. Any exception raised in the block,
        // including from CheckUtil, ends the tap with no further action.
        tv_get_code.onClick {
            val mobile = et_login_phone.text.toString()
            try {
                CheckUtil.checkTrue(!StringUtils.isCellPhoneNo(mobile), "请正确输入手机号码")
                // With entry type 5 the number must equal the stored account number before a code
                // is sent.
                if (enterType == 5) if (et_login_phone.text.toString() != StaticUserInfo.mobile.toString()){
                    ToastUtil.toast(this@LoginActivity, "输入的手机号与本账号手机号不一致")
                    return@onClick
                }
                // Disabled until the countdown completes or the request fails, which blocks
                // repeated requests.
                tv_get_code.isClickable = false
                LoadingDialog.showLoadingDialog(this@LoginActivity)
                Api.getCode(mobile, 2, MD5Util.sign(mobile, 2))
                    .request(this@LoginActivity, { data ->
                     if (!EnvironmentHelper.isRelease()) {
                            // Outside release builds the returned code is filled in automatically.
                            et_input_hint.setText(data?.verificationCode)
                        }
                        countDown()
                    }, { e ->
                        ToastUtil.toast(this@LoginActivity, e.message ?: "")
                        // Re-enables the button so the user can retry after a failed request.
                        tv_get_code.isClickable = true
                    })
            } catch (e: Exception) {

            }
        }
        // Validates the input, then logs in with mode flag 1 and the code, or mode flag 2 and
        // MD5Util.MD5(mobile, pwd), with the unused argument set to null.
        tv_login.onClick {
            val pwd = et_input_hint.text.toString()
            // Rejects an invalid phone number or an empty code or password with one toast.
            if (!StringUtils.isCellPhoneNo(et_login_phone.text.toString())
                || pwd.isEmpty()
            ) {
                ToastUtils.showShort("请正确输入信息")
                return@onClick
            }
            if (enterType == 5) if (et_login_phone.text.toString() != StaticUserInfo.mobile.toString()){
                ToastUtil.toast(this@LoginActivity, "输入的手机号与改账号手机号不一致")
                return@onClick
            }
            // In password mode the password must also pass
            // PasswordVerificationUtil.isCombinationPwd, or the tap ends there.
            if (!mIsCodeLogin &&
                !PasswordVerificationUtil.isCombinationPwd(this@LoginActivity, pwd)
            ) return@onClick
            LoadingDialog.showLoadingDialog(this@LoginActivity)
            val mobile = et_login_phone.text.toString()
            Api.login(
                if (mIsCodeLogin) 1 else 2,
                mobile,
                if (mIsCodeLogin) null else MD5Util.MD5(mobile, pwd),
                if (mIsCodeLogin) pwd else null
            ).request(this@LoginActivity, { data ->
                    ToastUtil.toast(this@LoginActivity, "登录成功")
                    //保存第三方登录信息
                    UserInfoUtil.saveOtherLoginInfo(data)
                    if (data != null) {
                        Log.e("pp", "1111111=====${PreUtil.getValue<String>("wechat", null)}")
                        if (data.userAuthVos != null) {
                            // When the response carries userAuthVos and a saved "wechat" value
                            // exists, that value becomes "identifer"; every other non-null
                            // response stores "未绑定".
                            if (!PreUtil.getValue<String>("wechat", null).isNullOrEmpty()
                            ) {
                                PreUtil.setValue("identifer", PreUtil.getValue<String>("wechat", null))
                            }else{
                                PreUtil.setValue("identifer", "未绑定")
                            }
                        }else{
                            PreUtil.setValue("identifer", "未绑定")
                        }
                    }

                    // Logging in with a number different from the saved one clears the stored user
                    // data before the new data is saved.
                    if (mobile != (PreUtil.getValue<String>("mobile", null) ?: "")) {
                        UserInfoUtil.clearUserInfo()
                    }
                    // 登录返回用户基本信息
                    data?.run {
                        // Entry type 4 always clears the stored user data before saving the new
                        // data.
                        if (enterType == 4)
                            UserInfoUtil.clearUserInfo()
                        UserInfoUtil.saveUserInfo(this)
                    }
                    // Routing after login: types 4, 5 and 6 open SettingPatternPswActivity with
                    // enterType 2, 3 and 4. Type 4 first finishes all activities, and type 5 also
                    // sets "gesture_flg" to false.
                    when (enterType) {
                        4 -> {
                            ActivityManager.getAppManager().finishAllActivity()
                            startActivity<SettingPatternPswActivity>("enterType" to 2)
                            finish()
                        }
                        5 -> {
                            PreUtil.setValue("gesture_flg", false)
                            startActivity<SettingPatternPswActivity>("enterType" to 3)
                            finish()
                        }
                        6 -> {
                            startActivity<SettingPatternPswActivity>("enterType" to 4)
                            finish()
                        }

                        // Reports success to the waiting caller and returns to it instead of
                        // opening another screen.
                        9 -> {
                            operateResult?.success()
                            operateResult = null
                            finish()
                        }

                        else -> {
                            // For all other entry types, an isNeedResetPwd of 1 opens
                            // SetPasswordActivity with the phone number; otherwise the main screen
                            // opens.
                            if (data?.isNeedResetPwd == 1) {
                                startActivity<SetPasswordActivity>(
                                    "enterType" to 1,
                                    "mobile" to mobile
                                )
                            } else {
                                //首页
                                finish()
                                startActivity<MainActivity>()
                            }


                        }
                    }
                }, {
                    Toast.makeText(this@LoginActivity, it.message, Toast.LENGTH_SHORT).show()
                })
        }
    }

    private fun showDialog() {
        TODO("not implemented")
    }

    /**
     * 开启倒计时
     */
    fun countDown() {
        // The countdown starts at 60 seconds.
        val countDownTime = 60L
        TimeUtils.countdown(countDownTime, 0, 1) {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                    // Shows the seconds remaining as 60 minus the elapsed count; for example, time
                    // 1 shows "59s".
                    tv_get_code.text = String.format("${countDownTime - time}s")
                }

                /**
                 * Restores the button text and allows another request once the countdown ends.
                 */
                override fun onComplete() {
                    tv_get_code.isClickable = true
                    tv_get_code.text = getString(R.string.get_code)
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to UMShareAPI so the third-party authorization flow started from this
        // screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Back behavior depends on the entry type: 7 or 8 exits the whole app, 9 reports cancel to the
     * waiting caller before closing, and every other type just closes the screen.
     */
    override fun onBackPressed() {
        val enterType = intent.getIntExtra(ENTER_INTENT, -1)
        if (enterType == 7 || enterType == 8) {
            AppUtils.exitApp()
        }else  if(enterType == 9){
            operateResult?.cancel()
            operateResult = null
            finish()
        }else{
            finish()
        }
    }
}
