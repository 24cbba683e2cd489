/*
 * Shows a pull-to-refresh list of orders fetched with myOrderList(0, 0, "", "", 3). initLayout
 * binds a RecyclerView to an adapter over orderList and ties the refresh gesture to getOrderList,
 * which onViewRefresh also calls. Each successful response refills orderList in place, notifies
 * the adapter and tells displayControl whether any orders came back. onEnd stops the GIF header
 * and closes the refresh. initLayout must run before a response arrives, because
 * aftermarketAdapter is lateinit.
 */
package com.elnoria.hschefu.shop.activity.order.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.order.adapter.AftermarketAdapter
import com.elnoria.hschefu.shop.api.dto.OrderListDto
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.util.GifUtil
import com.elnoria.hschefu.shop.widget.smartrefresh.SmartRefreshLayout
import com.elnoria.hschefu.shop.widget.smartrefresh.api.RefreshLayout
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnRefreshListener
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class AftermarketFragment : BaseOrderFragment() {

    /**
     * Kept for the life of the fragment: getOrderList clears and refills it and never reassigns
     * it.
     */
    private val orderList = ArrayList<OrderListDto>()
    private var gifUtil: GifUtil? = null
    private lateinit var aftermarketAdapter: AftermarketAdapter

    override fun onCreateLayout(): Int = R.layout.fragment_aftermarket

    override fun onViewInit() {
        initLayout()
    }

    override fun onViewRefresh() {
        getOrderList()
    }

    private fun initLayout(){
        view!!.findViewById<RecyclerView>(R.id.rlv_order).layoutManager  = LinearLayoutManager(activity)
        aftermarketAdapter = AftermarketAdapter(activity!!, orderList)
        view!!.findViewById<RecyclerView>(R.id.rlv_order).adapter = aftermarketAdapter

        val refreshHeader = view!!.findViewById<GifImageView>(R.id.iv_refreshHeader)
        // The cast requires the header's drawable to be a GifDrawable; the wrapper is started on
        // pull, stopped in onEnd and released in onDestroy.
        gifUtil = GifUtil(refreshHeader.drawable as GifDrawable)

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                gifUtil?.start()
                getOrderList()
            }
        })
        // Every call to getOrderList replaces the whole list, so load-more is turned off and only
        // pull-to-refresh is used.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
    }

    private fun getOrderList(){
        ApiService(true).myOrderList(0, 0, "", "", 3).enqueue(object : BaseCallBack<Resps<List<OrderListDto>>>(){
            override fun onSuccess(response: Resps<List<OrderListDto>>) {
                super.onSuccess(response)
                orderList.clear()
                orderList.addAll(response.data)
                aftermarketAdapter.notifyDataSetChanged()
                // Example: an empty data list leaves orderList empty and calls
                // displayControl(false), while three orders call displayControl(true).
                if(orderList.size>0){
                    displayControl(true)
                }else{
                    displayControl(false)
                }
            }

            override fun onEnd() {
                gifUtil?.stop()
                // view is null once the fragment's view is gone, so the safe calls skip finishing
                // the refresh instead of throwing.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(1000)
                super.onEnd()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        gifUtil?.destory()
    }
}
