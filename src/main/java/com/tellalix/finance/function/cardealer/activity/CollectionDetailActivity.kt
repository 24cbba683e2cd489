/*
 * Shows a paged list of payment records for a chosen period (today, month, quarter or year), with
 * pull-to-refresh and load-more. The page number, the page size and the period flag are shared by
 * the refresh listener, the period popup and getData. Refreshing or picking a period resets to
 * page 1 and re-enables load-more before fetching. getData then either replaces or appends rows
 * and ends the refresh state; on failure it rolls the page back. Tapping a row opens
 * FirstPayActivity with that row's payment info.
 */
package com.tellalix.finance.function.cardealer.activity

import android.content.Intent
import android.widget.PopupMenu

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.adapter.CollectionDetailAdapter
import com.tellalix.finance.function.cardealer.bean.PaymentDetailsResult
import com.tellalix.finance.network.Api

import kotlinx.android.synthetic.main.activity_collection_detail.*

/**
 * 这是车行端收款明细界面
 */
class CollectionDetailActivity : BaseActivity(R.layout.activity_collection_detail) {

    var mAdapter: CollectionDetailAdapter? = null
    // Used both as the request size and as the end-of-data test: a page with fewer than 20 rows
    // means there is nothing more to load.
    val mPageSize = 20
    var mPageNum = 1
    /** 1:本日，2:本月，3:本季，4:本年 */
    var mTimeFlag = 1

    override fun getPageName(): String = "收款明细"

    override fun initView() {
        iv_commonBar_back.setOnClickListener { finish() }
        tv_commonBar_title.text = getPageName()
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; the error branch of getData lowers it
                // again so a failed page can be retried.
                ++mPageNum
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                // Load-more must be turned back on here because a short first page turns it off in
                // getData.
                refreshLayout.setEnableLoadMore(true)
                getData()
            }
        })
        mAdapter = CollectionDetailAdapter()
        recyclerview.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as PaymentDetailsResult
            val intent = Intent(this, FirstPayActivity::class.java)
            // Only the tapped row's paymentInfo is passed, under the key "bean", not the whole
            // row.
            intent.putExtra("bean", bean.paymentInfo)
            startActivity(intent)
        }
        // The first load uses page 1 with flag 1, so the list opens on today's records.
        getData()
        setPopMenu()

    }

    private fun setPopMenu() {
        val popupMenu = PopupMenu(this, tvSearchCondition)
        popupMenu.menuInflater.inflate(R.menu.menu_pop, popupMenu.menu)
        tvSearchCondition.setOnClickListener { popupMenu.show() }
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                // Each menu item sets its label and flag (menu1 to menu4 map to 1 to 4). It resets
                // to page 1 so getData replaces the list instead of appending to it.
                R.id.menu1 -> {
                    tvSearchCondition.text = "本日"
                    mTimeFlag = 1
                    mPageNum = 1
                    refreshLayout.setEnableLoadMore(true)
                    getData()
                }
                R.id.menu2 -> {
                    tvSearchCondition.text = "本月"
                    mTimeFlag = 2
                    mPageNum = 1
                    refreshLayout.setEnableLoadMore(true)
                    getData()
                }
                R.id.menu3 -> {
                    tvSearchCondition.text = "本季"
                    mTimeFlag = 3
                    mPageNum = 1
                    refreshLayout.setEnableLoadMore(true)
                    getData()
                }
                R.id.menu4 -> {
                    tvSearchCondition.text = "本年"
                    mTimeFlag = 4
                    mPageNum = 1
                    refreshLayout.setEnableLoadMore(true)
                    getData()
                }
            }
            // Returns true for every item, marking the click as handled.
            true
        }
    }

    private fun getData() {
        Api.payChargeDetails(mPageNum, mPageSize, mTimeFlag).request(this, {
            if (it != null) {
                // A page above 1 means load-more. For example, page 3 returning 12 rows appends
                // them, and because 12 < 20 paging ends.
                if (mPageNum > 1) {
                    mAdapter?.addData(it)
                    if (it.size < mPageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                } else {
                    // The first page replaces all rows. If it has fewer than 20 rows, for example
                    // 8, load-more is disabled so no second page is requested.
                    mAdapter?.setNewData(it)
                    refreshLayout.finishRefresh()
                    if (it.size < mPageSize) {
                        refreshLayout.setEnableLoadMore(false)
                    }
                }
            } else {
                // A null body ends whichever gesture is running, and leaves the list as it is.
                if (mPageNum > 1) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishRefresh()
                }
            }
        }, {
            ToastUtil.toast(this, it.message)
            if (mPageNum > 1) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again.
                --mPageNum
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishRefresh()
            }
        })
    }
}
