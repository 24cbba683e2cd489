/*
 * Shows a pageable list of cars for sale and lets the user narrow it by city, sort order, price,
 * brand, free-text search and label filters before fetching each page from the server. Every
 * change of a criterion ends in search(), which clears or keeps the shared `list` and shows the
 * loading overlay as needed, then calls searchWeb(). searchWeb() builds the request from the
 * filters held in FilterManager and the current page, and refreshList() merges the response into
 * `list` for the adapter. The order and price panels are shown and hidden by checkChange(), while
 * the brand, filter, search and city screens are separate activities whose OK results trigger a
 * new search. onCreateView must run initView() before initData(), because initData() wires views
 * that initView() looks up.
 */
package com.elnoria.hschefu.shop.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.BrandActivity
import com.elnoria.hschefu.shop.activity.CarDetailActivity
import com.elnoria.hschefu.shop.activity.CityActivity
import com.elnoria.hschefu.shop.activity.FilterActivity
import com.elnoria.hschefu.shop.activity.SearchActivity
import com.elnoria.hschefu.shop.adapter.BuyCarAdapter
import com.elnoria.hschefu.shop.adapter.BuyCarFilterOderAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseFragment
import com.elnoria.hschefu.shop.bean.CarResume
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.bean.PostPageBean
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bus.OnCityEven
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.interfaces.OnLoadingController
import com.elnoria.hschefu.shop.interfaces.OnRefreshCity
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.GifUtil
import com.elnoria.hschefu.shop.util.PostBeanManager
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.elnoria.hschefu.shop.util.WebUtils
import com.elnoria.hschefu.shop.widget.DividerItemDecoration
import com.elnoria.hschefu.shop.widget.MutilRadioGroup
import com.elnoria.hschefu.shop.widget.RangeSeekBar
import com.elnoria.hschefu.shop.widget.pullrecyclerlayout.interfaces.OnTouchUpListener
import com.elnoria.hschefu.shop.widget.smartrefresh.SmartRefreshLayout
import com.elnoria.hschefu.shop.widget.smartrefresh.api.RefreshLayout
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnLoadmoreListener
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnRefreshListener
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.doAsync
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import retrofit2.Call

/**
 * Implements OnTouchUpListener, OnLoadingController and OnRefreshCity, so other components can
 * call OnRefreshing/OnLoading and refreshCity to drive the list from outside.
 */
class BuyCarFragment : BaseFragment(), OnTouchUpListener, OnLoadingController, OnRefreshCity {
    private var choose_city: TextView? = null
    private var adapter: BuyCarAdapter? = null
    private val list = mutableListOf<CarResume>()
    private var refreshLayout: SmartRefreshLayout? = null
    private var buyCarList: RecyclerView? = null
    private var orderList: RecyclerView? = null
    private var layout: View? = null
    private var priceList: LinearLayout? = null
    private var priceBar: RangeSeekBar? = null
    private var priceGroup: MutilRadioGroup? = null
    private var priceNum: TextView? = null
    private var frame: View? = null
    private var group: RadioGroup? = null
    /**
     * City name and code default to 全国 and "0" until initData() reads the stored location, and
     * skipCity() and refreshCity() keep the two in step.
     */
    private var strCityName = "全国"
    private var strCityCode = "0"
    /**
     * 1-based page index of the last page requested; searchWeb() resets it to 1 on a fresh search,
     * and onFailure decrements it again when a load-more fails.
     */
    private var pager = 1
    private var orderAdapter: BuyCarFilterOderAdapter? = null
    /**
     * The price radio-group listener acts only while this is true.
     */
    private var flagIsUser = true
    private var emptyZone: View? = null
    private var reloadingButton: TextView? = null
    private var load: View? = null
    private var reloadZone: View? = null
    private var loadingZone: View? = null
    private var animImage: GifImageView? = null
    private var loadingImage: GifImageView? = null
    private var gifUtil: GifUtil? = null
    private var loadGifUtil: GifUtil? = null
    /**
     * Stays true until onCreateView has finished its first search, and refreshCity() does nothing
     * while it is true.
     */
    private var isFirstLoad = true

