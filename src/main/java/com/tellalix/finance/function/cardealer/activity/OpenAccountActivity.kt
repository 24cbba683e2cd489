/*
 * Collects a card holder's name, ID number and phone number, validates them, and submits them as a
 * card-opening request. The click handler runs check first, which copies the fields into mForm.
 * Only then does it run apply, which sends mForm and closes the screen on success.
 */
package com.tellalix.finance.function.cardealer.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.BankOpenCardVo
import com.tellalix.finance.network.Api

class OpenAccountActivity : BaseActivity(R.layout.activity_open_account) {
    /**
     * Shared between check and apply and reused across attempts, so each successful check
     * overwrites the previous values.
     */
    val mForm = BankOpenCardVo()
    override fun getPageName(): String {
        return "银行卡开卡"
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_commonBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_commonBar_title).text = getPageName()
        findViewById<TextView>(R.id.tvApplyOpenAccount).setOnClickListener {
            if (check()) {
                apply()
            }
        }
    }

    /**
     * 申请开卡
     */
    private fun apply() {
        Api.bankOpenCard(mForm).request(
            this,
            {
                ToastUtil.toast(this, "提交成功")
                finish()
            },
            {
                // On failure the screen stays open, so the user can retry with the same form.
                ToastUtil.toast(this, it.message)
            }
        )
    }

    /**
     * Checks name, ID number and phone in that order and stops at the first blank one with its own
     * prompt; whitespace-only input counts as blank.
     */
    private fun check(): Boolean {
        if (findViewById<EditText>(R.id.etCardOwnerName).text.isNullOrBlank()) {
            ToastUtil.toast(this, "请输入姓名")
            return false
        }
        mForm.name = findViewById<EditText>(R.id.etCardOwnerName).text.toString()
        if (findViewById<EditText>(R.id.etIDCardNum).text.isNullOrBlank()) {
            ToastUtil.toast(this, "请输入身份证号")
            return false
        }
        mForm.identityNumber = findViewById<EditText>(R.id.etIDCardNum).text.toString()
        if (findViewById<EditText>(R.id.etMobileNum).text.isNullOrBlank()) {
            ToastUtil.toast(this, "请输入手机号")
            return false
        }
        mForm.phoneNumber = findViewById<EditText>(R.id.etMobileNum).text.toString()
        return true
    }
}
