/*
 * Runs the phone-number registration screen. It builds the agreement sentence with two tappable
 * links, wires up the phone, code and password fields, and offers WeChat login as another way in.
 * A code request is a signed call; when it succeeds, a 60-second countdown starts and keeps the
 * code button unclickable, and its Disposable is kept so onDestroy can stop it. Registration
 * checks the phone, code and password in that order before the network call, then resets stored
 * account preferences and saves the returned user. The flags linkClicked and plaintext carry state
 * between click handlers.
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
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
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
import com.tellalix.finance.utils.CheckUtil
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.PasswordVerificationUtil
import com.tellalix.finance.utils.UMUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.RegistSuccessDialog
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_regist.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class RegistActivity : BaseActivity(R.layout.activity_regist) {
    override fun getPageName(): String = getString(R.string.regist_or_login)

    /**
     * Swipe-back is turned off for this screen.
     */
    override fun registerSwipeBackHelper(): Boolean {
        return false
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.c_4680FA)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    override fun initView() {

        val sp = SpannableString("点击“注册”，即表示你阅读并同意《用户协议》、《隐私声明》");

        // The first span runs from the first "《" for 6 characters, which is exactly 《用户协议》: the
        // two brackets plus four characters.
        sp.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@RegistActivity, R.color.app_color)
                ds.isUnderlineText = false
            }

            // Sets linkClicked so that the TextView's own click listener, which also fires for
            // this tap, does not open a second page.
            override fun onClick(widget: View) {
                linkClicked = true
                startActivity<SparkWebActivity>("key_url" to EnvironmentHelper.webUrl + "hscf-user-protocol.html?", "key_title" to "用户协议")
            }

        }, sp.indexOf("《"), sp.indexOf("《") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


        sp.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@RegistActivity, R.color.app_color)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                linkClicked = true
                startActivity<SparkWebActivity>("key_url" to EnvironmentHelper.webUrl + "hscf-user-private.html?", "key_title" to "隐私声明")
            }

        }, sp.length - 6, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        this.tv_regist_agreement.text = sp

        // LinkMovementMethod is what lets the ClickableSpans take taps. Without it the links show
        // in colour but do nothing.
        this.tv_regist_agreement.movementMethod = LinkMovementMethod.getInstance()

        this.tv_to_login.onClick {
            startActivity<LoginActivity>()
        }

        this.iv_regist_back.onClick {
            finish()
        }

        // A tap on the agreement text outside both links opens the user agreement. After a link
        // tap, this listener only clears the flag, so the page is not opened twice.
        this.tv_regist_agreement.onClick {
            if (linkClicked) {
                linkClicked = false
                return@onClick
            }
            startActivity<SparkWebActivity>("key_url" to EnvironmentHelper.webUrl + "hscf-user-protocol.html?", "key_title" to "用户协议")
        }


        //输入手机号后面出现X并实时变化
        this.et_phone_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the phone field has text. A null Editable
                // throws instead of being treated as empty.
                iv_regist_clear.visibility = if (s?.toString()?.isEmpty()
                                ?: throw NullPointerException()) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        this.iv_regist_clear.onClick {
            //清空输入的手机号
            this@RegistActivity.et_phone_number.setText("")
        }


        //获取验证码
        this.tv_get_code.onClick {
            val mobile = et_phone_number.text.toString()
            try {
                // If this phone check throws, the empty catch below ends the handler before the
                // loading dialog or request starts.
                CheckUtil.checkTrue(!StringUtils.isCellPhoneNo(mobile), "请正确输入手机号码")
                LoadingDialog.showLoadingDialog(this@RegistActivity)
                // The code request sends the number, type 1 and an MD5Util signature of those two
                // values. Only a successful response starts the countdown, so a failed request
                // leaves the button usable.
                request(Api.getCode(mobile, 1, MD5Util.sign(mobile, 1)), this@RegistActivity, {
                    countDown()
                }, {
                    ToastUtil.toast(this@RegistActivity, it.message)
                })
            } catch (e: Exception) {
            }
        }

        //微信登录
        this.tv_wechat_login.onClick {
            UMUtils.ThirdumAuth(this@RegistActivity, SHARE_MEDIA.WEIXIN, object : UMUtils.AuthCallBack() {
                override fun onComplete(platform: SHARE_MEDIA?, requestCode: Int, data: MutableMap<String, String>?) {
                    // The openid from the WeChat authorisation decides the path. A response with
                    // userAuthVos counts as an already-bound account and goes straight to the main
                    // screen. Anything else sends the openid and WeChat name to the
                    // information-completion screen.
                    request(Api.isBindWechat(data?.get("openid"), 1), this@RegistActivity, {
                        if (it != null && it.userAuthVos != null) {
                            UserInfoUtil.saveUserInfo(it)
                            UserInfoUtil.saveOtherLoginInfo(it)
                            startActivity<MainActivity>()
                        } else {
                            val name: String? = data?.get("name")
                            startActivity<PerfectingInformationActivity>("openid" to data?.get("openid").toString(), "name" to name)
                        }
                    })
                }

                override fun onCancel(platform: SHARE_MEDIA?, requestCode: Int) {
                    super.onCancel(platform, requestCode)
                    ToastUtil.toast(this@RegistActivity, "授权取消")
                }

                override fun onError(platform: SHARE_MEDIA?, requestCode: Int, error: Throwable?) {
                    ToastUtil.toast(this@RegistActivity, error?.message)
                }
            })
        }

        this.tv_regist.onClick {
            val mobile = et_phone_number.text.toString()
            val code = et_input_code.text.toString()
            val pwd = et_regist_phone.text.toString()
            try {
                CheckUtil.checkTrue(!StringUtils.isCellPhoneNo(mobile), "请正确输入手机号码")
                // The checks run in order, and the first one that fails ends the handler: empty
                // code, then empty password, then the combination rule. The isCombinationPwd
                // failure shows no toast here.
                when {
                    code.isEmpty() -> {
                        ToastUtils.showShort("请输入验证码")
                        return@onClick
                    }
                    pwd.isEmpty() -> {
                        ToastUtils.showShort("请设置密码")
                        return@onClick
                    }
                    !PasswordVerificationUtil.isCombinationPwd(this@RegistActivity, pwd) -> {
                        return@onClick
                    }
                }

                LoadingDialog.showLoadingDialog(this@RegistActivity)
                // The password is sent only as MD5Util.MD5(mobile, pwd), salted with the phone
                // number, together with the code and type 2.
                request(Api.regist(mobile, MD5Util.MD5(mobile, pwd), code, 2), null, {
                    // Stored user data and the credential, WeChat and binding preferences are
                    // reset before the new user is saved. This stops values from an earlier
                    // account from mixing with the new registration.
                    UserInfoUtil.clearUserInfo()
                    PreUtil.setValue("credential", "")
                    PreUtil.setValue("wechat", "")
                    PreUtil.setValue("isBindWeChat", false)
                    PreUtil.setValue("identifer", "未绑定")
                    UserInfoUtil.saveUserInfo(it ?: throw NullPointerException())
                    RegistSuccessDialog().show(supportFragmentManager, "dialog")
                }, {
                    ToastUtil.toast(this@RegistActivity, it.message)
                })
            } catch (e: Exception) {
            }
        }

        this.et_regist_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Moves the cursor to the end after every change, so typing always appends.
                this@RegistActivity.et_regist_phone.setSelection(s.toString().length)
            }

        })

        // Each tap flips between plain and masked password, switching the eye icon and the
        // transformation method together.
        this.iv_hide_pwd.onClick {
            plaintext = !plaintext
            this@RegistActivity.iv_hide_pwd.setImageResource(if (plaintext) R.drawable.ic_open_eye else R.drawable.ic_close_eye)
            this@RegistActivity.et_regist_phone.transformationMethod = if (plaintext) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }

    }

    /**
     * True while the password is shown as plain text. It starts masked.
     */
    private var plaintext = false

    /**
     * Set by a link span and cleared by the TextView's click listener, so a single tap does not
     * open two pages.
     */
    private var linkClicked = false

    /**
     * Holds the running countdown subscription so that onDestroy can cancel it and stop updates to
     * a destroyed view.
     */
    private var countDownDisposable: Disposable? = null

    override fun onDestroy() {
        countDownDisposable?.dispose()
        super.onDestroy()
    }


    /**
     * Example: interval(0, 1s) emits 0 at once and then one value per second. take(60) stops after
     * 0..59, so the label reads 60s down to 1s. onComplete then restores the button text and makes
     * it clickable again.
     */
    internal fun countDown() {
        var countDownTime = 60L
        // 倒计时期间禁止再次获取验证码，结束后恢复
        tv_get_code.isClickable = false
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDownTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    // Runs on the main thread after the 60th tick. This is the only place where
                    // the code button becomes clickable again.
                    override fun onComplete() {
                        tv_get_code.isClickable = true
                        tv_get_code.text = getString(R.string.get_code)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The Disposable is saved as soon as the countdown is subscribed, before
                        // any tick arrives.
                        countDownDisposable = d
                    }

                    override fun onNext(t: Long) {
                        // Computes the remaining seconds as 60 minus the tick index, so tick 0
                        // shows "60s" and tick 59 shows "1s".
                        tv_get_code.text = "${countDownTime - t}s"
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }
}
