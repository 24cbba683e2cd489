/*
 * Fetches orders with myOrderList(0, 0, "", "", 1) and shows them grouped under headers in an
 * ExpandableListView with pull-to-refresh. processData splits the response by statu into up to
 * three lists and rebuilds orderMap from the non-empty ones. It then notifies the adapter and
 * expands each group. onEnd stops the GIF header and closes the refresh. initLayout must run
 * before a response arrives, because unpaidAdapter is lateinit.
 */
package com.elnoria.hschefu.shop.activity.order.fragment

import android.widget.ExpandableListView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.order.adapter.UnpaidAdapter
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

class UnpaidFragment : BaseOrderFragment() {

    /**
     * LinkedHashMap keeps insertion order, so group positions follow the order in which
     * processData inserts keys: the statu-1 group first, then statu 5, then statu 9.
     */
    private val orderMap = LinkedHashMap<String, ArrayList<OrderListDto>>()
    private var gifUtil: GifUtil? = null
    private lateinit var unpaidAdapter: UnpaidAdapter

    override fun onCreateLayout(): Int = R.layout.fragment_unpaid

    override fun onViewInit() {
        initLayout()
    }

    override fun onViewRefresh() {
        getOrderList()
    }

    private fun initLayout() {
        unpaidAdapter = UnpaidAdapter(activity!!, orderMap)
        view!!.findViewById<ExpandableListView>(R.id.elv_order).setAdapter(unpaidAdapter)
        // Groups stay expanded; clicks on a group header are consumed
        view!!.findViewById<ExpandableListView>(R.id.elv_order).setOnGroupClickListener { _, _, _, _ -> true }

        val refreshHeader = view!!.findViewById<GifImageView>(R.id.iv_refreshHeader)
        gifUtil = GifUtil(refreshHeader.drawable as GifDrawable)

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                gifUtil?.start()
                getOrderList()
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
    }

    private fun getOrderList() {
        ApiService(true).myOrderList(0, 0, "", "", 1).enqueue(object : BaseCallBack<Resps<List<OrderListDto>>>() {
            override fun onSuccess(response: Resps<List<OrderListDto>>) {
                super.onSuccess(response)
                processData(response.data)
            }

            override fun onEnd() {
                gifUtil?.stop()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(1000)
                super.onEnd()
            }
        })
    }

    /**
     * Orders whose statu is not 1, 5 or 9 are dropped. Example: statu values [5, 1, 7, 5] give two
     * groups, the statu-1 group at index 0 with one order and the statu-5 group at index 1 with
     * two.
     */
    private fun processData(rawData: List<OrderListDto>) {
        val depositUnpaidList = ArrayList<OrderListDto>()
        val downPaymentUnpaidList = ArrayList<OrderListDto>()
        val finalPaymentUnpaidList = ArrayList<OrderListDto>()

        for (order in rawData) {
            if (order.statu == 1) {
                depositUnpaidList.add(order)
            } else if (order.statu == 5) {
                downPaymentUnpaidList.add(order)
            } else if (order.statu == 9) {
                finalPaymentUnpaidList.add(order)
            }
        }
        // Empty lists are never put in the map, so no group header appears without children, and
        // an empty response leaves the map empty.
        orderMap.clear()
        if(depositUnpaidList.size > 0){
            orderMap["定金待付"] = depositUnpaidList
        }
        if(downPaymentUnpaidList.size > 0){
            orderMap["首付待付"] = downPaymentUnpaidList
        }
        if(finalPaymentUnpaidList.size > 0){
            orderMap["尾款结清"] = finalPaymentUnpaidList
        }
        unpaidAdapter.notifyDataSetChanged()
        // Expanding runs after notifyDataSetChanged so the indexes match the rebuilt groups; the
        // header-click listener set in initLayout keeps a tap from collapsing them.
        for((index, value) in orderMap.keys.withIndex()) {
            view?.findViewById<ExpandableListView>(R.id.elv_order)?.expandGroup(index)
        }
        // The count here is of groups, not orders, but the two are zero together because only
        // non-empty lists are added.
        if(orderMap.size > 0){
            displayControl(true)
        }else{
            displayControl(false)
        }
    }
}
