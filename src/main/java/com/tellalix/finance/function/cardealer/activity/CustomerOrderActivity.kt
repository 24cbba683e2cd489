/*
 * Lists the user's customer orders page by page, with pull-to-refresh and load-more. The page
 * index and page size are shared by the refresh listener, getData and the event handler. A refresh
 * or an UpdateCustomerOrderListEvent resets to page 1 and refetches. getData replaces or appends
 * rows and ends the refresh state; on error it rolls the index back. Tapping an order opens
 * CustomerOrderDetailActivity with its id and step number.
 */
package com.tellalix.finance.function.cardealer.activity

import android.content.Intent

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.adapter.CustomerOrderAdapter
import com.tellalix.finance.function.cardealer.bean.OrderListVo
import com.tellalix.finance.function.cardealer.event.UpdateCustomerOrderListEvent
import com.tellalix.finance.network.Api

import kotlinx.android.synthetic.main.activity_customer_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的客户订单界面
 */
class CustomerOrderActivity : BaseActivity(R.layout.activity_customer_order) {

    var mAdapter: CustomerOrderAdapter? = null
    /**
     * A 1-based page index; 1 selects replace mode in getData and any higher value selects append
     * mode.
     */
    var mIndex = 1
    /**
     * Also the end-of-data threshold: a page with fewer than 20 rows ends paging.
     */
    var mPageSize = 20

    override fun getPageName(): String = "客户订单"

    override fun initView() {
        iv_commonBar_back.setOnClickListener { finish() }
        tv_commonBar_title.text = getPageName()
        initRecycleView()
        getData()
    }

    private fun initRecycleView() {
        mAdapter = CustomerOrderAdapter()
        rvCustomerOrder.adapter = mAdapter
        // The non-null assertion holds because the adapter is assigned just above.
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as OrderListVo
            val intent = Intent(this, CustomerOrderDetailActivity::class.java)
            intent.putExtra("id", bean.id)
            intent.putExtra("stepNo", bean.stepNo)
            startActivity(intent)
        }
        refreshCustomerOrder.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                ++mIndex
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mIndex = 1
                // Re-enables load-more, which a short first page disables in getData.
                refreshCustomerOrder.setEnableLoadMore(true)
                getData()
            }
        })
    }

    private fun getData() {
        Api.myCustomerOrderList(mIndex, mPageSize).request(this, {
            if (it != null) {
                if (mIndex > 1) {
                    mAdapter?.addData(it)
                    // For example, page 2 returning 15 rows appends them, and because 15 < 20
                    // load-more reports no more data.
                    if (it.size < mPageSize) {
                        refreshCustomerOrder.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshCustomerOrder.finishLoadMore()
                    }
                } else {
                    mAdapter?.setNewData(it)
                    refreshCustomerOrder.finishRefresh()
                    // A first page under 20 rows disables load-more, so the user can't page past
                    // the end.
                    if (it.size < mPageSize) {
                        refreshCustomerOrder.setEnableLoadMore(false)
                    }
                }
            } else {
                if (mIndex > 1) {
                    refreshCustomerOrder.finishLoadMoreWithNoMoreData()
                } else {
                    refreshCustomerOrder.finishRefresh()
                }
            }
        }, {
            ToastUtil.toast(this, it.message)
            if (mIndex > 1) {
                // Rolls the index back so the failed page is requested again on the next
                // load-more.
                mIndex--
                refreshCustomerOrder.finishLoadMore()
            } else {
                refreshCustomerOrder.finishRefresh()
            }
        })
    }

    /**
     * Runs on the main thread, so it can touch the views. Resetting to page 1 makes getData
     * replace the list with fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(event: UpdateCustomerOrderListEvent) {
        mIndex = 1
        getData()
    }
}
