/*
 * Shows a pull-to-refresh list of CarResume rows from the getGoodCar endpoint, limited to the
 * app's current city code when one is set. onCreate connects the RecyclerView and the refresh
 * layout's two listeners, then runs the first fetch. Each fetch sends loadCount as the row count;
 * on success, refreshList replaces carList and ends any refresh or load-more in progress.
 * loadCount is the state shared by the listeners and getGoodCar: pull-to-refresh resets it to 5,
 * and load-more grows it from the current row count. MyAnimationDrawable.isReload is set while a
 * pull-to-refresh runs and cleared when the fetch succeeds or fails.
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

import kotlinx.android.synthetic.main.activity_appointment.*
import retrofit2.Call

class AppointmentActivity : BaseActivity() {
    override fun getLayoutResource() = R.layout.activity_appointment
    private val carList = ArrayList<CarResume>()

    private var adapter: AppointmentAdapter? = null
    /**
     * Row count sent by the next getGoodCar call. It is 5 for the first fetch and after each
     * pull-to-refresh. For example, with 10 rows shown, load-more sets it to 15.
     */
    private var loadCount = 5


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_label.text = "我的预约"
        btnRight.visibility = View.GONE

        adapter = AppointmentAdapter(carList)

        buy_car_list.layoutManager = LinearLayoutManager(this)

        // A new LinearLayoutManager is built here only to read its default vertical orientation
        // for the divider.
        buy_car_list.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager(this).orientation))
        buy_car_list.adapter = adapter


        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Load-more requests the rows already shown plus five more, with no offset, and
                // refreshList replaces the rows instead of appending.
                loadCount = carList.size + 5
                getGoodCar()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Marks the shared animation state as reloading before the loading drawable starts
                // on loading_image2; refreshList or onFailure clears it again.
                MyAnimationDrawable.isReload = true
                MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.loading, this@AppointmentActivity.loading_image2, null, null)
                // Resetting to 5 means a refresh after several load-mores shrinks the list back to
                // the first five rows.
                loadCount = 5
                getGoodCar()
            }
        })
        getGoodCar()
    }

    fun getGoodCar() {
        val buyPost = NomallPost()
        buyPost.count = loadCount
        val code = AppManager.instance.cityCode
        // When the city code is the string "0", city is left unset on the request.
        if (code != "0") {
            buyPost.city = code
        }
        // The call is enqueued, so the result arrives later in one of the two overrides below.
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
        // Rows are swapped inside the same list object that was passed to the adapter's
        // constructor, and notifyDataSetChanged then redraws them.
        carList.clear()
        carList.addAll(list)

        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        MyAnimationDrawable.isReload = false
        // Both finish calls run because nothing records whether a refresh or a load-more started
        // this fetch.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore()
        }
    }
}
