/*
 * Hosts three order list pages under a tab strip and shows one at a time in a single container.
 * The starting page comes from the "page" extra, read in onCreate and again in onNewIntent;
 * onStart then selects that tab and swaps pages, and tab taps swap pages directly. Pages found by
 * their "order_page_N" tag after recreation are reused, not created again. changePage hides the
 * previous page, shows or adds the current one, and records it in mLastIndex.
 */
package com.elnoria.hschefu.shop.activity.order.activity

import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import android.view.View

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.order.fragment.AftermarketFragment
import com.elnoria.hschefu.shop.activity.order.fragment.BaseOrderFragment
import com.elnoria.hschefu.shop.activity.order.fragment.LoanApprovalFragment
import com.elnoria.hschefu.shop.activity.order.fragment.UnpaidFragment
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.util.TabLayoutUtil

import kotlinx.android.synthetic.main.activity_order_center.*

class OrderCenterActivity : BaseActivity() {

    //当前所在列表
    private var mCurrentIndex: Int = 0

    //前一个所在列表
    private var mLastIndex: Int = -1

    //fragment列表
    private val mFragmentList: ArrayList<BaseOrderFragment> = arrayListOf()

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_center;
    }

    // onViewInit must run here so the tabs and mFragmentList exist before onStart calls
    // changePage, which indexes the list.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onViewInit()
    }

    override fun onStart() {
        super.onStart()
        onViewRefresh()
    }

    private fun onViewInit() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        btnRight.visibility = View.GONE
        iv_right.visibility = View.GONE
        title_label.text = "我的订单"
        // Expected to be 0, 1 or 2, the three tab positions; changePage indexes the three-item
        // list with it unchecked.
        mCurrentIndex = intent.getIntExtra("page", 0)
        //创建Tab
        createTab()
        //创建fragment页面
        createPage()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the index is stored; the page switch happens when onStart next runs onViewRefresh.
        mCurrentIndex = intent!!.getIntExtra("page", 0)
    }

    /**
     * 重新加载
     */
    private fun onViewRefresh() {
        // mCurrentIndex already equals this tab's position, so the listener skips changePage and
        // the explicit call below does the swap.
        tl_indicator.getTabAt(mCurrentIndex)?.select()
        changePage()
    }

    /**
     * Tab选项卡
     */
    private fun createTab() {
        tl_indicator.addTab(tl_indicator.newTab().setText("待付款"))
        tl_indicator.addTab(tl_indicator.newTab().setText("贷款审批"))
        tl_indicator.addTab(tl_indicator.newTab().setText("售后"))
        //布局完成后设置指示器
        tl_indicator.post(Runnable {
            TabLayoutUtil.setIndicator(tl_indicator, 15, 15)
        })
        // Added after the tabs, so the automatic selection of the first added tab does not reach
        // it.
        tl_indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (mCurrentIndex != tab.position) {
                    mCurrentIndex = tab.position
                    changePage()
                }
            }
        })
    }

    /**
     * 创建fragment页面
     */
    private fun createPage() {
        // List position equals tab index and tag suffix, e.g. index 1 is tagged order_page_1;
        // reuse avoids a second copy of a restored page.
        mFragmentList.add(findPage(0) ?: UnpaidFragment())
        mFragmentList.add(findPage(1) ?: LoanApprovalFragment())
        mFragmentList.add(findPage(2) ?: AftermarketFragment())
    }

    private fun findPage(index: Int): BaseOrderFragment? =
        supportFragmentManager.findFragmentByTag("order_page_$index") as? BaseOrderFragment

    private fun changePage() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        // -1 means nothing has been shown yet by this instance, so the first call only hides
        // restored pages other than the current one, then adds or shows.
        if (mLastIndex == -1) {
            for (i in mFragmentList.indices) {
                if (i != mCurrentIndex && mFragmentList[i].isAdded && !mFragmentList[i].isHidden) {
                    beginTransaction.hide(mFragmentList[i])
                }
            }
        }
        // Example: moving from tab 0 to 2 hides page 0, then page 2 is shown if hidden, or added
        // with tag order_page_2 if new.
        if (mLastIndex != -1 && mLastIndex != mCurrentIndex) {
            beginTransaction.hide(mFragmentList[mLastIndex])
        }
        if (mFragmentList[mCurrentIndex].isHidden) {
            beginTransaction.show(mFragmentList[mCurrentIndex])
        } else if (!mFragmentList[mCurrentIndex].isAdded) {
            beginTransaction.add(R.id.fl_fragmentContainer, mFragmentList[mCurrentIndex], "order_page_$mCurrentIndex")
        }
        // Committed immediately so the isAdded and isHidden checks on the next call see this
        // result.
        beginTransaction.commitNowAllowingStateLoss()
        mLastIndex = mCurrentIndex
    }

}
