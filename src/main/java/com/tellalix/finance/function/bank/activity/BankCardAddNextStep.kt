package com.tellalix.finance.function.bank.activity

import com.tellalix.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_bank_card_add.*
import org.jetbrains.anko.startActivity

/**
 * Next on the add-card screen: needs a recognised card (and, for a credit card, the agreement
 * ticked), then the SMS step binds it (BankVerifyPhoneNumberActivity, Bundle_verify 0).
 */
fun nextStep(activity: BankCardAddActivity) = with(activity) {
    val card = bankCardBean
    when {
        getBankNumber().isEmpty() -> ToastUtil.toast(this, "请输入银行卡号")
        card == null -> ToastUtil.toast(this, "请输入正确的银行卡号")
        iscreditCard && !id_agress.isChecked -> ToastUtil.toast(this, "请阅读并同意协议")
        else -> startActivity<BankVerifyPhoneNumberActivity>(
            "Bundle_verify" to 0, "bundle_bankCardBean" to card, "bank_creditCardNo" to getBankNumber(),
            "mobile" to card.bankMobile, "bundle_idCard" to idcard, "bundle_userName" to user_name
        )
    }
}
