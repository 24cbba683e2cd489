/*
 * Collects an installment amount, term count, rate and first-payment month, checks them, then runs
 * a chain of server calls: card list, then auto-repayment status, then loan submission. getData
 * prefills the form from a saved loan, and for a new order it can lock the inputs. tv_next is
 * disabled while the chain runs and is re-enabled on every failure or detour branch. applyOrder is
 * reached either straight after auto-repayment is confirmed or through the
 * AuthorizationAddressEvent subscriber. On success it opens a detail screen and finishes the whole
 * CREATE_BUSINESS activity group.
 */
package com.tellalix.finance.function.kaiyuan

import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import androidx.annotation.RequiresApi

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.utils.exts.showToast
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticAgreementActivity
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.activity.UsingLoansDetailActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MoneyInputFilter
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.finance.widget.pa.BindBackCardDialog
import com.tellalix.model.KyApplyLoanVO
import com.tellalix.model.KyBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthorizationAddressEvent
import com.tellalix.model.event.BankBindEvent

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_kyapplyinfo.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * This group name is the same one that applyOrder closes with ActivityManager.finishGroup once the
 * loan is submitted.
 */
@ActivityGroupAnno(name = "CREATE_BUSINESS")
class KYApplyInfoActivity : CommonActivity(R.layout.activity_kyapplyinfo) {

    override fun getPageName() = "申请信息"

    /**
     * A value of 0 means there is no existing order; it decides month validation, field locking,
     * loanId and which detail screen opens.
     */
    var orderId = 0
    override fun getIntentExtras() {
        super.getIntentExtras()
        orderId = intent.getIntExtra("bundle_orderId",0)
    }

    var mkybean : KyBean? = null
    var applyLoan = KyApplyLoanVO()
    /**
     * Serves both as the input filter ceiling and as the upper bound checked when tv_next is
     * clicked.
     */
    var MAxAMOUT = 500000.0

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView() {
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // 此处为得到输入框内容的操作
                    val s1 = s.toString()
                    //如果第一个数字为0的话，提示
                    if (s1.startsWith("0")) {
                        // This only warns on each edit; it does not block or strip the leading
                        // zero.
                        ToastUtil.toast(this@KYApplyInfoActivity,"分期金额须大于0" )
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

        })
        iv_clear.onClick {
            et_amount.setText("")
        }
        val filter = MoneyInputFilter()
        filter.decimalLength = 2
        filter.maxValue = MAxAMOUT
        // Assigning the array replaces any filters already on the field, so this money filter is
        // the only one.
        et_amount.filters = arrayOf<InputFilter>(filter)

