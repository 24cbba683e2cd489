/*
 * The fragment form of the paged-list base. The layout fragment_base_list is inflated through
 * getLayoutId. initView finds srf and rv_view through requireView, attaches the adapter from
 * getAdapter, keeps the observable from requestHttp and loads page 1. Refresh sets pageNumber to
 * 1, load-more increments it, and every request subscribes again to that one observable.
 * onNextData then hands the result to onNext or onNextMoreData and closes the matching indicator.
 */
package com.tellalix.finance.function.base

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tellalix.common.base.CommonFragment
import com.tellalix.common.network.request
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.finance.R

import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_base_list.view.*

abstract class BaseListFragment<T : Any, K> : CommonFragment() {

    var pageSize = 20
    var pageNumber = 1
    lateinit var mAdapter: BaseQuickAdapter<K, BaseViewHolder>
    var observable: Observable<HttpResponse<T>>? = null

    fun getIsEnableLoadMore(): Boolean = false

    fun getIsEnableRefresh(): Boolean = false

    fun finishRefresh() {
        // requireView throws when the fragment has no view, so these finish calls only work
        // between view creation and view destruction.
        requireView().srf?.finishRefresh()
    }

    fun finishLoadMore() {
        requireView().srf?.finishLoadMore()
    }

    override fun getLayoutId() = R.layout.fragment_base_list

    // The view parameter is not used here; every lookup goes through requireView.
    override fun initView(view: View?) {
        requireView().srf?.setEnableRefresh(getIsEnableRefresh())
        requireView().srf?.setEnableLoadMore(getIsEnableLoadMore())
        requireView().srf?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                onLoadMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
        requireView().rv_view.layoutManager = getLayoutManager()
        mAdapter = getAdapter()
        requireView().rv_view.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClickListener(adapter, view, position)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClickListener(adapter, view, position)
        }
        // Assigned before refreshData, because requestData does nothing while observable is null.
        observable = requestHttp()
        refreshData()
    }

    open fun onItemChildClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    open fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    fun refreshData() {
        pageNumber = 1
        requestData()
    }

    fun onLoadMoreData() {
        pageNumber++
        requestData()
    }

    fun requestData() {
        // Null results are filtered out here, so onNextData, onNext and onNextMoreData always
        // receive a non-null T, and a null response reaches no callback at all.
        observable?.request(this, { it?.let { it1 -> onNextData(it1) } }, { onErrorData(it) })
    }

    // A pageNumber of 1 means the result came from refreshData. For example, pageNumber 2 after
    // one load-more sends the result to onNextMoreData and then finishLoadMore.
    open fun onNextData(it: T) {
        if (pageNumber == 1) {
            onNext(it)
            finishRefresh()
        } else {
            onNextMoreData(it)
            finishLoadMore()
        }
    }

    open fun onNext(it: T) {}

    open fun onNextMoreData(it: T) {}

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
