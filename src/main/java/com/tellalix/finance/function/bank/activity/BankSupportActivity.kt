/*
 * Sets up a two-page pager of BankSupportFragment instances and a two-entry tab bar, then links
 * them both ways: a tab tap moves the pager, and a swipe moves the tab highlight. Fragments and
 * tab entries are matched only by index, so the two lists must stay in the same order.
 */
package com.tellalix.finance.function.bank.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tellalix.common.base.CommonActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.fragment.BankSupportFragment
import com.tellalix.finance.function.home.model.TabEntity

/**
 * 功能：支持的银行（信用卡 / 储蓄卡两个页签，各自一张支持银行列表）
 */
class BankSupportActivity : CommonActivity(R.layout.activity_bank_support) {

    override fun getPageName() = "支持银行"

    override fun initView() {
        // Index 0 is built with true and index 1 with false, and they pair with the 信用卡 and 储蓄卡
        // tabs by position.
        val fragments: List<Fragment> = listOf(BankSupportFragment.newIntance(true), BankSupportFragment.newIntance(false))
        val pager = findViewById<ViewPager>(R.id.vp_bank_support)
        val tabs = findViewById<CommonTabLayout>(R.id.tab_bank_support)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        tabs.setTabData(arrayListOf<CustomTabEntity>(TabEntity("信用卡", 0, 0), TabEntity("储蓄卡", 0, 0)))
        tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                pager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })
        // Swiping is not blocked on this pager, so this listener is what keeps the tab bar in step
        // after a swipe.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.setCurrentTab(position)
            }
        })
    }
}
