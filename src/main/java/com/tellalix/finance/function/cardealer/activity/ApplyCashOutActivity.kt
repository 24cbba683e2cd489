/*
 * Lets the user withdraw money to the card shown on screen. initView wires the title bar and
 * buttons and calls getData, which fills in the card number and balance text and stores the
 * balance in mAvailableBalance. The submit button checks the typed amount against that stored
 * balance and calls apply only if every check passes. On success apply posts UpdateAmountEvent and
 * closes the screen; both requests report a failure by showing its message in a toast and leave
 * the screen open.
 */
package com.tellalix.finance.function.cardealer.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.ApplyBankResult
import com.tellalix.finance.function.cardealer.event.UpdateAmountEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.util.IMUtils

import org.greenrobot.eventbus.EventBus

class ApplyCashOutActivity : BaseActivity(R.layout.activity_apply_cash_out) {

    override fun getPageName() = "申请提现"

    /**
     * Starts at "0" and changes only when getData gets a non-null totalMoney, so a submit before
     * that, or when no total comes back, stops at the first balance check.
     */
    var mAvailableBalance = "0"
    override fun initView() {
        findViewById<ImageView>(R.id.iv_commonBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_commonBar_title).text = getPageName()
        findViewById<ImageView>(R.id.iv_commonBar_right).setImageResource(R.drawable.ic_my_custom_center)
        findViewById<ImageView>(R.id.iv_commonBar_right).setOnClickListener(View.OnClickListener {
            // Chat opens both when the login check succeeds and when the user is already logged in
            // and unlocked; cancelling does nothing.
            UserInfoUtil.hasLoginOrLock(this, object : UserInfoUtil.LoginOrLock {
                override fun success() {
                    IMUtils.goChatActivity(this@ApplyCashOutActivity)
                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {
                    IMUtils.goChatActivity(this@ApplyCashOutActivity)
                }
            })
        })
        getData()
        findViewById<TextView>(R.id.tvCashOutAll).setOnClickListener {
            findViewById<EditText>(R.id.etCashAmount).setText(mAvailableBalance)
        }
        findViewById<TextView>(R.id.tvCashOut).setOnClickListener {
            // The checks run in this order: balance above zero, then amount a number, then amount
            // within balance. For example, with a balance of "100.50", an input of "200" is
            // rejected.
            if(mAvailableBalance.toDouble()<=0){
                ToastUtil.toast(this,"可提现余额不足")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etCashAmount).text.toString().toDoubleOrNull() == null) {
                ToastUtil.toast(this, "请输入提现金额")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etCashAmount).text.toString().toDouble() > mAvailableBalance.toDouble()) {
                ToastUtil.toast(this, "提现金额大于可提现金额")
                return@setOnClickListener
            }
            // The amount is sent as the typed text, not the parsed number, so "100.50" goes out as
            // "100.50".
            apply(findViewById<EditText>(R.id.etCashAmount).text.toString())
        }
    }

    private fun getData() {
        Api.selectApplyMoney().request(this, { it: ApplyBankResult? ->
            if (it != null) {
                findViewById<TextView>(R.id.tvCardLastNum).text = it.bankCodeEnd + "储蓄卡"
                if (it.totalMoney != null) {
                    findViewById<TextView>(R.id.tvBalance).text = "可提现金额" + it.totalMoney + "元"
                } else {
                    // Only the label falls back to 0.00; mAvailableBalance keeps its earlier
                    // value.
                    findViewById<TextView>(R.id.tvBalance).text = "可提现金额0.00元"
                }
                if (it.totalMoney != null) {
                    mAvailableBalance = it.totalMoney.toString()
                }
            }
        }) {
            ToastUtil.toast(this, it.message)
        }
    }

    private fun apply(amount: String) {
        Api.applyMoney(amount).request(this, {
            ToastUtil.toast(this, "提现成功")
            // Posted before finish so that any subscriber to UpdateAmountEvent learns of the
            // withdrawal.
            EventBus.getDefault().post(UpdateAmountEvent())
            finish()
        }) {
            ToastUtil.toast(this, it.message)
        }
    }
}
