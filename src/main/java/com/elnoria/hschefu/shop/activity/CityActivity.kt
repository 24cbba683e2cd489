/*
 * Lets the user pick a city from a grid and returns the choice to the caller. The starting name
 * and code come from intent extras or a sticky OnCityEven. Each onStart rebuilds the grid from
 * cities saved in DBManager, and downloads them through ApiService only when none are stored.
 * showList puts a header row, an optional whole-country entry and the loadHotCity rows ahead of
 * all cities, and the SideBar jumps to letter sections through the adapter. Unless the selectOnly
 * extra is true, a tap also updates the city filter and the saved location before finishing.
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
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.CityAdapter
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
import retrofit2.Call

class CityActivity : BaseActivity() {
    private var strCityName = "全国"
    private var strCityCode = "0"
    /**
     * When true, the whole-country entry is left out and a tap only returns the result, with no
     * filter or preference change.
     */
    private var mSelectOnly = false
    private var adapter: CityAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        val right = findViewById<Button>(R.id.btnRight)
        right.visibility = View.INVISIBLE
        AppManager.instance.register(this)
        // Extras replace the defaults only when present; initView reads them again on every start.
        if (intent.getStringExtra(C.main.PULL_CITY_NAME) != null)
            strCityName = intent.getStringExtra(C.main.PULL_CITY_NAME)

        if (intent.getStringExtra(C.main.PULL_CITY_CODE) != null)
            strCityCode = intent.getStringExtra(C.main.PULL_CITY_CODE)

        mSelectOnly = intent.getBooleanExtra("selectOnly", false)
    }

    /**
     * Runs on every start, so returning to this screen re-reads the extras, rebuilds the list and
     * replaces the adapter.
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
        // Both name and code must be non-null to replace the pair, so a partial event leaves the
        // current values intact.
        if (event.cityName != null && event.cityCode != null) {
            strCityName = event.cityName
            strCityCode = event.cityCode
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.unregister(this)
    }

    override fun getLayoutResource(): Int
            = R.layout.activity_city

    /**
     * Reads the extras again, so an extra present in the intent wins over a value set earlier by
     * onMessageEvent; the title is then built from the chosen name.
     */
    private fun initView() {
        //intent中参数获取
        if (intent.getStringExtra(C.main.PULL_CITY_NAME) != null)
            strCityName = intent.getStringExtra(C.main.PULL_CITY_NAME)

        if (intent.getStringExtra(C.main.PULL_CITY_CODE) != null)
            strCityCode = intent.getStringExtra(C.main.PULL_CITY_CODE)
        //标题
        findViewById<TextView>(R.id.title_label).setText("当前城市-$strCityName")
        findViewById<TextView>(R.id.addrssslist_list_A_log).visibility = View.GONE
        // The list's params are taken as RelativeLayout params, given a left margin of 20 pixels
        // and assigned back so the change takes effect.
        val cityBox: RelativeLayout.LayoutParams? = (findViewById<RecyclerView>(R.id.city_list)
                .layoutParams) as RelativeLayout.LayoutParams?
        cityBox?.leftMargin = 20
        findViewById<RecyclerView>(R.id.city_list).layoutParams = cityBox
        findViewById<SideBar>(R.id.sidebar).setOnTouchingLetterChangedListener {
            val FLpn = adapter?.getPositionForSection(it)
            // A result of -1 means the letter has no section; otherwise the grid scrolls so that
            // position sits at the top with offset 0.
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
                        // The response data is treated as an ArrayList, and the list that
                        // DictManager.saveCity returns, not the raw response, is what gets shown.
                        val Alist = response.getData() as ArrayList<CityBean>
                        //保存数据
                        val mList = DictManager.saveCity(Alist)
                        //show list
                        showList(mList)
                    }

                    // The error is only logged, so the grid stays empty; the next onStart finds
                    // the store still empty and downloads again.
                    override fun onFailure(call: Call<Resps<List<CityBean>>>?, t: Throwable?) {
                        super.onFailure(call, t)
                        val tag = this@CityActivity.loggerTag
                        if (Log.isLoggable(tag, Log.ERROR))
                            Log.e(tag, t?.toString() ?: "null")
                    }
                }
        )
    }

    /**
     * show list
     */
    private fun showList(list: List<CityBean>) {
        val mList = list.toMutableList()
        val hotList = DBManager.getInstance(AppManager.instance).loadHotCity()
        val currentLocation = CityBean()
        currentLocation.setName(strCityName)
        currentLocation.setCode(strCityCode)
        val hotTitle = CityBean()
        hotTitle.setName("热门城市")
        hotList.add(0, hotTitle);

        // With loadHotCity rows A, B and all cities X, Y, the rows are normally header, whole
        // country, A, B, X, Y; in selectOnly mode the whole-country row is left out.
        if (!mSelectOnly) {
            val CityAll = CityBean()
            CityAll.setName("全国")
            CityAll.setCode("0")
            CityAll.pinyin = "Q"
            hotList.add(1, CityAll);
        }

        mList.addAll(0, hotList)
        adapter = CityAdapter(mList, currentLocation)
        // Three columns, vertical; the sidebar listener casts to GridLayoutManager, so this type
        // must stay.
        findViewById<RecyclerView>(R.id.city_list)?.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.city_list)?.adapter = adapter
        adapter?.setOnItemClickListener {
            Log.e(this.javaClass.simpleName, it.name + it.code)
            // The chosen name and code are written onto this activity's own intent, which is then
            // returned with RESULT_OK.
            intent.putExtra(C.main.RQ_CITY_NAME, it.name)
            intent.putExtra(C.main.RQ_CITY_CODE, it.code)
            setResult(Activity.RESULT_OK, intent)

            if (!mSelectOnly) {
                // Code "0" marks the whole-country entry: it removes the city filter and stores
                // the default pair instead of adding a filter.
                if (it.code != "0") {
                    var data = FilterData()
                    data.setCode(it.code)
                    data.setName(it.name)
                    data.setExt(it.StrLpn)
                    FilterManager.addFilter(C.Dict.CITY, data)
                    SharedPreferenceUtil.push("CURRENT_LOCATION_CODE", it.code)
                    SharedPreferenceUtil.push("CURRENT_LOCATION", it.name)
                } else {
                    FilterManager.delectFilter(C.Dict.CITY);
                    SharedPreferenceUtil.push("CURRENT_LOCATION_CODE", "0")
                    SharedPreferenceUtil.push("CURRENT_LOCATION", "全国")
                }
            }

            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
