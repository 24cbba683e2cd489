/*
 * A bank card binding screen: it collects the holder's name, ID number, card number, reserved
 * phone and SMS code, and submits them as one BindCardBean. initView wires the listeners and loads
 * the agreement URL into mProfileHtmlAddress. The card number can also be filled by camera OCR,
 * which comes back through onActivityResult. The code button sends a signed SMS request and stays
 * disabled through a 60-second countdown. Binding runs only after checkMustInout passes and copies
 * the inputs into mForm; bindCard then posts it and closes the screen on success.
 */
package com.tellalix.finance.function.cardealer.activity

import android.annotation.SuppressLint
import android.content.Intent

import com.cc.ocr.yunmai.OcrUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.BindCardBean
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.TimeUtils

import kotlinx.android.synthetic.main.activity_bind_bankcard.*
import org.jetbrains.anko.startActivity
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

@SuppressLint("SetTextI18n")
class BindBankCardActivity : BaseActivity(R.layout.activity_bind_bankcard) {
    override fun getPageName() = "绑定银行卡"

    /**
     * Written only by checkMustInout and sent only by bindCard, so it holds whatever the last
     * check copied in.
     */
    val mForm = BindCardBean()
    /**
     * Stays empty until getBankCardAddress succeeds; while empty, taps on the agreement link do
     * nothing.
     */
    var mProfileHtmlAddress = ""

    override fun initView() {
        iv_commonBar_back.setOnClickListener { finish() }
        tv_commonBar_title.text = getPageName()
        setListener()
        // If this request fails, the user only sees a toast and the agreement link stays inert.
        Api.getBankCardAddress(9).request(this,
                { mProfileHtmlAddress = it.toString() },
                { ToastUtil.toast(this, it.message ?: "") })
    }

    private fun setListener() {
        with(this) {
//          扫描银行卡
            ivScanCard.setOnClickListener {
                // OCR starts only when both camera and storage permissions are granted; a denial
                // shows a toast instead.
                AndPermission.with(this@BindBankCardActivity)
                        .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted { OcrUtils.startOcrBank(this@BindBankCardActivity) }
                        .onDenied { ToastUtil.toast(this@BindBankCardActivity, "请设置拍照和访问相册权限") }
                        .start()
            }
//          获取验证码
            btnGetCode.setOnClickListener {

                val phoneNum = etMobileNum.text
                // Only the length is checked, so any 11 characters pass and 10 are rejected.
                if (phoneNum == null || phoneNum.length != 11) {
                    ToastUtil.toast(this, "请输入正确的手机号")
                    return@setOnClickListener
                }
                // Disabled before the request so repeated taps send no duplicate requests; the
                // failure branch re-enables it, and on success countDown's onComplete does.
                btnGetCode.isClickable = false
                // The same code type 2 goes to both the request and MD5Util.sign, so the two must
                // stay in step.
                Api.getCode(phoneNum.toString(), 2, MD5Util.sign(phoneNum.toString(), 2)).request(this,
                        {
                            countDown()
                        },
                        {
                            ToastUtil.toast(this, it.message ?: "")
                            btnGetCode.isClickable = true
                        })
            }
//          同意并绑定
            tvAgreeBind.setOnClickListener {
                if (checkMustInout()) {
                    bindCard()
                }
            }
//          绑定卡服务协议
            tvBindCardAgreement.setOnClickListener {
                if (mProfileHtmlAddress != "")
                    startActivity<SparkWebActivity>("key_url" to mProfileHtmlAddress, "key_title" to "银行卡绑定服务协议", "isAppend" to 1 )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Null results are skipped; only a non-null recognized card overwrites etBankCardNum,
        // which checkMustInout later reads.
        if (data != null) {
            OcrUtils.bankOnActivityResult(this@BindBankCardActivity, requestCode, resultCode, data) {
                it?.let {bankCard ->
                   etBankCardNum.setText(bankCard.Num)
                }
            }
        }
    }

//    获取验证码倒计时
    fun countDown() {
        val mCountDownTime = 60L
        TimeUtils.countdown(mCountDownTime, 0, 1) {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                    // Shows the seconds left as 60 minus time, so a time of 15 gives "45s".
                    btnGetCode.text = String.format("%ds", mCountDownTime - time)
                }

                /**
                 * Restores the button's clickability and its original label once the countdown
                 * ends.
                 */
                override fun onComplete() {
                    btnGetCode.isClickable = true
                    btnGetCode.text = getString(R.string.get_code)
                }

            }
        }
    }

    private fun bindCard() {
        // On failure the screen stays open with the form intact, so the user can correct the input
        // and retry.
        Api.bankCardBinding(mForm).request(this,
                {
                    ToastUtil.toast(this, "绑定成功")
                    finish()
                },
                { ToastUtil.toast(this, it.message) })
    }

    /**
     * Checks run in order: agreement, name, ID, card, phone, code. The first failure toasts and
     * returns false, and fields checked before it stay written to mForm. Blank means
     * whitespace-only text is rejected, but accepted values are stored untrimmed.
     */
    private fun checkMustInout(): Boolean {
        if (!cbAgreeAgreement.isChecked) {
            ToastUtil.toast(this, "请先查看并同意银行卡绑定服务协议")
            return false
        }
        // The suppression keeps the compiler quiet about the null check, since it treats text as
        // non-null.
        @Suppress("SENSELESS_COMPARISON")
        when {
            etCardOwnerName.text == null || etCardOwnerName.text.isBlank() -> {
                ToastUtil.toast(this, "请输入持卡人姓名")
                return false
            }
            else -> {
                mForm.bankCardName = etCardOwnerName.text.toString()
            }
        }
        @Suppress("SENSELESS_COMPARISON")
        when {
            etIDCardNum.text == null || etIDCardNum.text.isBlank() -> {
                ToastUtil.toast(this, "请输入身份证号")
                return false
            }
            else -> {
                mForm.identityNumber = etIDCardNum.text.toString()
            }
        }
        @Suppress("SENSELESS_COMPARISON")
        when {
            etBankCardNum.text == null || etBankCardNum.text.isBlank() -> {
                ToastUtil.toast(this, "请输入银行卡号")
                return false
            }
            else -> {
                mForm.bankCardNumber = etBankCardNum.text.toString()
            }
        }
        @Suppress("SENSELESS_COMPARISON")
        when {
            // Here the phone is only checked for blankness; the 11-character rule applies only to
            // the code button.
            etMobileNum.text == null || etMobileNum.text.isBlank() -> {
                ToastUtil.toast(this, "请输入预留手机号")
                return false
            }
            else -> {
                mForm.bankCardPhone = etMobileNum.text.toString()
            }
        }
        @Suppress("SENSELESS_COMPARISON")
        when {
            etVerCode.text == null || etVerCode.text.isBlank() -> {
                ToastUtil.toast(this, "请输入验证码")
                return false
            }
            else -> {
                mForm.verificationCode = etVerCode.text.toString()
            }
        }
        return true
    }
}
