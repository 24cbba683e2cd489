/*
 * Shows the card passed in the intent and collects an amount to pay against it. getIntentExtras
 * stores the card in bankBean before initView fills the header and sets up the amount field. On
 * tap, the amount is rejected if empty, above 20000 or zero; otherwise a loading dialog opens and
 * Api.deductionOrder is requested. A null or empty result prompts the user to add a savings card,
 * while a non-empty one goes with the card and amount text to BankCashierActivity.
 */
package com.tellalix.finance.function.bank.activity

import android.annotation.SuppressLint
import android.text.InputFilter
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MoneyInputFilter
import com.tellalix.finance.widget.pa.UnbindBankCardDialog
import com.tellalix.model.BankCardBean
import com.tellalix.model.StaticUserInfo
import kotlinx.android.synthetic.main.activity_bank_repay.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "group_payment")
class BankRepayActivity : CommonActivity(R.layout.activity_bank_repay) {

    override fun getPageName(): String = "信用卡还款"

    /**
     * Set only in getIntentExtras; initView reads it, so getIntentExtras must run first.
     */
    lateinit var bankBean: BankCardBean

    override fun getIntentExtras() {
        super.getIntentExtras()
        bankBean = intent.getSerializableExtra("bundle_bankCardBean") as BankCardBean
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        iv_bank_icon.loadImage(this, bankBean.iconUrl)
        val cardNum = bankBean.bankCardNo
        // Only the last four digits of the card number are shown
        tv_bank_name.text = bankBean.bankName + "(" + bankBean.cardTypeName + cardNum?.substring(cardNum.length - 4, cardNum.length) + ")"
        tv_bank_people.text = StaticUserInfo.userName
        val moneyFilter = MoneyInputFilter()
        moneyFilter.setDecimalLength(2)
        // The same 20000 ceiling is checked again on tap, so both places must change together.
        moneyFilter.setMaxValue(20000.0)
        et_bank_amout.filters = arrayOf<InputFilter>(moneyFilter)

        tv_next.onClick {
            if (et_bank_amout.text.toString().isEmpty()) {
                toast("请输入金额")
                return@onClick
            }

            if (et_bank_amout.text.toString().toFloat() > 20000) {
                toast("还款金额不能大于20000元")
                return@onClick
            }

            // Inputs such as "0" or "0.00" both parse to 0f and stop here.
            if (et_bank_amout.text.toString().toFloat() == 0f) {
                toast("金额大于0元")
                return@onClick
            }

            LoadingDialog.showLoadingDialog(this@BankRepayActivity)
            Api.deductionOrder.request(this@BankRepayActivity) {
                // The cashier screen opens only with a non-empty list; otherwise the user is sent
                // to add a card.
                if (it == null || it.isEmpty()) {
                    UnbindBankCardDialog.showDialog(
                            fragmentManager,
                            "提示",
                            "您当前还没有储蓄卡，请立即添加储蓄卡！",
                            confirm = {
                                startActivity<BankCardAddActivity>()
                            })
                } else {
                    // The amount goes as raw text, not a parsed number, and the cashier screen
                    // must read these exact keys.
                    startActivity<BankCashierActivity>(
                            "bundle_bankCardBean" to bankBean,
                            "bundle_bank_amout" to et_bank_amout.text.toString(),
                            "bundle_bankCardBeanList" to it
                    )
                }
            }
        }
    }

}