        val ratefilter = MoneyInputFilter()
        ratefilter.decimalLength = 2
        ratefilter.maxValue = 24.0
        // 最大的利率是24
        et_rate.filters = arrayOf<InputFilter>(ratefilter)
        tv_apply_number.onClick {
            // The callback appends the 期 suffix, which tv_next later strips to get the month
            // count.
            SelectPopupWindowUtils.showNumberPicker(this@KYApplyInfoActivity.fragmentManager, 1, 37, { tv_apply_number.text = it +"期" }, "请选择分期期数")
        }
        tv_next.onClick {
            if (et_amount.text.toString().isEmpty()){
                showToast("请输入${resources.getString(R.string.amout)}")
                return@onClick
            }
            if (et_amount.text.toString().toFloat() < 100){
                showToast("分期${resources.getString(R.string.amout)}不能小于100")
                return@onClick
            }
            if (et_amount.text.toString().toFloat() > MAxAMOUT){
                showToast("分期${resources.getString(R.string.amout)}不能大于${MAxAMOUT}")
                return@onClick
            }
            if (tv_apply_number.text.toString().isEmpty()){
                showToast("请选择分期期数")
                return@onClick
            }
            if (et_rate.text.toString().isEmpty()){
                showToast("请输入分期利率")
                return@onClick
            }

            if (et_rate.text.toString().toDouble()<0){
                showToast("分期利率不能小于0")
                return@onClick
            }
            if (et_rate.text.toString().toFloat() > 24){
                showToast("分期利率不能大于24")
                return@onClick
            }

            // First month is required only for a new order whose month field was not made
            // unclickable by getData.
            if (orderId == 0 && tv_month.isClickable && tv_month.text.toString().isEmpty()) {
                toast("请选择首付月份")
                return@onClick
            }
            // Stays disabled until one of the async branches re-enables it, which prevents
            // duplicate submissions.
            tv_next.isEnabled = false

            applyLoan.loanAmount = BigDecimal(et_amount.text.toString())
            // Drops the trailing suffix character, so for example 12期 becomes 12 and then the
            // integer 12; text set by getData follows the same format.
            applyLoan.loanMonth = tv_apply_number.text.toString().substring(0, tv_apply_number.text.toString().length - 1).toInt()
            applyLoan.loanRate = BigDecimal(et_rate.text.toString())
            applyLoan.firstMonth = tv_month.text.toString()
            applyLoan.carModelName = if (mkybean?.carModelName.isNullOrEmpty()) StaticUserInfo.intentCar else mkybean?.carModelName
            applyLoan.cardNo = intent.getStringExtra("bundle_idCard")
            // A new application sends no loanId, and an existing order resubmits under its own id.
            applyLoan.loanId = if (orderId!=0) orderId else null
            getCardList()
        }
        tv_month.onClick {
            // The picker opens only when editing an order or when there is no saved amount; its
            // range is the first and last entries of firstMonths.
            if (orderId != 0 || (mkybean == null || mkybean?.loanAmount == null)) {
                mkybean?.firstMonths?.let { it ->
                    SelectPopupWindowUtils.showKyMonthPicker(this@KYApplyInfoActivity, "请选择首付月份", it[0], it[it.size - 1]) {
                        tv_month.text = it
                    }.show()
                }
            }
        }
        getData()
    }

    /**
     * 绑定银行卡的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankBindEvent) {
        // After a card is bound, the chain restarts from the card check, so the user does not have
        // to press next again.
        getCardList()
    }

    /**
     * 授权地址的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authorizationAddress(event: AuthorizationAddressEvent) {
        applyLoan.authorizationAddress = event.authorizationAddress
        // Passing false makes applyOrder show a success dialog before navigating.
        applyOrder(false)
    }

    private fun getCardList() {
        LoadingDialog.showLoadingDialog(this@KYApplyInfoActivity)
        request(Api.cardList(StaticUserInfo.userId.toString(),1),this@KYApplyInfoActivity, {
            // A non-empty card list continues the chain; an empty one sends the user to add a card
            // with type 1.
            if (!it.isNullOrEmpty()) {
                autoRepayment()
            } else {
                tv_next.isEnabled = true
                startActivity<BankCardAddActivity>("bundle_add_card_type" to 1)
            }
        }, {
            tv_next.isEnabled = true
        })
    }

    /**
     * 查询自动还款开启状态
     */
    private fun autoRepayment() {
        request(Api.autoRepayment(),this@KYApplyInfoActivity,{
            if (it != null) {
                //判断自动还款开启状态
                if (it.isAutoRepayment) {
                    applyOrder(true)
                }else {
                    tv_next.isEnabled = true
                    // The current request object goes to the agreement screen, and tv_next is
                    // re-enabled first because the flow leaves this page.
                    startActivity<BankAutomaticAgreementActivity>("bundle_applyLoan" to applyLoan)
                }
            } else {
                tv_next.isEnabled = true
            }
        }, {
            tv_next.isEnabled = true
        })
    }

    /**
     * When isAutoAndAgreement is true it navigates immediately; otherwise it waits for the dialog
     * callback. Both paths finish the activity group.
     */
    fun applyOrder(isAutoAndAgreement:Boolean) {
        LoadingDialog.showLoadingDialog(this@KYApplyInfoActivity)
        request(Api.kyApplyLoan(applyLoan),this@KYApplyInfoActivity,{ id ->
            if (isAutoAndAgreement) {
                toActivity(id)
                ActivityManager.finishGroup("CREATE_BUSINESS")
            }else {
                BindBackCardDialog.showDialog(fragmentManager, "签约成功", "") {
                    toActivity(id)
                    ActivityManager.finishGroup("CREATE_BUSINESS")
                }
            }
        }, {
            // Only the failure path re-enables the button, because success leaves the screen.
            tv_next.isEnabled = true
        })
    }

    internal fun toActivity(id: Int?) {
        // Uses the same condition as the month picker, so editable orders open the applying-loan
        // detail and locked prefilled ones open the using-loan detail.
        if (orderId != 0 || (mkybean == null || mkybean?.loanAmount == null)) {
            startActivity<ApplyingLoanDetailYcActivity>("loanId" to id)
        }else {
            startActivity<UsingLoansDetailActivity>("loanId" to id)
        }
    }

    private fun getData() {
        // With orderId 0 this still asks for a saved loan, which may return data that then locks
        // the form.
        request(Api.kySavedLoan(orderId),this@KYApplyInfoActivity,{
            if (it != null) {
                this@KYApplyInfoActivity.mkybean = it
                et_amount.setText(it.loanAmount.toString())
                // A loanMonth of 0 leaves the text empty, which makes the term-count check fail
                // until the user picks a value.
                tv_apply_number.text = if (it.loanMonth == 0) "" else it.loanMonth.toString()+"期"
                et_rate.setText(it.loanRate.toString())
                tv_month.text = it.firstMonth
                // A new order that already has a saved amount is treated as fixed, so editing,
                // picking and clearing are all disabled.
                if (orderId == 0 && it.loanAmount != null) {
                    et_amount.isEnabled = false
                    tv_apply_number.isClickable = false
                    et_rate.isEnabled = false
                    tv_month.isClickable = false
                    iv_clear.visibility = View.GONE
                }
            }
        })
    }
}
