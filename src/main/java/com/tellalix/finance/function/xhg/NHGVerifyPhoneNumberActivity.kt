/*
 * An Android screen that asks for a six-digit SMS code and submits it to one of several bank-card
 * operations. When `lrId` is non-zero, it requests the code through `preBankCardBinding` and
 * confirms it with `bindCardConfirm`. Otherwise it requests the code with `Api.getCode` (type 9,
 * signed by `MD5Util`) and sends it to `bindBank`, `bankUnbound` or `relieveSign`, chosen by the
 * `binding` extra. The resend button repeats the same request choice. Success callbacks post an
 * EventBus event, close named `ActivityManager` groups and finish this activity.
 */
package com.tellalix.finance.function.xhg

import android.app.DialogFragment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.pa.model.BankSucess
import com.tellalix.finance.function.pa.model.UnbindingEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.VerificationCodeView
import com.tellalix.finance.widget.pa.BindBackCardDialog
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

class NHGVerifyPhoneNumberActivity : BaseActivity(R.layout.activity_pa_verifyphone_number) {

    lateinit var mobile: String
    var dialog: DialogFragment? = null
    /**
     * Zero (the default when the extra is absent) selects the plain code path everywhere in this
     * class.
     */
    var lrId: Int = 0

    override fun getPageName(): String = "验证手机号"

