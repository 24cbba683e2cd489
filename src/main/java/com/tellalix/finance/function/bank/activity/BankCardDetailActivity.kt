/*
 * Shows one bank card passed in through the "bank" intent extra and routes the user to card
 * actions. getIntentExtras must run before initView, because initView and the click handlers read
 * the lateinit bankCardBean. cardType picks the layout: 1 exposes the deduction entry, and 2
 * exposes the record entry and the bottom repay button. Unbinding either opens a separate screen
 * (type 1) or confirms in a dialog and calls carUnBind (type 2). carUnBind sends the unbind
 * request and closes the screen after the user dismisses the result dialog.
 */
package com.tellalix.finance.function.bank.activity

import android.view.View
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.pa.BindBackCardDialog
import com.tellalix.finance.widget.pa.UnbindBankCardDialog
import com.tellalix.model.BankCardBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.BankBindEvent
import kotlinx.android.synthetic.main.activity_bank_card_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.act
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "group_unbindingCard")
class BankCardDetailActivity : CommonActivity(R.layout.activity_bank_card_detail) {
    override fun getPageName(): String {
        return getString(R.string.my_saving_card)
    }

    override fun getIntentExtras() {
        super.getIntentExtras()
        // Fills the field that initView depends on; the "bank" key must match what the launching
        // screen puts in the intent.
        bankCardBean = intent.getSerializableExtra("bank") as BankCardBean
    }

    lateinit var bankCardBean: BankCardBean

    override fun initView() {
        tv_bank_title.text = bankCardBean.bankName
        tv_bank_type.text = bankCardBean.cardTypeName
        // Show only the last four digits of the card number
        bankCardBean.bankCardNo?.let { bankCardNo ->
            tv_bank_number.text =
                bankCardNo.substring(bankCardNo.length - 4, bankCardNo.length)
        }

        // Any cardType other than 1 or 2 changes no visibility here, so the layout's own defaults
        // stay in effect.
        if (bankCardBean.cardType == 2) {
            tv_deduction.visibility = View.GONE
            line_deduction.visibility = View.GONE
            tv_record.visibility = View.VISIBLE
            btn_bottom.visibility = View.VISIBLE
        } else if (bankCardBean.cardType == 1) {
            tv_deduction.visibility = View.VISIBLE
            line_deduction.visibility = View.VISIBLE
            tv_record.visibility = View.GONE
            btn_bottom.visibility = View.GONE
        }
        iv_credit_card.loadImage(
            act,
            bankCardBean.bgUrl,
            R.drawable.bank_gd
        )
        iv_bank_icon.loadImage(
            act,
            bankCardBean.bgIconUrl
        )

        tv_deduction.onClick {
            startActivity<BankDeductionSequenceActivity>()
        }
        // The route depends on cardType: type 1 hands the card number, mobile and type to
        // BankUnbindCardActivity, and type 2 asks for confirmation first. Any other type does
        // nothing.
        tv_unbind_bank_card.onClick {
            if (bankCardBean.cardType == 1) {
                startActivity<BankUnbindCardActivity>(
                    "bank_creditCardNo" to bankCardBean.bankCardNo,
                    "mobile" to bankCardBean.bankMobile,
                    "bundle_bank_card_type" to bankCardBean.cardType
                )
            } else if (bankCardBean.cardType == 2) {
                UnbindBankCardDialog.showDialog(
                    fragmentManager, "确定解绑？", "",
                    "", "解除绑定"
                ) {
                    carUnBind()
                }
            }
        }
        btn_bottom.onClick {
            startActivity<BankRepayActivity>("bundle_bankCardBean" to bankCardBean)
        }
        tv_record.onClick {
            startActivity<BankRecordActivity>("bank_creditCardNo" to bankCardBean.bankCardNo)
        }
    }

    /**
     * The request is sent only when bankCardNo is non-null. It passes an empty first argument, the
     * card number, the type as text and the current user id. Success and failure both end in a
     * dialog whose callback finishes the activity.
     */
    fun carUnBind(): Unit {
        LoadingDialog.showLoadingDialog(this)
        bankCardBean.bankCardNo?.let {
            request(
                Api.cardUnBind(
                    "", it, bankCardBean.cardType.toString(),
                    StaticUserInfo.userId.toString()
                ), this, {

                    BindBackCardDialog.showDialog(
                        fragmentManager, "解绑成功", ""
                    ) {
                        // The event is posted before finish so that EventBus subscribers learn of
                        // the unbind even though this screen closes.
                        EventBus.getDefault().post(BankBindEvent())
                        finish()
                    }
                },
                error =
                { it ->
                    BindBackCardDialog.showDialog(
                        fragmentManager, "解绑失败",
                        "${it.message ?: ""}"
                    ) { finish() }
                }
            )
        }
    }
}
