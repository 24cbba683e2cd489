/*
 * Shows the total assets passed in by the caller and links to the cash-out, bank card and
 * collection detail pages. The title bar's right icon goes through UserInfoUtil.hasLoginOrLock and
 * opens the chat page on either success callback. It does nothing on cancel. No data is fetched
 * here; everything shown comes from the intent.
 */
package com.tellalix.finance.function.cardealer.activity

import android.content.Intent
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_my_assets.*

//我的资产
class MyAssetsActivity : BaseActivity(R.layout.activity_my_assets) {

    override fun getPageName(): String {
        return "我的资产"
    }

    override fun initView() {
        iv_commonBar_back.setOnClickListener {
            finish()
        }
        tv_commonBar_title.text = getPageName()
        iv_commonBar_right.setImageResource(R.drawable.ic_my_custom_center)
        iv_commonBar_right.setOnClickListener {
            UserInfoUtil.hasLoginOrLock(this, object : UserInfoUtil.LoginOrLock {
                override fun success() {
                    IMUtils.goChatActivity(this@MyAssetsActivity)
                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {
                    IMUtils.goChatActivity(this@MyAssetsActivity)
                }

            })
        }
        intent?.let {
            // The amount arrives as a ready string and is shown unformatted; a missing extra
            // leaves the text empty.
            val amount = it.getStringExtra("amount")
            tvTotalAssets.text = amount
        }
        // Each row opens its page with a plain intent that carries no extras.
        llApplyCash.setOnClickListener {
            startActivity(Intent(this, ApplyCashOutActivity::class.java))
        }
        llBankCardManager.setOnClickListener {
            val jumpIntent = Intent(this, BankCardManagerActivity::class.java)
            startActivity(jumpIntent)
        }
        llFirstPayDetail.setOnClickListener {
            startActivity(Intent(this, CollectionDetailActivity::class.java))
        }
    }

}
