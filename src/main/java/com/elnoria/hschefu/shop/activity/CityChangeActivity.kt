/*
 * Shows a single-column city list for changing the current city, and always saves the choice. The
 * current name and code come only from a sticky OnCityEven, with the whole-country pair as
 * fallback. Each onStart rebuilds the list from DBManager, or from a network download when nothing
 * is stored, and puts four fixed rows before the cities. A tap sets or clears the city filter,
 * stores the choice in preferences and returns it as the activity result.
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.CityChangeAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.CityBean
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bus.OnCityEven
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.DictManager
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.elnoria.hschefu.shop.widget.SideBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CityChangeActivity : BaseActivity() {
    /**
     * Only onMessageEvent changes these; no intent extras are read.
     */
    private var strCityName = "全国"
    private var strCityCode = "0"
    private var adapter: CityChangeAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).setText("城市选择")
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        val right = findViewById<Button>(R.id.btnRight)
        right.visibility = View.INVISIBLE
        AppManager.instance.register(this)
    }

    override fun getLayoutResource(): Int = R.layout.activity_city

    /**
     * Rebuilds the list and adapter each time the activity starts, picking up the latest event
     * values.
     */
    override fun onStart() {
        super.onStart()
        initView()
        initData()
    }

    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OnCityEven) {
        if (Log.isLoggable(loggerTag, Log.ERROR))
            Log.e(loggerTag, event.cityName ?: "null")
        // Both values must be non-null for the pair to change.
        if (event.cityName != null && event.cityCode != null) {
            strCityName = event.cityName
            strCityCode = event.cityCode
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.unregister(this)
    }

    private fun initView() {
        findViewById<TextView>(R.id.addrssslist_list_A_log).visibility = View.GONE
        findViewById<SideBar>(R.id.sidebar).setOnTouchingLetterChangedListener {
            val FLpn = adapter?.getPositionForSection(it)
            // A result of -1 means no row belongs to that letter, so no scroll happens.
            if (FLpn != null && FLpn != -1) {
                val cityList = findViewById<RecyclerView>(R.id.city_list)
                val layoutManager = cityList.layoutManager as GridLayoutManager
                layoutManager.scrollToPositionWithOffset(FLpn, 0)
            }
        }
    }


    //load data
    private fun initData() {
        // A null or empty result (nothing saved yet) fetches the cities from the network.
        val cityList: List<CityBean>? = DBManager.getInstance(AppManager.instance).loadAllCity()
        if (!cityList.isNullOrEmpty()) {
            showList(cityList)
        } else {
            getCity()
        }
    }

    /**
     * http 请求获取城市
     */
    private fun getCity() {
        ApiService.getInstance().LoadDictCity().enqueue(
                object : BaseCallBack<Resps<List<CityBean>>>() {
                    override fun onSuccess(response: Resps<List<CityBean>>) {
                        super.onSuccess(response)
                        // Failures are left to BaseCallBack, since only onSuccess is overridden
                        // here; the list shown is the one DictManager.saveCity returns.
                        val Alist = response.getData() as ArrayList<CityBean>
                        //保存数据
                        val mList = DictManager.saveCity(Alist)
                        //show list
                        showList(mList)
                    }
                }
        )
    }

    /**
     * show list
     */
    private fun showList(list: List<CityBean>) {
        // With saved cities X, Y the final rows are: location label, current city, the 全 row,
        // whole country, X, Y.
        val mList = list.toMutableList()
        //当前定位城市
        val currentLocation = CityBean()
        currentLocation.setName("当前定位城市")
        mList.add(0, currentLocation)
        //当前定位
        val cityView = CityBean()
        cityView.setName(strCityName)
        cityView.setCode(strCityCode)
        cityView.setPinyin("全")
        mList.add(1, cityView)
        var cityViewList = CityBean()
        cityViewList.setName("全")
        // This row has a name but no code.
        mList.add(2, cityViewList)
        //全国城市
        val CityAll = CityBean()
        CityAll.setName("全国")
        CityAll.setCode("0")
        CityAll.pinyin = "Q"
        mList.add(3, CityAll)
        adapter = CityChangeAdapter(mList)
        // One column, so each city takes a full row; the sidebar listener relies on this being a
        // GridLayoutManager.
        findViewById<RecyclerView>(R.id.city_list)?.layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.city_list)?.adapter = adapter
        // Unlike CityActivity, every tap saves the choice; there is no select-only mode.
        adapter?.setOnItemClickListener {
            intent.putExtra(C.main.RQ_CITY_NAME, it.name)
            intent.putExtra(C.main.RQ_CITY_CODE, it.code)
            //设置默认城市
            if (it.code != "0") {
                // A real city becomes the city filter, with its StrLpn stored as ext.
                var data = FilterData()
                data.setCode(it.code)
                data.setName(it.name)
                data.setExt(it.StrLpn)
                FilterManager.addFilter(C.Dict.CITY, data)
            } else {
                // Code "0" clears the city filter instead.
                FilterManager.delectFilter(C.Dict.CITY);
            }
            // Preferences get the tapped row's own code and name, so the whole-country row stores
            // "0" and its name.
            SharedPreferenceUtil.push("CURRENT_LOCATION_CODE", it.code)
            SharedPreferenceUtil.push("CURRENT_LOCATION", it.name)
            // The result is set only after the filter and preferences are updated, and then the
            // screen closes.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
