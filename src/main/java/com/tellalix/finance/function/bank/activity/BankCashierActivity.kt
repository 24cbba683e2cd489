/*
 * Shows a credit card repayment amount, lets the user choose a debit card to pay from, and passes
 * both to a phone verification screen. Intent extras supply the credit card, amount and debit card
 * list, and chiceBank records the chosen card's mobile and number for later steps. Choices come
 * from a dialog built once per list. A BankBindEvent reloads the list and drops the dialog. A
 * VerifyCodeEvent sends the repay request with the stored debit card.
 */
package com.tellalix.finance.function.bank.activity

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentTransaction
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.bean.BankCardTypeEnum
import com.tellalix.finance.function.bank.bean.VerifyCodeEvent
import com.tellalix.finance.function.bank.fragment.CashierDialogFragment
import com.tellalix.finance.network.Api
import com.tellalix.model.BankCardBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.BankBindEvent
import kotlinx.android.synthetic.main.activity_bank_cashier.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

@ActivityGroupAnno(name = "group_payment")
class BankCashierActivity : CommonActivity(R.layout.activity_bank_cashier) {


    lateinit var bankBean: BankCardBean //信用卡
    lateinit var amout: String
    var bankList: List<BankCardBean>? = null//储蓄卡
    /**
     * Mobile of the chosen debit card, set by chiceBank and forwarded to the verification screen.
     */
    var moble: String? = null
    var depositCardNo: String? = null//储蓄卡
    /**
     * Null means the dialog must be built from the current bankList on the next tap.
     */
    var dialog: CashierDialogFragment? = null

    override fun getPageName(): String = "收银台"

    override fun getIntentExtras() {
        super.getIntentExtras()
        // A missing extra makes this non-null cast throw.
        bankBean = intent.getSerializableExtra("bundle_bankCardBean") as BankCardBean
        amout = intent.getStringExtra("bundle_bank_amout")
        bankList = intent.getParcelableArrayListExtra<BankCardBean>("bundle_bankCardBeanList")
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        tv_amout.text = amout
        val cardNum = bankBean.bankCardNo
        // Shows only the last four characters, so "6222001234" becomes "1234". The number must be
        // at least four characters long.
        tv_bank_name.text = bankBean.bankName + "(" + bankBean.cardTypeName + cardNum?.substring(cardNum.length - 4, cardNum.length) + ")"

        tv_bank_number.onClick {
            bankList?.let {

                val title = "选择支付方式"
                // The dialog is built once per card list. The first card is pre-checked only then,
                // and later taps reopen the same dialog with its earlier selection.
                if (dialog == null) {
                    // Requires a non-empty list. it[0] throws on an empty one.
                    it[0].checked = true
                    dialog = CashierDialogFragment.newInstance(it as ArrayList<BankCardBean>)
                }
                val ft = this@BankCashierActivity.supportFragmentManager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                // Each pick from the dialog flows through chiceBank.
                dialog?.show(ft, title) { item -> chiceBank(item) }
            }
        }

        tv_next.onClick {
            startActivity<BankCashierVerifyPhoneNumberActivity>("mobile" to moble, "Bundle_verify" to 2,
                    "bundle_bank_amout" to amout,
                    "bundle_depositCardNo" to depositCardNo,
                    "bank_creditCardNo" to bankBean.bankCardNo)
        }

        // Preselects the first debit card so the next step has a mobile and card number even if
        // the user never opens the dialog.
        bankList?.let { chiceBank(it[0]) }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OncardRepay(event: VerifyCodeEvent) {
        creditCardRepay(event.blOrderNo)
    }

    private fun creditCardRepay(blOrderNo: String?) {

        LoadingDialog.showLoadingDialog(this)
        // Every value is forced non-null, so depositCardNo must already be set by chiceBank. On
        // success the payment result screen opens.
        request(Api.creditCardRepay(blOrderNo!!, bankBean.bankCardNo!!, depositCardNo!!, amout, StaticUserInfo.userId!!), this) {
            startActivity<BankCreditCardPaymentActivity>()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankBindEvent) {
        getData()
    }

    private fun getData() {
        request(Api.getDeductionOrder(), this) {
            it?.let {
                bankList = it
                // Clearing the dialog makes the next tap rebuild it from the new list. A null
                // response leaves the old list and dialog in place.
                dialog = null
            }
        }
    }

    fun chiceBank(bean: BankCardBean) {
        val cardNum = bean.bankCardNo
        moble = bean.bankMobile
        depositCardNo = bean.bankCardNo
        // The label always uses BankCardTypeEnum._1's type name, not one read from the card.
        tv_bank_number.text = bean.bankName + "  (" + BankCardTypeEnum._1.cardTypeName + BankCardTypeEnum.getLast4(bean.bankCardNo) + ")"
    }
}
