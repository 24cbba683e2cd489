/*
 * A base screen for a paged list. initView sets up the pull layout srf and the RecyclerView
 * rv_view with the adapter from getAdapter. It stores the observable from requestHttp, then loads
 * the first page. Refresh resets pageNumber to 1 and load-more increments it. Both subscribe again
 * to the same stored observable through request. onNextData then sends the result to onNext or
 * onNextMoreData, depending on whether pageNumber is 1.
 */
package com.tellalix.finance.function.base

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.finance.R

import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_base_list.*

abstract class BaseListActivity<T : Any, K>(
    private val contentLayoutId: Int = R.layout.fragment_base_list
) : CommonActivity(contentLayoutId) {

    var pageSize = 20
    var pageNumber = 1
    lateinit var mAdapter: BaseQuickAdapter<K, BaseViewHolder>
    // Built once in initView and subscribed to again for every page; while it is null, requestData
    // does nothing.
    var observable: Observable<HttpResponse<T>>? = null

    fun getIsEnableLoadMore(): Boolean = false

    fun getIsEnableRefresh(): Boolean = false

    fun finishRefresh() {
        srf?.finishRefresh()
    }

    fun finishLoadMore() {
        srf?.finishLoadMore()
    }

    override fun initView() {
        srf?.setEnableRefresh(getIsEnableRefresh())
        srf?.setEnableLoadMore(getIsEnableLoadMore())
        srf?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                onLoadMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
        rv_view.layoutManager = getLayoutManager()
        mAdapter = getAdapter()
        rv_view.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClickListener(adapter, view, position)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClickListener(adapter, view, position)
        }
        // Must run before refreshData, because requestData reads this field and would skip the
        // request while it is still null.
        observable = requestHttp()
        refreshData()
    }

    open fun onItemChildClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    open fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    fun refreshData() {
        pageNumber = 1
        requestData()
    }

    fun onLoadMoreData() {
        // Incremented before the request so that onNextData sees a value above 1 and treats the
        // result as an extra page.
        pageNumber++
        requestData()
    }

    fun requestData() {
        observable?.request(this, { onNextData(it) }, { onErrorData(it) })
    }

    // Example: after one refresh and two load-mores, pageNumber is 3, so the result goes to
    // onNextMoreData and the load-more indicator is closed. On page 1 it goes to onNext and the
    // refresh indicator is closed. The value may be null here.
    open fun onNextData(it: T?) {
        if (pageNumber == 1) {
            onNext(it)
            finishRefresh()
        } else {
            onNextMoreData(it)
            finishLoadMore()
        }
    }

    open fun onNext(it: T?) {}

    open fun onNextMoreData(it: T?) {}

    /**
     * 错误回调
     * @param throwable
     */
    open fun onErrorData(throwable: Throwable) {}

    /**
     * 获得RequestData
     */
    abstract fun requestHttp(): Observable<HttpResponse<T>>

    abstract fun getAdapter(): BaseQuickAdapter<K, BaseViewHolder>
}