    private var loadFailureView: View? = null
    private var loadFailureText: View? = null
    /**
     * Order matters: views are bound first, then the order list and city, then every panel is
     * closed and the first search runs, and only then is isFirstLoad cleared so that later
     * refreshCity() calls can search.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.frag_buycar, container, false)!!
        initView(view)
        initData()
        // -1 takes the else branch of checkChange(), which closes both dropdown panels and clears
        // the header radio group.
        checkChange(-1)
        search()
        isFirstLoad = false
        return view
    }

    fun initView(view: View) {
        choose_city = view.findViewById(R.id.choose_city) as TextView
        choose_city?.setOnClickListener { skipCity() }
        // The result comes back in onActivityResult under C.BuyCar.SEARCH and only triggers a new
        // search.
        view.findViewById<View>(R.id.have_car_search).setOnClickListener {
            startActivityForResult(Intent(activity, SearchActivity::class.java), C.BuyCar.SEARCH)
        }
        refreshLayout = view.findViewById(R.id.buy_car_refresh_layout) as SmartRefreshLayout?
        buyCarList = view.findViewById(R.id.buy_car_list) as RecyclerView
        // Called before orderList, priceList and the other panel views are looked up, so the
        // listeners set here must not use those fields during setup.
        initList()
        orderList = view.findViewById(R.id.filter_list_order) as RecyclerView
        layout = view.findViewById(R.id.drawer_layout)
        initPrice(view)
        frame = view.findViewById(R.id.frame)
        group = view.findViewById(R.id.buy_group) as RadioGroup?
        view.findViewById<View>(R.id.radio_1).setOnClickListener(headerListener)
        view.findViewById<View>(R.id.radio_2).setOnClickListener(headerListener)
        view.findViewById<View>(R.id.radio_3).setOnClickListener(headerListener)
        view.findViewById<View>(R.id.radio_4).setOnClickListener(headerListener)
        emptyZone = view.findViewById(R.id.empty_zone)
        emptyZone?.visibility = View.GONE
        reloadingButton = view.findViewById(R.id.reload_button) as TextView
        reloadZone = view.findViewById(R.id.reload_zone)
        loadingZone = view.findViewById(R.id.loading_zone)
        animImage = view.findViewById(R.id.loading_image) as GifImageView?
        loadingImage = view.findViewById(R.id.loading_image2) as GifImageView?
        gifUtil = GifUtil(loadingImage?.drawable as GifDrawable)
        loadGifUtil = GifUtil(animImage?.drawable as GifDrawable)
        // Both retry controls close any open panel and run a full search, which clears the list
        // and shows the loading overlay again.
        reloadingButton?.setOnClickListener {
            checkChange(-1)
            search()
        }

        loadFailureView = view.findViewById(R.id.load_failed_zone)
        loadFailureText = view.findViewById(R.id.reload_failed_zone)
        loadFailureText?.setOnClickListener {
            checkChange(-1)
            search()
        }
    }

    /**
     * Wires the car list adapter and the pull-to-refresh and load-more callbacks; all of them feed
     * back into search().
     */
    private fun initList() {
        adapter = BuyCarAdapter(list)
        adapter?.setOnItemClickListener {
            // The history write runs on a background thread via Anko's doAsync, so the detail
            // screen opens without waiting for it.
            doAsync {
                DBManager.getInstance(AppManager.getInstance()).addCarHistory(it)
            }
            startActivity(Intent(context, CarDetailActivity::class.java).putExtra(C.BuyCar.CAR_ID, it.car_id))
        }
        // Handles removal of a filter chip in the list header: "all" resets the price UI and puts
        // the order back on position 0, CAR_PRICE resets only the price UI, and a non-null id is
        // removed from the label filter.
        adapter?.setOnheadListener { key, id ->
            if (key == "all") {
                clearPriceCheck()
                orderAdapter?.siglenChange(0)
                (view?.findViewById(R.id.radio1) as RadioButton).text = "默认排序"
            } else if (key == C.Dict.CAR_PRICE) {
                clearPriceCheck()
            }
            // Removing the last label deletes the whole CAR_LABER entry rather than storing an
            // empty map.
            if (id != null) {
                val f = FilterManager.findFilter(C.Dict.CAR_LABER)
                f.map.remove(id)
                if (f.map.size == 0) FilterManager.delectFilter(C.Dict.CAR_LABER)
                else FilterManager.addFilter(C.Dict.CAR_LABER, f)
            }
            search()
        }
        // A pull refresh passes isNewRefresh = 1, so search() keeps the current rows on screen
        // until the response replaces them.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                search(false, 1)
                gifUtil?.start()
                loadGifUtil?.stop()
            }
        })
        // Load-more passes isAdd = true; searchWeb() may stop it early when mExt says every row is
        // already loaded.
        refreshLayout?.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(it: RefreshLayout) {
                search(true)
            }
        })
        buyCarList?.layoutManager = LinearLayoutManager(context)
        buyCarList?.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager(context).orientation))
        buyCarList?.adapter = adapter
    }

    /**
     * Radios 1 and 3 open dropdown panels, while 2 and 4 open the brand and filter activities
     * through checkChange().
     */
    var headerListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.radio_1 -> checkHeader(0)
                R.id.radio_2 -> checkHeader(1)
                R.id.radio_3 -> {
                    checkHeader(2)
                    // Runs after checkChange(2), which had enabled the price button, so a panel
                    // opened from the header starts with the button disabled until the slider is
                    // moved.
                    setPriceButtonClickable(false)
                }
                R.id.radio_4 -> checkHeader(3)
            }
        }
    }
    /**
     * Index of the header whose panel is open, or -1 when none is.
     */
    private var headerCheckedId = -1
    /**
     * Tapping the open header again closes it; for example, with headerCheckedId = 0 a second tap
     * on radio_1 sets it to -1 and calls checkChange(-1).
     */
    private fun checkHeader(id: Int) {
        if (headerCheckedId == id) {
            headerCheckedId = -1
            checkChange(-1)
        } else {
            headerCheckedId = id
            checkChange(id)
        }
    }

    /**
     * The !! throws if priceList is null, so this may only run after initPrice() has bound it.
     */
    private fun setPriceButtonClickable(flag: Boolean) {
        val price_btn = priceList?.findViewById<View>(R.id.price_btn)!!
        if (flag) {
            price_btn.isClickable = true
            price_btn.backgroundColor = resources.getColor(R.color.txt_orange_color)
        } else {
            price_btn.isClickable = false
            price_btn.backgroundColor = resources.getColor(R.color.bg_gray_button)
        }
    }

    /**
     * The slider spans 0 to 50, and both ends together mean no price limit.
     */
    private fun initPrice(view: View) {
        priceList = view.findViewById(R.id.filter_list_price) as LinearLayout
        priceBar = priceList?.findViewById(R.id.rangeseekbar) as RangeSeekBar
        priceBar?.setValue(0f, 50f)

        priceGroup = priceList?.findViewById(R.id.price_group) as MutilRadioGroup
        priceGroup?.setOnCheckedChangeListener(object : MutilRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MutilRadioGroup?, checkedId: Int) {
                // Each preset button stores a fixed range through addPriceFilter(); r1 clears the
                // price filter, and r9 uses 10000 as its upper bound.
                if (flagIsUser) {
                    when (checkedId) {
                        R.id.r1 -> addPriceFilter(null, null, null)
                        R.id.r2 -> addPriceFilter(0, 3, "3万以下")
                        R.id.r3 -> addPriceFilter(3, 5, "3-5万")
                        R.id.r4 -> addPriceFilter(5, 7, "5-7万")
                        R.id.r5 -> addPriceFilter(7, 9, "7-9万")
                        R.id.r6 -> addPriceFilter(9, 12, "9-12万")
                        R.id.r7 -> addPriceFilter(12, 16, "12-16万")
                        R.id.r8 -> addPriceFilter(16, 20, "16-20万")
                        R.id.r9 -> addPriceFilter(20, 10000, "20万以上")
                    }
                }
            }
        })
        priceNum = priceList?.findViewById(R.id.text_price) as TextView
        // Starts as 不限, which the price button treats as no price filter.
        priceFilter.name = "不限"

        // Rebuilds priceFilter on every slider move: the label is only rewritten for user drags,
        // while min and max are updated on every call.
        priceBar?.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
            override fun onRangeChanged(seekBar: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                // Resets the label whenever both thumbs are at the ends, including when
                // setValue(0f, 50f) is called from code.
                if (min == 0f && max == 50f) {
                    priceFilter.name = "不限"
                    priceNum?.setTextColor(resources.getColor(R.color.wuxian_txt))
                }

                if (isFromUser) {
                    setPriceButtonClickable(true)
                    // Adding 0.5 before toInt() rounds to the nearest whole number, so a drag to
                    // 2.6..50 gives minInt 3 and the label 3万以上, and 0..7.4 gives 7万以下.
                    val minInt = (min + 0.5).toInt()
                    val maxInt = (max + 0.5).toInt()
                    if (minInt != 0 && maxInt == 50) {
                        priceFilter.name = "${minInt}万以上"
                        priceNum?.setTextColor(resources.getColor(R.color.txt_orange_color))
                    } else if (minInt == 0 && maxInt != 50) {
                        priceFilter.name = "${maxInt}万以下"
                        priceNum?.setTextColor(resources.getColor(R.color.txt_orange_color))
                    } else if (min == max) {
                        priceFilter.name = "${maxInt}万"
                        priceNum?.setTextColor(resources.getColor(R.color.txt_orange_color))
                    } else {
                        priceFilter.name = "${minInt}万-${maxInt}万"
                        priceNum?.setTextColor(resources.getColor(R.color.txt_orange_color))
                    }
                }
                priceNum?.text = priceFilter.name

                priceFilter.min = min.toInt()
                // An upper thumb at 50 means no upper limit, so max is set to 500_000_000 instead
                // of 50.
                if (max != 50f) priceFilter.max = max.toInt()
                else priceFilter.max = 500_000_000

            }
        })
        // Applying the slider stores priceFilter itself in FilterManager, unless its name is still
        // 不限, then closes the panels and searches.
        val price_btn = priceList?.findViewById<View>(R.id.price_btn)!!
        price_btn.setOnClickListener {
            if (priceFilter.name == "不限") {
                FilterManager.delectFilter(C.Dict.CAR_PRICE)
            } else {
                FilterManager.addFilter(C.Dict.CAR_PRICE, priceFilter)
            }
            flagIsUser = true
            priceGroup?.clearCheck()
            checkChange(-1)
            search()
        }
        // The button stays disabled until the user drags the slider or the price panel is opened
        // through checkChange(2).
        setPriceButtonClickable(false)
    }

    /**
     * Single FilterData instance that the slider listener updates and the price button hands to
     * FilterManager.
     */
    val priceFilter = FilterData()

    /**
     * Resets the sort to position 0, closes the panels and forces a search for the stored
     * location, because isManual is true.
     */
    fun searchThis() {
        orderAdapter?.siglenChange(0)
        checkChange(-1)
        (view?.findViewById(R.id.radio1) as RadioButton).text = "默认排序"
        refreshCity(SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0", SharedPreferenceUtil.getValue("CURRENT_LOCATION") ?: "全国", true)
    }

    /**
     * When isManual is true the search always runs, even for an unchanged city. Otherwise it runs
     * only when the city code changes.
     */
    override fun refreshCity(cityCode: String, cityName: String, isManual: Boolean) {
        // Calls that arrive before onCreateView has finished the first search are ignored, so the
        // initial search is not duplicated.
        if (!isFirstLoad) {
            if (isManual) {
                if (cityCode != strCityCode) {
                    strCityCode = cityCode
                    strCityName = cityName
                    choose_city?.text = strCityName
                }
                search()
            } else {
                if (cityCode != strCityCode) {
                    strCityCode = cityCode
                    strCityName = cityName
                    choose_city?.text = strCityName
                    search()
                }
            }
        }
    }

    /**
     * Must run after initView(), because it uses frame, orderList and choose_city as initView()
     * bound them.
     */
    private fun initData() {
        // The dimmed frame behind the panels closes them when a touch is released below the bottom
        // of whichever panel is visible.
        frame?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    if (priceList != null) {
                        if (priceList!!.visibility == View.VISIBLE) {
                            if (event.y.toInt() > priceList!!.bottom) {
                                checkChange(-1)
                            }
                        }
                    }
                    if (orderList != null) {
                        if (orderList!!.visibility == View.VISIBLE) {
                            if (event.y.toInt() > orderList!!.bottom) {
                                checkChange(-1)
                            }
                        }
                    }
                }
                // Returning true consumes every touch on the mask, so touches do not reach the
                // list beneath it.
                return true
            }
        })
        orderList?.layoutManager = LinearLayoutManager(context)
        orderAdapter = BuyCarFilterOderAdapter()
        orderList?.adapter = orderAdapter
        // Selecting a sort order highlights it, closes the dropdown, puts its text on the first
        // header radio and searches again.
        orderAdapter?.setOnItemClickListener { position, str ->
            orderAdapter?.siglenChange(position)
            checkChange(-1)
            (view?.findViewById(R.id.radio1) as RadioButton).text = str
            search()
        }
        // A missing stored location falls back to the nationwide default of code "0".
        strCityCode = SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0"
        strCityName = SharedPreferenceUtil.getValue("CURRENT_LOCATION") ?: "全国"
        choose_city?.text = strCityName
    }

    /**
     * Selects sort position 1, labelled 最新上架, and searches the current city through refreshCity(),
     * which does nothing before the first load.
     */
    fun order() {
        orderAdapter?.siglenChange(1)
        (view?.findViewById(R.id.radio1) as RadioButton).text = "最新上架"
        refreshCity(strCityCode, strCityName, true)
    }

    /**
     * Applies a preset price bracket; for example, addPriceFilter(3, 5, "3-5万") stores a new
     * FilterData with min 3, max 5 and that name under CAR_PRICE.
     */
    private fun addPriceFilter(min: Int?, max: Int?, name: String?) {
        var filter = FilterData()
        // The slider and its label are reset so they don't show a range that differs from the
        // chosen preset.
        priceBar?.setValue(0f, 50f)
        priceNum?.text = "不限"
        priceNum?.setTextColor(resources.getColor(R.color.wuxian_txt))

        // Only the all-null call from r1 removes the price filter; every other preset replaces it.
        if (min == null && max == null) {
            FilterManager.delectFilter(C.Dict.CAR_PRICE)
        } else {
            filter.name = name
            if (min != null) filter.min = min
            if (max != null) filter.max = max
            FilterManager.addFilter(C.Dict.CAR_PRICE, filter)
        }
        // Closes the panel, disables the slider button and runs a full search, in that order.
        checkChange(-1)
        setPriceButtonClickable(false)
        search()
    }

    /**
     * 0 and 2 open the order and price panels over the mask, 1 and 3 open the brand and filter
     * activities, and any other value (usually -1) closes everything.
     */
    private fun checkChange(position: Int) {
        when (position) {
            // The mask fades in only if it was hidden, so switching straight from the price panel
            // to the order panel does not replay its animation.
            0 -> {
                if (frame != null && frame!!.visibility == View.GONE) {
                    frame?.visibility = View.VISIBLE
                    frame?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_in))
                }
                orderList?.visibility = View.VISIBLE
                orderList?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in))
                priceList?.visibility = View.GONE
            }
            // The header radio stays checked until onActivityResult calls checkChange(-1).
            1 -> {
                startActivityForResult(Intent(context, BrandActivity::class.java), C.BuyCar.BRAND_CAR)
            }
            // Opening the price panel enables the price button; the radio_3 handler then disables
            // it again.
            2 -> {
                flagIsUser = true
                setPriceButtonClickable(true)
                if (frame != null && frame!!.visibility == View.GONE) {
                    frame?.visibility = View.VISIBLE
                    frame?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_in))
                }
                priceList?.visibility = View.VISIBLE
                priceList?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in))
                orderList?.visibility = View.GONE
            }
            3 -> {
                startActivityForResult(Intent(context, FilterActivity::class.java), C.BuyCar.BUY_CAR_FILTER)
            }
            else -> {
                // Clears the header state as well as the panels, so the next header tap is treated
                // as a fresh open in checkHeader().
                group?.clearCheck()
                headerCheckedId = -1
                frame?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_out))
                if (orderList != null && orderList!!.visibility == View.VISIBLE) {
                    orderList?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out))
                }
                if (priceList != null && priceList!!.visibility == View.VISIBLE) {
                    priceList?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out))
                }
                orderList?.visibility = View.GONE
                priceList?.visibility = View.GONE
                frame?.visibility = View.GONE
            }

        }
    }

    /**
     * Posts the current city through AppManager before opening the city picker; the picked city
     * returns in onActivityResult under C.main.R_TO_CITY.
     */
    private fun skipCity() {
        AppManager.getInstance().post(OnCityEven(strCityName, strCityCode, "buycar"))
        startActivityForResult(Intent(activity, CityActivity::class.java), C.main.R_TO_CITY)
    }


    /**
     * Any result, OK or not, ends by closing the panels and clearing the header radios.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Brand, search and filter screens return no data here, so only a new search is needed
        // after them; the city screen returns the new name and code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == C.main.R_TO_CITY) {
                data?.let {
                    strCityName = data.getStringExtra(C.main.RQ_CITY_NAME)
                    strCityCode = data.getStringExtra(C.main.RQ_CITY_CODE)
                    choose_city?.text = strCityName
                    search()
                }
            } else if (requestCode == C.BuyCar.BRAND_CAR) {
                search()
            } else if (requestCode == C.BuyCar.SEARCH) {
                search()
            } else if (requestCode == C.BuyCar.BUY_CAR_FILTER) {
                search()
            }
        }
        checkChange(-1)
    }

    /**
     * Called through OnLoadingController; hides the empty view and refreshes without clearing the
     * current rows first.
     */
    override fun OnRefreshing() {
        emptyZone?.visibility = View.GONE
        search(false, 1)
    }

    /**
     * Called through OnLoadingController; hides the empty view and appends the next page.
     */
    override fun OnLoading() {
        emptyZone?.visibility = View.GONE
        search(true)
    }

    /**
     * isAdd appends the next page, and isNewRefresh = 1 marks a pull refresh; with both at their
     * defaults the list is cleared and the full loading overlay is shown before the request.
     */
    fun search(isAdd: Boolean = false, isNewRefresh: Int = 0) {
        // refreshList(null) with default flags empties the list, so a full search offline always
        // reaches loadingFailed() below.
        if (!isAdd && isNewRefresh == 0) {
            refreshList(null)
            loadingStart()
        }
        emptyZone?.visibility = View.GONE

        // With no network only the spinners are stopped and no request is made.
        if (WebUtils.isNetworkConnected(AppManager.getInstance())) {
            searchWeb(isAdd, isNewRefresh)
        } else {
            // An empty list gets the full-screen reload view, while a list that still has rows
            // keeps them and shows a message instead.
            if (list.size == 0) {
                loadingFailed()
            } else {
                showResultDialog("没有网络连接", null)
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadmore()
                gifUtil?.stop()
            }
        }
    }


    /**
     * loadingStart, loadingFailed, loadingComplete and loadingFailure each set the overlay zones
     * to one fixed combination and start or stop the animations to match.
     */
    override fun loadingStart() {
        load?.visibility = View.VISIBLE
        reloadZone?.visibility = View.GONE

        loadingZone?.visibility = View.VISIBLE
        loadFailureView?.visibility = View.GONE
        loadGifUtil?.start()
    }

    /**
     * Shows the reload zone with the reload button, used when there is no network and nothing to
     * show.
     */
    override fun loadingFailed() {
        load?.visibility = View.VISIBLE
        reloadZone?.visibility = View.VISIBLE

        loadingZone?.visibility = View.VISIBLE
        loadFailureView?.visibility = View.GONE
        loadGifUtil?.stop()
        gifUtil?.stop()
    }

    override fun loadingComplete() {
        load?.visibility = View.GONE
        reloadZone?.visibility = View.GONE

        loadingZone?.visibility = View.GONE
        loadFailureView?.visibility = View.GONE
        loadGifUtil?.stop()
        gifUtil?.stop()
    }

    /**
     * Shows the load-failed zone instead of the loading animation, used when the request itself
     * fails.
     */
    override fun loadingFailure() {
        loadGifUtil?.stop()
        gifUtil?.stop()

        load?.visibility = View.VISIBLE
        reloadZone?.visibility = View.GONE

        loadingZone?.visibility = View.GONE
        loadFailureView?.visibility = View.VISIBLE
    }

    /**
     * Total row count parsed from the response's ext value; load-more stops once list.size reaches
     * it, and because it starts at 0, load-more before any ext has been received stops at once.
     */
    private var mExt = 0
    /**
     * Builds the request from the stored filters, sets the page, sends it, and routes success,
     * failure and the ext value back into refreshList(), loadingFailure() and mExt.
     */
    private fun searchWeb(isAdd: Boolean = false, isNewRefresh: Int = 0) {
        var isNewCar = false
        // A "Z" key in the label filter sets isNewCar, which selects carLaberComparable for
        // sorting labels in initCarNew().
        val filter = FilterManager.getAllFilter()[C.Dict.CAR_LABER]
        filter?.map?.forEach { (k, _) ->
            if (k == "Z") isNewCar = true
        }
        val pageBean = PostBeanManager.getFilterPostBy()
        val tag = loggerTag
        if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, pageBean.toString())
        // A new PagerBean replaces any pager on the built request; its page is set only for
        // load-more.
        pageBean.pager = PostPageBean.PagerBean()
        if (isAdd) {
            // For example, with mExt = 40 and 40 rows loaded, load-more stops here without a
            // request; with 20 rows it asks for page pager + 1.
            if (mExt <= list.size) {
                TToast("已经是最后一页了")
                refreshLayout?.finishLoadmore()
                loadingComplete()
                return
            } else {
                // The pre-increment saves the new page number before the request is sent, and
                // onFailure undoes it so a retry asks for the same page.
                pageBean.pager?.page = ++this.pager
            }
        } else {
            this.pager = 1
        }

        // The callbacks read isAdd, isNewRefresh and isNewCar from this call, so a response is
        // merged according to the options it was requested with.
        ApiService.getInstance().getCarPage(pageBean).enqueue(object : BaseCallBack<Resps<List<CarResume>>>() {
            override fun onSuccess(response: Resps<List<CarResume>>) {
                super.onSuccess(response)
                // Only the first element of header.msg is shown.
                refreshList(response.data, isAdd, isNewRefresh, isNewCar)
                if (response.header.msg != null) {
                    TToast("" + response.header.msg!![0])
                }
            }

            override fun onFailure(call: Call<Resps<List<CarResume>>>?, t: Throwable?) {
                // Undoes the page increment made for this load-more so that the next attempt
                // requests the same page.
                if (isAdd) this@BuyCarFragment.pager--
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadmore()
                loadingFailure()
            }

            // A non-numeric ext is logged and mExt keeps its previous value; the loading overlay
            // is hidden either way.
            override fun onExt(ext: String?) {
                ext?.let {
                    try {
                        mExt = it.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                loadingComplete()
            }
        })
    }

    /**
     * Resets only the price widgets; whether a price filter is stored in FilterManager is left to
     * the caller.
     */
    private fun clearPriceCheck() {
        priceBar?.setValue(0f, 50f)
        priceGroup?.clearCheck()
        priceNum?.text = "不限"
        priceNum?.setTextColor(resources.getColor(R.color.wuxian_txt))
    }

    /**
     * Replaces the list when new data arrives, appends it for load-more, clears it only for a full
     * search with null data, and otherwise leaves it as it is.
     */
    private fun refreshList(mmlist: List<CarResume>?, isAdd: Boolean = false, isNewRefresh: Int = 0, isNewCar: Boolean = false) {
        val mlist = initCarNew(mmlist, isNewCar)
        // For example, a load-more response of 20 rows makes a 20-row list 40 rows long, while a
        // pull refresh with 20 rows replaces it.
        if (isAdd && mlist != null) {
            list.addAll(mlist)
        } else if (mlist != null) {
            list.clear()
            list.addAll(mlist)
        } else if (!isAdd && isNewRefresh == 0) {
            list.clear()
        }
        // The adapter holds the same `list` instance, so it is changed in place rather than
        // reassigned before the notify.
        adapter?.notifyDataSetChanged()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadmore()
        gifUtil?.stop()
        loadGifUtil?.stop()
        // The empty view depends on the merged list, not on the response, so an empty load-more
        // page leaves it hidden.
        if (list.isEmpty()) {
            emptyZone?.visibility = View.VISIBLE
        } else {
            emptyZone?.visibility = View.GONE
        }
    }

    /**
     * Both GIF helpers are released here, after being stopped in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        gifUtil?.destory()
        loadGifUtil?.destory()
    }

    override fun onPause() {
        super.onPause()
        gifUtil?.stop()
        loadGifUtil?.stop()
    }

    /**
     * Hiding stops only the pull-refresh animation; the loading overlay animation keeps its state.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            gifUtil?.stop()
        }
    }

    /**
     * Tags each car in place and returns the same list, or null when given null. Level "5" gets
     * "A", and "Z" is added when mileage is at most 20000 or car_life is at most 1; a null
     * or non-numeric car_life counts as 0, so it also gets "Z".
     */
    private fun initCarNew(mlist: List<CarResume>?, isNewCar: Boolean): List<CarResume>? {
        // Labels are appended without checking whether they are already present, so a car that
        // already has "Z" ends up with it twice.
        mlist?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    if (it.car_level == "5") {
                        if (it.car_labels != null) {
                            it.car_labels?.add("A")
                        } else {
                            it.car_labels = mutableListOf()
                            it.car_labels?.add("A")
                        }
                    }
                    // cars with low mileage or at most one year old get the "Z" label
                    if (!(it.car_mileage > 20000 && (it.car_life?.toIntOrNull() ?: 0) > 1)) {
                        if (it.car_labels != null) {
                            it.car_labels?.add("Z")
                        } else {
                            it.car_labels = mutableListOf()
                            it.car_labels?.add("Z")
                        }
                    }
                    // Labels are sorted by rank ascending, and each comparator ranks every unknown
                    // label 0 so it comes first; for example [Z, C, A] becomes [A, C, Z] when
                    // isNewCar and [A, Z, C] otherwise.
                    if (isNewCar) it.car_labels?.sortWith(carLaberComparable())
                    else it.car_labels?.sortWith(NewCarLaberComparable())
                }
            }
        }
        return mlist
    }

    /**
     * Comparator used when the label filter contains "Z"; the !! means a null label in car_labels
     * throws a NullPointerException.
     */
    private inner class carLaberComparable : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            return carLaber2Int(o1!!).compareTo(carLaber2Int(o2!!))

        }

    }

    /**
     * Ranks A=1, J=3, C=4 and Z=5, so "Z" sorts after every other known label.
     */
    private fun carLaber2Int(str: String): Int {
        if (str == "A") return 1
        else if (str == "J") return 3
        else if (str == "C") return 4
        else if (str == "Z") return 5
        else return 0
    }

    /**
     * Comparator used when no "Z" label filter is set; it also throws on a null label.
     */
    private inner class NewCarLaberComparable : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            return carLaber2IntNewCar(o1!!).compareTo(carLaber2IntNewCar(o2!!))

        }

    }

    /**
     * Ranks A=1, Z=2, J=3 and C=4, so "Z" sorts right after "A".
     */
    private fun carLaber2IntNewCar(str: String): Int {
        if (str == "A") return 1
        else if (str == "Z") return 2
        else if (str == "J") return 3
        else if (str == "C") return 4
        else return 0
    }
}
