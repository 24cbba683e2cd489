/*
 * Lets a user who arrived through a WeChat sign-in link that identity to a phone number, and then
 * opens the main screen. The phone field and the get-code button request an SMS code. The reply to
 * that request decides whether the password row is shown. The bind button then sends the openid
 * and name from the launching intent, together with the phone, the code and an optional hashed
 * password. On success it writes the user's data to preferences. A 60-second countdown, disposed
 * in onDestroy, keeps the code button disabled between requests.
 */
package com.tellalix.finance.function.login.activity

import android.text.Editable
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

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.UserInfoUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_perfect_information.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * The layout is passed to BaseActivity, and all wiring happens in initView through synthetic view
 * references.
 */
class PerfectingInformationActivity : BaseActivity(R.layout.activity_perfect_information) {

    override fun getPageName(): String = getString(R.string.perfect_information)

    /**
     * Tracks whether the password is shown in clear text. It starts true, so the first tap on the
     * eye icon masks the password.
     */
    private var plaintext = true

    /**
     * Set in the countdown's onSubscribe so that onDestroy can stop the timer.
     */
    private var countDownDisposable: Disposable? = null

    override fun initView() {
        iv_perfect_back.onClick {
            finish()
        }
        // Each agreement title, brackets included, is six characters long. The first span starts
        // at the first 《 and covers six characters. The second span covers the last six characters
        // of the sentence, so changing this text means checking both ranges.
        val sp = SpannableString("点击“完成”，即表示你阅读并同意《用户协议》、《隐私声明》")
        /****************** 截取字符指定字符 添加点击事件  */
        sp.setSpan(object : ClickableSpan() {
            // Both links open the same web page activity, with the page name appended to the
            // environment's web base URL.
            override fun onClick(widget: View) {
                val url=EnvironmentHelper.webUrl
                startActivity<SparkWebActivity>(
                    "key_url" to "${url}hscf-user-protocol.html?", "key_title" to "用户协议"
                )
            }

            /**
             * 重写此方法去掉下划线
             */
            override fun updateDrawState(ds: TextPaint) {
                // Draws the link in the app color without an underline, so it reads as a link but
                // not as default link styling.
                ds.color = ContextCompat.getColor(this@PerfectingInformationActivity, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, sp.indexOf("《"), sp.indexOf("《") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        /****************** 截取字符指定字符 添加点击事件  */
        sp.setSpan(object : ClickableSpan() {
            // This span covers the second title, the final six characters of the sentence.
            override fun onClick(widget: View) {
                val url=EnvironmentHelper.webUrl
                startActivity<SparkWebActivity>(
                    "key_url" to "${url}hscf-user-private.html?", "key_title" to "隐私声明"
                )
            }
            /**
             * 重写此方法去掉下划线
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@PerfectingInformationActivity, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, sp.length - 6, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv_regist_agreement.text = sp
        tv_regist_agreement.movementMethod = LinkMovementMethod.getInstance() // 开始响应点击事件
        // Flips the flag, then swaps both the icon and the transformation method so that they stay
        // in sync.
        iv_regist_hide_pwd.onClick {
            plaintext = !plaintext
            iv_regist_hide_pwd.imageResource =
                if (plaintext) R.drawable.ic_open_eye else R.drawable.ic_close_eye
            et_login_pwd.transformationMethod = if (plaintext) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
        iv_et_clear.onClick {
            et_mobile.setText("")
        }
        //监听手机号是否输入-文本框右方清除输入图标更新
        et_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { //当输入为空是隐藏清除按钮
                if (s.isNullOrEmpty()) {
                    iv_et_clear.visibility = View.INVISIBLE
                } else {
                    iv_et_clear.visibility = View.VISIBLE
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //监听输入密码时光标锁定在et_login_pwd输入框的最后面位置
        et_login_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                et_login_pwd.setSelection(s.toString().length)
            }
        })

        //获取验证码
        tv_get_code.onClick {
            var mobile = et_mobile.text.toString()
            // Checks the number before showing the loading dialog, so an invalid number never
            // disables the button.
            if (!StringUtils.isCellPhoneNo(mobile)){
                ToastUtils.showShort("请正确输入手机号码")
                return@onClick
            }
            LoadingDialog.showLoadingDialog(this@PerfectingInformationActivity)
            // Blocks repeat taps while the request is running. The button is clickable again only
            // when the request fails or the countdown completes.
            tv_get_code.isClickable = false
            request(Api.getCode(mobile, 4, MD5Util.sign(mobile, 4)), null, {
                ToastUtils.showShort("验证码发送成功")
                // Shows the password row when the number is not registered, or when it is
                // registered and the server returns isNeedResetPwd of 1. In every other case the
                // row keeps its current visibility.
                if (it?.register!!){
                    if (it.isNeedResetPwd == 1){
                        ll_is_visible.visibility = View.VISIBLE
                    }
                }else{
                    ll_is_visible.visibility = View.VISIBLE
                }
                // Outside release environments, the returned code is filled in automatically.
                if (!EnvironmentHelper.isRelease())
                    et_input_code.setText(it?.verificationCode)
                countDown()

            }, {
                tv_get_code.isClickable = true
                ToastUtils.showShort(it.message)
            })
        }

        //绑定微信
        tv_bind_wechat.onClick {

            val mobile = et_mobile.text.toString()
            val code = et_input_code.text.toString()
            val pwd = et_login_pwd.text.toString()

            val isPhoneValid = StringUtils.isCellPhoneNo(mobile)

            // Both a valid phone number and a non-empty code are needed. A password is required
            // only when the password row is visible.
            if (isPhoneValid == true && code.isNotEmpty()) {

                if(ll_is_visible.visibility== View.VISIBLE&&pwd.isEmpty()){
                    ToastUtil.toast(this@PerfectingInformationActivity, "请输入密码")
                    return@onClick
                }
                // Sends no password only when the row is GONE. Otherwise the entered text is used,
                // and it is hashed together with the phone number before sending.
                val newPwd = if(ll_is_visible.visibility== View.GONE) null else pwd

                // The openid and name come from the intent extras that started this screen. The
                // literal arguments are passed through as they stand.
                request(Api.bindWechat(intent.getStringExtra("openid"), intent.getStringExtra("name"), 2, 0, mobile, "2", newPwd?.let {
                    MD5Util.MD5(
                        mobile,
                        it
                    )
                }, code), this@PerfectingInformationActivity, {
                    // Stores the intent's openid and name first. If the response carries
                    // userAuthVos, its first entry then overwrites both values, and the account is
                    // flagged as bound.
                    UserInfoUtil.saveUserInfo(it!!)
                    PreUtil.setValue("credential",intent.getStringExtra("openid"))
                    PreUtil.setValue("wechat",intent.getStringExtra("name"))
                    if (it.userAuthVos!=null){
                        PreUtil.setValue("isBindWeChat",true)
                        PreUtil.setValue("credential",it.userAuthVos?.get(0)?.credential)
                        PreUtil.setValue("wechat",it.userAuthVos?.get(0)?.identifier)

                    }

                    UserInfoUtil.saveOtherLoginInfo(it)
                    val pr:String? =PreUtil.getValue<String>("wechat",null)
                    Log.e("pp","1111111=====${pr}")
                    // When userAuthVos is present and a wechat value is stored, identifer is set
                    // to the intent's name. In every other case it is set to the unbound label.
                    // This check reads the preference after the overwrite above, so the order of
                    // these steps matters.
                    if (it.userAuthVos!=null){
                        val prr =PreUtil.getValue<String>("wechat",null)
                        if (prr!=null){
                            PreUtil.setValue("identifer", intent.getStringExtra("name"))
                        }else{
                            PreUtil.setValue("identifer", "未绑定")
                        }

                    }else{
                        PreUtil.setValue("identifer","未绑定")
                    }
                    // Opens the main screen only after every preference write, and finishes this
                    // screen so that Back does not return to it.
                    startActivity<MainActivity>()
                    finish()

                }, {
                    ToastUtil.toast(this@PerfectingInformationActivity, it.message)
                })
            } else {
                ToastUtils.showShort("请正确输入信息")
            }
        }

    }

    /**
     * Emits one tick per second on the io scheduler and observes it on the main thread, because
     * each tick updates a view.
     */
    fun countDown() {
        val totalTime = 60L
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(totalTime)  // 限制总数
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    tv_get_code.isClickable = true
                    tv_get_code.text = getString(R.string.get_code)

                }

                override fun onSubscribe(d: Disposable) {
                    countDownDisposable = d
                }

                override fun onNext(t: Long) { //总数 60 依次递减
                    // take(60) lets through the values 0 to 59, so the label counts down from 60s
                    // to 1s. The button text is then restored in onComplete.
                    tv_get_code.text = (totalTime - t).toString() + "s"
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Disposes the timer before the views go away, so later ticks never touch a destroyed screen.
     */
    override fun onDestroy() {
        countDownDisposable?.dispose()
        super.onDestroy()
    }
}
