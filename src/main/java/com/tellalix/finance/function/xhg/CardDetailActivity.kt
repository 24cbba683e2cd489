/*
 * Shows one bound bank card from the "bank" intent extra and lets the user unbind it, open a
 * signing flow, or toggle deduction. The click handlers are wired before the extra is read, but
 * they dereference bandBinding only when clicked, which is after it is assigned. The toolbar back
 * button posts BankSucess before finishing.
 */
package com.tellalix.finance.function.xhg

import android.view.View
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.finance.function.pa.model.BankBinding
import com.tellalix.finance.function.pa.model.BankEnum
import com.tellalix.finance.function.pa.model.BankSucess
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.activity_card_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "BANK")
class CardDetailActivity : BaseActivity(R.layout.activity_card_detail) {
    override fun getPageName(): String {
        return getString(R.string.my_saving_card)
    }

    /**
     * Assigned from the intent extra in initView; any read before that assignment throws.
     */
    lateinit var bandBinding: BankBinding
    override fun initView() {
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick {
            EventBus.getDefault().post(BankSucess())
            finish()
        }
        tv_unbind_bank_card.onClick {
            startActivity<UnbindBankCardActivity>("bank_id" to bandBinding.id, "mobile" to bandBinding.mobile)
        }
        bandBinding = intent.getSerializableExtra("bank") as BankBinding
        tv_bank_title.text = bandBinding.type
        // Only the last three digits of the card number are shown
        bandBinding.bankCard?.let {
            // For "6222021234" this yields "234"; a string shorter than three characters makes
            // substring throw.
            tv_bank_number.text = it.substring(it.length - 3, it.length)
        }
        tv_bank_type.text = bandBinding.cardType ?: "储蓄卡"
        iv_credit_card.loadImage(this, bandBinding.backImg)
        iv_bank_icon.loadImage(this, bandBinding.logoImg)
        // Shown only for ICBC cards, and hidden again below unless isSign is 1 or 2.
        if (bandBinding.bankCode == BankEnum.ICBC.bankCode) {
            rl_nhg_card.visibility = View.VISIBLE
        } else rl_nhg_card.visibility = View.GONE
        if (bandBinding.isSign == 2) {
            tv_nhg.text = "未签署  >"
            rl_nhg_card.onClick {
                startActivity<NHGVerifyPhoneNumberActivity>("lrId" to bandBinding.lrId, "bankCardId" to bandBinding.id, "userId" to bandBinding.extUserId, "mobile" to bandBinding.mobile)
            }
        } else if (bandBinding.isSign == 1) {
            tv_nhg.text = "签署"
        } else {
            rl_nhg_card.visibility = View.GONE
        }
        // Set before the listener is attached, so the initial state sends no update.
        cb_agreement.isChecked = bandBinding.deduction == 1
        cb_agreement.setOnCheckedChangeListener { buttonView, isChecked ->
            Api.upDeduction(bandBinding.id, PreUtil.getValue<String>("user_id", null, "SP_COOKIE") ?: "", if (isChecked) 1 else 0).request(this) {

            }
        }
    }
}
