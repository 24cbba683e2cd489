/*
 * Shows the user's CarResume rows from the getGoodCar endpoint in an AppointmentAdapter list with
 * pull-to-refresh and load-more, limited to the app's city code when it is set. onCreate wires the
 * RecyclerView and both listeners, then makes the first request. Each request carries pageCount as
 * its row count, and on success refreshList overwrites carList and ends the refresh and load-more
 * states. pageCount is the state shared between the listeners and getGoodCar: refresh resets it to
 * 5, and load-more makes it five more than the rows shown. MyAnimationDrawable.isReload marks a
 * running pull-to-refresh until the request succeeds or fails.
 */
package com.elnoria.hschefu.shop.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.AppointmentAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.CarResume
import com.elnoria.hschefu.shop.bean.NomallPost
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.widget.DividerItemDecoration
import com.elnoria.hschefu.shop.widget.MyAnimationDrawable
import com.elnoria.hschefu.shop.widget.smartrefresh.api.RefreshLayout
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnLoadmoreListener
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_favorite.*
import retrofit2.Call

class FavoriteActivity : BaseActivity() {
    override fun getLayoutResource() = R.layout.activity_favorite
    private val carList = ArrayList<CarResume>()

    private var adapter: AppointmentAdapter? = null

    /**
     * Row count for the next request; despite its name, this is a count from the start, not a page
     * number. For example, with 5 rows shown, load-more sets it to 10.
     */
    private var pageCount = 5


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_label.text = "我的收藏"
        btnRight.visibility = View.GONE

        adapter = AppointmentAdapter(carList)

        buy_car_list.layoutManager = LinearLayoutManager(this)

        // A separate LinearLayoutManager is created just to pass its default vertical orientation
        // to the divider.
        buy_car_list.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager(this).orientation))
        buy_car_list.adapter = adapter


        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Load-more asks for a larger count from the start, and refreshList overwrites
                // the rows with the longer result.
                pageCount = carList.size + 5
                getGoodCar()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Turns on the shared reload flag and animates the loading drawable in
                // loading_image2 until the response handlers clear it.
                MyAnimationDrawable.isReload = true
                MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.loading, this@FavoriteActivity.loading_image2, null, null)
                // A refresh returns to the first five rows, even if load-more had grown the list.
                pageCount = 5
                getGoodCar()
            }
        })
        getGoodCar()
    }

    fun getGoodCar() {
        val buyPost = NomallPost()
        buyPost.count = pageCount
        val code = AppManager.instance.cityCode
        // With a city code of "0", the request's city stays unset.
        if (code != "0") {
            buyPost.city = code
        }
        // Enqueued calls complete later, on the callback's onSuccess or onFailure.
        ApiService.getInstance().getGoodCar(buyPost).enqueue(object : BaseCallBack<Resps<List<CarResume>>>() {
            override fun onSuccess(response: Resps<List<CarResume>>) {
                super.onSuccess(response)
                val buys = response.data
                refreshList(buys)
            }

            override fun onFailure(call: Call<Resps<List<CarResume>>>?, t: Throwable?) {
                super.onFailure(call, t)
                // A failed fetch also ends the refresh or load-more that started it.
                MyAnimationDrawable.isReload = false
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadmore()
            }
        })
    }

    private fun refreshList(list: List<CarResume>) {
        // The rows are replaced inside the list instance that was handed to the adapter's
        // constructor, so notifyDataSetChanged can redraw them.
        carList.clear()
        carList.addAll(list)

        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        MyAnimationDrawable.isReload = false
        // Both indicators are finished because getGoodCar is shared by refresh and load-more and
        // keeps no note of which called it.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore()
        }
    }
}
