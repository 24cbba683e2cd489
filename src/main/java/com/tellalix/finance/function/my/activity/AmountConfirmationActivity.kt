/*
 * Shows a loan's amount details and takes the user through SMS verification and confirmation.
 * initView starts three independent requests: loan details fill the amount labels, protocol
 * entries become clickable links on the checkbox, and real-name data supplies the bank-reserved
 * mobile numbers. The get-code button and the next button both read the shared mobile field, and
 * next also reads loanId. Tapping next runs a chain of requests: the card list, then personal
 * authorization with the entered code, then loan confirmation, which posts LoanDetailEvent and
 * closes the screen. A BankBindEvent reloads the mobile numbers.
 */
package com.tellalix.finance.function.my.activity

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.CommonManagerActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.SelectWindow
import com.tellalix.finance.widget.pa.BindBackCardDialog
import com.tellalix.model.event.BankBindEvent
import com.tellalix.model.event.LoanDetailEvent
import com.tellalix.model.loanAmountDetailBean
import kotlinx.android.synthetic.main.activity_amount_confirmation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class AmountConfirmationActivity : CommonManagerActivity(R.layout.activity_amount_confirmation) {

    /**
     * Created on the first real-name response that has mobile numbers; later responses reuse it
     * and only replace its data.
     */
    var popupWindow: SelectWindow? = null
    /**
     * Read from the intent extra and 0 when the extra is absent; the detail, protocol,
     * authorization and confirmation requests all send it.
     */
    var loanId: Int = 0
    /**
     * Null until real-name data arrives, an empty string when there are no bank-reserved numbers,
     * and otherwise the number currently selected.
     */
    var mobile: String? = null

    override fun getIntentExtras() {
        super.getIntentExtras()
        loanId = intent.getIntExtra("loanId", 0)
    }

    override fun initActionBar() {
        super.initActionBar()
        toolbar?.setBackgroundResource(R.color.c_4680fa)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.c_4680fa)
            .statusBarDarkFont(false)
            .navigationBarEnable(false)
        mImmersionBar?.init()
    }

    override fun initView() {
        getData()
        getProtocolAddr()
        // Assigning the flags replaces every existing paint flag, so anti-aliasing has to be
        // switched back on afterwards.
        tv_add_bank_card.paint.flags = Paint.UNDERLINE_TEXT_FLAG   //下划线标识
        tv_add_bank_card.paint.isAntiAlias = true   //设置抗锯齿，美观效果
        getRealName()
        tv_get_code.onClick {
            // Null or empty means no bank-reserved number exists, so the user goes to add a card
            // (type 1) instead of requesting a code.
            if (mobile.isNullOrEmpty()) {
                startActivity<BankCardAddActivity>("bundle_add_card_type" to 1)
            } else {
                // Stays unclickable until the request fails, which re-enables it below, or until
                // the countdown started on success completes.
                tv_get_code.isClickable = false
                LoadingDialog.showLoadingDialog(this@AmountConfirmationActivity)
                // The signature is computed from the same mobile and the same value 10 that the
                // request sends.
                request(Api.getCode(mobile!!, 10, MD5Util.sign(mobile!!, 10)),
                    this@AmountConfirmationActivity, {
                        // 非正式环境直接填入返回的验证码
                        if (!EnvironmentHelper.isRelease()) {
                            et_code.setText(it?.verificationCode)
                        }
                        countDown()
                    }, {
                        ToastUtil.toast(this@AmountConfirmationActivity, it.message ?: "")
                        tv_get_code.isClickable = true
                    })
            }
        }
        tv_next.onClick {
            // The phone and code checks apply only while the code layout is visible; otherwise the
            // flow goes straight to the card check.
            if (layout_code.visibility == View.VISIBLE) {
                if (tv_phone.text.toString().isEmpty()) {
                    startActivity<BankCardAddActivity>("bundle_add_card_type" to 1)
                    return@onClick
                }
                if (et_code.text.toString().isEmpty()) {
                    toast(getString(R.string.input_code))
                    return@onClick
                }
            }
            // Disabled to block repeated submits; each failure path in the request chain turns it
            // back on.
            tv_next.isEnabled = false
            getCardList()

        }

        tv_add_bank_card.onClick {
            startActivity<BankCardAddActivity>("bundle_add_card_type" to 1)
        }
        // Only shows an explanatory dialog; its callback is empty, so nothing is closed or sent
        // from here.
        tv_close.onClick {
            BindBackCardDialog.showDialog(
                fragmentManager,
                "关闭订单分期将申请失败，如需重新申请需要重新提交申请信息，仍要关闭请联系当前业务员关闭订单",
                ""
            ) {
            }
        }

        tv_phone.onClick {
            popupWindow?.showPop(tv_phone)
        }
    }

    /**
     * 实名信息请求，获取银行预留手机号
     */
    private fun getRealName() {
        // User id from the SP_COOKIE preferences; "-1" is sent when it is missing.
        val userId = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")
        request(Api.realName(userId ?: "-1"), this, {
            // A response without data or without an OK status leaves mobile and the phone label
            // unchanged.
            if (it == null || it.data == null || it.status != Api.OK)
                return@request
            val data = it.data ?: return@request
            data.let {
                val bankMobile = data.bankMobile
                if (bankMobile.isNullOrEmpty()) {
                    mobile = ""
                } else {
                    // The first number becomes the default until the user picks another one in the
                    // popup.
                    mobile = bankMobile[0]
                    if (popupWindow == null) {
                        popupWindow =
                            SelectWindow(bankMobile, this, "请选择验证手机号", 0.45f) {
                                tv_phone.text = it
                                mobile = it
                            }
                    } else {
                        bankMobile.filter {
                            tv_phone.text.toString() == it
                        }.forEachIndexed { index, s ->
                            popupWindow?.indext = index
                        }
                        popupWindow?.adapter?.setNewData(bankMobile)
                    }
                }
                // Shows an empty label when the user has no bank-reserved numbers.
                tv_phone.text = mobile
            }
        }, {
            ToastUtil.toast(this, it.message)
        })
    }

    /**
     * 确认借款金额请求
     */
    private fun confirmLoanAmount() {
        LoadingDialog.showLoadingDialog(this)
        request(Api.confirmLoanAmount(loanId), this, {
            // Subscribers to LoanDetailEvent are notified before this screen finishes.
            EventBus.getDefault().post(LoanDetailEvent())
            finish()
           }, {
            // A failed confirmation re-enables next so the user can retry the whole chain.
            tv_next.isEnabled = true
           })
    }

    /**
     * Checks that at least one card exists before the authorization and confirmation requests run;
     * an empty list sends the user to add a card instead.
     */
    private fun getCardList() {
        tv_next.isEnabled = false
        LoadingDialog.showLoadingDialog(this)
        request(
            Api.cardList(
                PreUtil.getValue<String>(
                    "user_id",
                    null,
                    "SP_COOKIE"
                )!!,
                1
            ), this, {
            LoadingDialog.hideLoadingDialog()
            if (!it.isNullOrEmpty()) {
                LoadingDialog.showLoadingDialog(this@AmountConfirmationActivity)
                // Authorizes with the entered code, the value 12 (the same value the protocol
                // request uses), loanId and the selected mobile; confirmation runs only if this
                // succeeds.
                request(
                    Api.pubPersonalAuthorization(
                        et_code.text.toString(),
                        12,
                        loanId,
                        mobile!!
                    ), this@AmountConfirmationActivity, {
                        confirmLoanAmount()
                    }, {
                        tv_next.isEnabled = true
                    }
                )
            } else {
                tv_next.isEnabled = true
                startActivity<BankCardAddActivity>("bundle_add_card_type" to 1)
            }
        }, {
            tv_next.isEnabled = true
        })
    }

    // 绑定银行卡成功通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankBindEvent) {
        // Reloads the real-name data so that a number added with the new card appears in the
        // selector.
        getRealName()
    }

    private fun refreshaView(bean: loanAmountDetailBean) {
        // The next and close buttons become visible only after the details load, so no action can
        // start before the data is shown.
        tv_next.visibility = View.VISIBLE
        tv_close.visibility = View.VISIBLE
        tv_loan_count.text = bean.loanAmount
        // Amounts are shown with a 元 suffix, while the loan count is shown as returned.
        tv_loan_amout.text = "${bean.applyAmount}元"
        tv_service_amout.text = "${bean.serviceFee}元"
        tv_loan_year.text = bean.loanMonth.toString()
    }

    /**
     * 验证码倒计时
     */
    private fun countDown() {
        // The label shows 60 minus the value passed to onNext; for example, a value of 15 shows
        // "45s".
        val totalTime = 60L
        TimeUtils.countdown(totalTime, 0, 1, {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                    tv_get_code.text = String.format("${totalTime - time}s")
                }

                override fun onComplete() {
                    // Ends the lock set when the code was requested, restoring clickability and
                    // the default text.
                    tv_get_code.isClickable = true
                    tv_get_code.text = getString(R.string.get_code)
                }
            }
        })
    }

    private fun getData() {
        request(Api.loanAmountDetail(loanId), this, {
            // A null body shows the empty state; a request failure shows the error page with the
            // failure message.
            if (it == null) {
                showEmpty()
            } else {
                refreshaView(it)
                showContent()
            }
        }, {
            showError(it.message.toString())
        })
    }

    override fun getPageName(): String {
        return "金额确认"
    }


    private fun getProtocolAddr() {
        request(Api.getProtocolAddr(12, loanId), this, {
            it?.let { cardAgreement ->
                val stringBuffer = StringBuffer()
                // Builds text such as 查看《A》《B》, one bracketed title for each protocol entry, in
                // list order.
                stringBuffer.append("查看")
                cardAgreement.forEach {
                    stringBuffer.append("《")
                    stringBuffer.append(it.name)
                    stringBuffer.append("》")
                }
                val cardAgree = stringBuffer.toString()
                val sp = SpannableString(cardAgree)
                cardAgreement.forEach {
                    val content = object : ClickableSpan() {
                        override fun onClick(widget: View) {

                            // Opens the entry's url in SparkWebActivity, titled with the entry's
                            // name.
                            startActivity<SparkWebActivity>(
                                "key_url" to it.url.toString(),
                                "key_title" to it.name,
                                "isAppend" to 1
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            //设置颜色
                            ds.color = ContextCompat.getColor(
                                this@AmountConfirmationActivity,
                                R.color.c_4680FA
                            )
                            //去掉下划线
                            ds.isUnderlineText = false
                        }
                    }

                    // The span covers the title together with its brackets: in 查看《AB》,
                    // indexOf("AB") is 3, so the start is 2 and the exclusive end is 3 + 2 + 1 =
                    // 6, just past 》.
                    val startIndex = cardAgree.indexOf(it.name!!) - 1
                    val endIndex = cardAgree.indexOf(it.name!!) + it.name!!.length + 1
                    sp.setSpan(
                        content,
                        startIndex,
                        endIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                checkbox.text = sp
                // Without LinkMovementMethod, taps on the clickable spans would not reach their
                // onClick handlers.
                checkbox.movementMethod = LinkMovementMethod.getInstance()
            }
        })
    }
}