    override fun initView() {
        mobile = intent.getStringExtra("mobile")
        findViewById<TextView>(R.id.tv_toolbar).text = getPageName()
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick {
            finish()
        }
        // Needs a mobile of at least 11 characters. For example, "13812345678" becomes
        // "138****5678", showing the first three and the last four characters.
        val mobilehint = mobile.substring(0, 3) + "****" + mobile.substring(7, 11)
        val hint = "本次操作需要短信确认，请输入 $mobilehint 收到的短信校验码"
        val sp = SpannableString(hint)
        // The span is 11 characters because `mobilehint` is 3 + 4 + 4 = 11 characters long, so the
        // whole masked number is coloured. For example, with "138****5678" the span starts at its
        // index in `hint` and ends 11 characters later.
        sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.c_4680FA)), hint.indexOf(mobilehint), hint.indexOf(mobilehint) + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.code_regist_login).text = sp
        lrId = intent.getIntExtra("lrId", 0)
        findViewById<TextView>(R.id.tv_verification).onClick {
            val vcv_code = findViewById<VerificationCodeView>(R.id.vcv_code)
            // Exactly six characters are required. Any other length shows a toast and returns
            // before the loading dialog appears.
            if (vcv_code.getCode().toString().length != 6) {
                ToastUtils.showShort("请正确输入验证码")
                return@onClick
            }
            LoadingDialog.showLoadingDialog(this@NHGVerifyPhoneNumberActivity)
            // On this path both the success and failure handlers show a dialog and then call
            // `countDown`, so the screen closes in either case.
            if (lrId != 0) {
                Api.bindCardConfirm(lrId, vcv_code.getCode().toString(), intent.getStringExtra("userId"))
                        .request(this@NHGVerifyPhoneNumberActivity, {
                            showDialog("签署成功")
                            countDown()
                        }, {
                            showDialog("签署失败，请重新添加")
                            countDown()
                        })
            } else {
                // `binding` defaults to 0, which means bind. Values other than 0, 1 and 2 match no
                // branch.
                when (intent.getIntExtra("binding", 0)) {
                    0 -> {
                        bindBank()
                    }
                    1 -> {
                        bankUnbound(intent.getIntExtra("bank_id", 0).toString())
                    }
                    2 -> {
                        relieveSign(mobile)
                    }
                }
            }
        }
        if (lrId != 0) {
            preBankCardBinding()
        } else {
            LoadingDialog.showLoadingDialog(this)
            // Both the number and the type 9 go into the signature. The success handler is empty,
            // and errors are shown as a toast.
            Api.getCode(mobile, 9, MD5Util.sign(mobile, 9)).request(this, {

            }, {
                ToastUtils.showShort(it.message)

            })
        }
        findViewById<TextView>(R.id.tv_count_down).onClick {
            if (lrId != 0) {
                // The resend button reissues the pre-binding request instead of `getCode`.
                preBankCardBinding()
                return@onClick
            }
            Api.getCode(mobile, 9, MD5Util.sign(mobile, 9)).request(this@NHGVerifyPhoneNumberActivity, {
                // Outside release builds the code returned by the server is filled in directly
                if (!EnvironmentHelper.isRelease()) {
                    findViewById<VerificationCodeView>(R.id.vcv_code).setCode(it?.verificationCode)
                }
            }, {
                ToastUtils.showShort(it.message)
            })

        }
        // The verify button is enabled only while the entered content is exactly six characters.
        findViewById<VerificationCodeView>(R.id.vcv_code).setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(content: String) {
                findViewById<TextView>(R.id.tv_verification).isEnabled = content.length == 6
            }
        })

    }

    private fun preBankCardBinding() {
        LoadingDialog.showLoadingDialog(this)
        // Sends `lrId`, the `bankCardId` extra (default 0), the mobile and the `userId` extra.
        // Nothing is done with the result.
        Api.preBankCardBinding(lrId, intent.getIntExtra("bankCardId", 0), mobile, intent.getStringExtra("userId"))
                .request(this, {})
    }

    private fun showDialog(content: String) {
        // The dialog is kept in a field so that `countDown` can dismiss it later.
        dialog = BindBackCardDialog.showDialog(fragmentManager, content, "", {})
    }

    /**
     * When the timer completes, it dismisses the stored dialog, posts `BankSucess`, closes the
     * "bankbing" group and finishes this screen.
     */
    fun countDown() {
        TimeUtils.countdown(5, 0, 1) {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                }

                override fun onComplete() {
                    dialog?.dismiss()
                    EventBus.getDefault().post(BankSucess())
                    ActivityManager.finishGroup("bankbing")
                    finish()
                }
            }
        }
    }

    /**
     * Sends the `loanId` extra (default 0), the mobile and the entered code. Closing the success
     * dialog posts `UnbindingEvent` and closes the "UNBINDING" group.
     */
    fun relieveSign(mobile: String) {
        Api.relieveSign(
                intent.getIntExtra("loanId", 0),
                mobile, findViewById<VerificationCodeView>(R.id.vcv_code).getCode().toString())
                .request(this, {
            BindBackCardDialog.showDialog(fragmentManager, "解除成功", "", {
                EventBus.getDefault().post(UnbindingEvent())
                ActivityManager.finishGroup("UNBINDING")
                finish()
            })
        })
    }

    /**
     * `id` is the `bank_id` extra turned into a string. The failure handler is empty, so the
     * screen stays open.
     */
    fun bankUnbound(id: String) {
        Api.bankUnbound(id)
                .request(this, {
                    BindBackCardDialog.showDialog(fragmentManager, "解绑成功", "", {
                        EventBus.getDefault().post(BankSucess())
                        ActivityManager.finishGroup("BANK")
                        finish()
                    })
                }, {
                })
    }

    fun bindBank() {
        // The user id comes from the "SP_COOKIE" preferences, falling back to an empty string when
        // absent. The mobile is read from the intent again rather than from the field.
        Api.bankBinding((PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?) ?: ""
                , intent.getStringExtra("bankCard")
                , intent.getStringExtra("idCard")
                , intent.getStringExtra("mobile")
                , intent.getStringExtra("name")
                , intent.getStringExtra("type")
                , findViewById<VerificationCodeView>(R.id.vcv_code).getCode().toString())
                .request(this, {
                    BindBackCardDialog.showDialog(fragmentManager, "添加成功", "", {
                        EventBus.getDefault().post(BankSucess())
                        // Success closes both the "BANK" and "UNBINDING" groups, so screens from
                        // either flow are finished.
                        ActivityManager.finishGroup("BANK")
                        ActivityManager.finishGroup("UNBINDING")
                        finish()
                    })
                }, {
                    // On failure the dialog's callback does nothing, leaving this screen open for
                    // another attempt.
                    BindBackCardDialog.showDialog(fragmentManager, "添加失败",
                            "请确认您的手机号是否为银行预留手机号。", {
                    })
                })
    }

}
