/*
 * Shows an assets summary screen with a blue status bar, three labelled figures, and links to the
 * member, income-detail and cash-withdrawal screens. The figures are fixed strings in the code.
 * Each is a label and a number on two lines, and a text-appearance span restyles only the label.
 */
package com.tellalix.finance.function.my.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_assets_center.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class AssetsCenterActivity : BaseActivity(R.layout.activity_assets_center) {
    override fun getPageName() = getString(R.string.assets_center)

    /**
     * Colours the status bar c_4586fd and turns off system-window fitting, so the content is not
     * padded below the bar.
     */
    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColor(R.color.c_4586fd)
        mImmersionBar?.init()
    }

    override fun initView() {
        tv_member.onClick { startActivity<LeagueMemberActivity>() }
        tv_income_detail.onClick { startActivity<IncomeDetailActivity>() }
        tv_go_cash.onClick { startActivity<CashWithdrawalActivity>() }
        tv_assets_back.onClick { finish() }

        val totalSpan = SpannableString("累计收入（元）\n 3580.00")
        // The range 0..7 covers exactly the seven characters of 累计收入（元）, so the newline and the
        // amount keep the view's default style.
        totalSpan.setSpan(TextAppearanceSpan(this, R.style.assets_center), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_total_income.text = totalSpan

        val currentSpan = SpannableString("本月收入（元）\n 580.00")
        currentSpan.setSpan(TextAppearanceSpan(this, R.style.assets_center), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_current_income.text = currentSpan


        // 团员数（个） has six characters, so end index 7 also takes in the newline; the count stays
        // unstyled.
        val memberSpan = SpannableString("团员数（个）\n 5")
        memberSpan.setSpan(TextAppearanceSpan(this, R.style.assets_center), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_member.text = memberSpan
    }
}
