/*
 * Lists CarResume rows from the getGoodCar endpoint through a BargainAdapter, with pull-to-refresh
 * and load-more, limited to the app's city code when one is set. onCreate sets up the RecyclerView
 * and both refresh listeners, then fetches once. Every fetch asks for loadCount rows; a successful
 * reply goes to refreshList, which replaces carList and stops the refresh and load-more
 * indicators. loadCount is shared between the listeners and getGoodCar: refresh sets it back to 5,
 * and load-more sets it to the shown count plus five. MyAnimationDrawable.isReload stays true from
 * the start of a pull-to-refresh until the fetch succeeds or fails.
 */
package com.elnoria.hschefu.shop.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.BargainAdapter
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

import kotlinx.android.synthetic.main.activity_bargain.*
import retrofit2.Call

class BargainActivity : BaseActivity() {
    override fun getLayoutResource() = R.layout.activity_bargain
    private val carList = ArrayList<CarResume>()

    private var adapter: BargainAdapter? = null
    /**
     * Number of rows the next getGoodCar request asks for. It starts at 5, so the fetch from
     * onCreate asks for five; after 10 rows are shown, load-more sets it to 15.
     */
    private var loadCount = 5


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_label.text = "我的预约"
        btnRight.visibility = View.GONE

        adapter = BargainAdapter(carList)
        buy_car_list.layoutManager = LinearLayoutManager(this)

        // The throwaway LinearLayoutManager only supplies its default vertical orientation to the
        // divider.
        buy_car_list.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager(this).orientation))
        buy_car_list.adapter = adapter


        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Load-more requests the rows already shown plus five more, with no offset, and
                // refreshList replaces the rows.
                loadCount = carList.size + 5
                getGoodCar()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Sets the shared reload flag and starts the loading drawable on loading_image2;
                // both are cleared on success or failure.
                MyAnimationDrawable.isReload = true
                MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.loading, this@BargainActivity.loading_image2, null, null)
                // Going back to 5 means a refresh drops any rows that load-more had added.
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
        // A city code of "0" leaves city unset on the request.
        if (code != "0") {
            buyPost.city = code
        }
        // The request runs asynchronously; onSuccess or onFailure below handles the outcome.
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
        // The list given to the adapter's constructor is emptied and refilled in place, and the
        // adapter is then notified.
        carList.clear()
        carList.addAll(list)

        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        MyAnimationDrawable.isReload = false
        // Whichever gesture started the fetch, both indicators are finished, since getGoodCar does
        // not track which one it was.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore()
        }
    }
}
