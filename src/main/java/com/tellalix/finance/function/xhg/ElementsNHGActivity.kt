/*
 * Collects and checks bank card details for a loan before moving on to the loan application
 * screen. The holder's name and ID number come either from a bean passed in the intent or from a
 * real-name lookup, and are shown read-only. The code button sends an SMS code request, then locks
 * itself for a 60-second countdown. The next button checks every field in a fixed order, saves the
 * card and phone on loanBean, has the server verify the code, and then opens ApplyLoanNHGActivity
 * with both beans.
 */
package com.tellalix.finance.function.xhg

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.BankCardInfoBeanUtil
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.function.xhg.bean.ApplyLoanNHGBean
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.model.ApplyLoanPSBCOsBean
import kotlinx.android.synthetic.main.activity_elements_nhg.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class ElementsNHGActivity : CommonActivity(R.layout.activity_elements_nhg) {
    /**
     * Read from the launching intent and passed on unchanged to ApplyLoanNHGActivity.
     */
    var applyLoanPSBCOsBean: ApplyLoanPSBCOsBean? = null
    /**
     * Comes from the intent or is created in initView; it brings the name and ID number in, and
     * takes the bank card and phone out to the next screen.
     */
    lateinit var loanBean: ApplyLoanNHGBean

    override fun getPageName(): String {
        return "银行四要素验证"
    }

    override fun getIntentExtras() {
        super.getIntentExtras()
        applyLoanPSBCOsBean =
            intent.getSerializableExtra("applyLoanPSBCOsBean") as ApplyLoanPSBCOsBean
        // loanBean is set only when this extra exists, so initView checks isInitialized to decide
        // whether it must fetch the identity itself.
        if (intent.getSerializableExtra("applyLoanBean") != null) {
            loanBean = intent.getSerializableExtra("applyLoanBean") as ApplyLoanNHGBean
        }
    }

    override fun initView() {
        // No bean arrived, so a new one is filled from the real-name lookup keyed by the stored
        // user id; a missing id is sent as an empty string.
        if (!this::loanBean.isInitialized) {
            loanBean = ApplyLoanNHGBean()
            val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
            request(Api.realName(userId ?: ""), this, {
                if (it != null && it.status == Api.OK && it.data != null) {
                    it.data?.let { data ->
                        loanBean.name = data!!.name
                        loanBean.cardId = data!!.cardId
                        setprincipalLender()
                    }
                }
            }, {
                // If the lookup fails, the screen closes and the error message is shown, because
                // name and ID cannot be filled in.
                finish()
                ToastUtil.toast(mContext, it.message)
            })
        } else {
            setprincipalLender()
        }
        tv_get_code.onClick {
            val bankPhone = et_bankPhone.text.toString()
            if (bankPhone.isEmpty()) {
                toast("请输入" + resources.getString(R.string.bankPhone))
                return@onClick
            }
            if (!StringUtils.isCellPhoneNo(et_bankPhone.text.toString())) {
                toast("请输入正确的手机号")
                return@onClick
            }
            // The button stays locked while the request runs and the countdown ticks; it unlocks
            // on failure or when the countdown ends.
            tv_get_code.isClickable = false
            LoadingDialog.showLoadingDialog(this@ElementsNHGActivity)
            request(
                Api.getCode(bankPhone, 11, MD5Util.sign(bankPhone, 11)),
                this@ElementsNHGActivity,
                {
                    // Outside release environments, the code returned by the server is filled in
                    // automatically.
                    if (!EnvironmentHelper.isRelease()) {
                        et_code.setText(it?.verificationCode)
                    }
                    countDown()
                }, {
                    ToastUtil.toast(this@ElementsNHGActivity, it.message ?: "")
                    tv_get_code.isClickable = true
                })
        }

        getProtocolAddr()

        tv_next.onClick {
            val name = tv_principal_Lender_name.text.toString()
            if (name.isEmpty()) {
                toast(resources.getString(R.string.principal_Lender_name) + "不能为空")
                return@onClick
            }
            val idCard = tv_id_card.text.toString()
            if (idCard.isEmpty()) {
                toast(resources.getString(R.string.cardId) + "不能为空")
                return@onClick
            }
            val bankCard = et_bankCard.text.toString()
            if (bankCard.isEmpty()) {
                toast("请输入" + resources.getString(R.string.bankCard))
                return@onClick
            }
            // The bank is looked up from the card number and must equal one fixed bank name; any
            // other result, including none, stops the flow here.
            val bankCardName = BankCardInfoBeanUtil.getInstance().getBankName(et_bankCard.text.toString())
            if (bankCardName != "工商银行") {
                toast("请输入工商银行卡号")
                return@onClick
            }
            val bankPhone = et_bankPhone.text.toString()
            if (bankPhone.isEmpty()) {
                toast("请输入" + resources.getString(R.string.bankPhone))
                return@onClick
            } else {
                if (!StringUtils.isCellPhoneNo(et_bankPhone.text.toString())) {
                    toast("请输入正确的手机号")
                    return@onClick
                }
            }
            val code = et_code.text.toString()
            if (code.isEmpty()) {
                toast("请输入" + resources.getString(R.string.image_code))
                return@onClick
            }
            if (!cbAgreeAgreement.isChecked) {
                toast("请同意协议")
                return@onClick
            }

            // These are stored only after every check passes, so the bean carries validated card
            // and phone values forward.
            loanBean.bankCard = et_bankCard.text.toString()
            loanBean.bankPhone = et_bankPhone.text.toString()

            LoadingDialog.showLoadingDialog(this@ElementsNHGActivity)
            // The next screen opens from the success callback of the code check, with both beans
            // as extras.
            request(Api.verificationCode(et_bankPhone.text.toString(), et_code.text.toString()), this@ElementsNHGActivity, {
                startActivity<ApplyLoanNHGActivity>("applyLoanPSBCOsBean" to applyLoanPSBCOsBean, "applyLoanBean" to loanBean)
            })
        }
    }

    private fun getProtocolAddr() {
        // The agreement links get click handlers only once the list arrives; the three views open
        // entries 0, 1 and 2 of the returned list, in that order.
        request(Api.getProtocolAddr(81), this, {
            val protocols = it
            tvBindCardAgreement.onClick {
                startProtocol(protocols!![0].url!!, protocols!![0].name!!)
            }
            tv_agreecardview.onClick {
                startProtocol(protocols!![1].url!!, protocols!![1].name!!)
            }
            tv_agreeOther.onClick {
                startProtocol(protocols!![2].url!!, protocols!![2].name!!)
            }
        })
    }

    /**
     * Opens the agreement page with the given url and title, passing isAppend as 1.
     */
    fun startProtocol(url: String, title: String) {
        startActivity<SparkWebActivity>(
                "key_url" to url,
                "key_title" to title,
                "isAppend" to 1
        )
    }

    private fun setprincipalLender() {
        tv_principal_Lender_name.text = loanBean.name
        tv_id_card.text = loanBean.cardId
    }

    fun countDown() {
        val countDownTime = 60L
        // The label shows countDownTime minus the value given to onNext, so a value of 15 reads
        // "45s"; on completion the button unlocks and its label is reset.
        TimeUtils.countdown(countDownTime, 0, 1) {
                object : TimeUtils.CountDownCallBack {
                    override fun onNext(time: Long) {
                        tv_get_code.text =
                                String.format("${(countDownTime - time)}s")
                    }

                    override fun onComplete() {
                        tv_get_code.isClickable = true
                        tv_get_code.text = getString(R.string.get_code)
                    }
                }
        }
    }
}
