/*
 * Builds the home screen. It binds views, wires click handlers that either start other activities
 * or call MainActivity's skip methods, and loads the banner, sold-car count, articles and version
 * check through ApiService. Three car lists are kept in carLists: good cars for the city, guesses,
 * and the local browsing history. radioCheck copies one of them into carList, which is the list
 * the pager adapter shows. The four OnLoadingController methods toggle a loading overlay. The city
 * is read from shared preferences at start and can change later, so onCreateView must run initView
 * before initData.
 */
package com.elnoria.hschefu.shop.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.AdActivity
import com.elnoria.hschefu.shop.activity.ArticleDetailActivity
import com.elnoria.hschefu.shop.activity.AssuranceActivity
import com.elnoria.hschefu.shop.activity.BrandActivity
import com.elnoria.hschefu.shop.activity.CarDetailActivity
import com.elnoria.hschefu.shop.activity.CityChangeActivity
import com.elnoria.hschefu.shop.activity.InfoActivity
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.activity.NewCarAdActivity
import com.elnoria.hschefu.shop.activity.SearchActivity
import com.elnoria.hschefu.shop.activity.StageActivity
import com.elnoria.hschefu.shop.adapter.ArticlebAdapter
import com.elnoria.hschefu.shop.adapter.CarTypeAdapter
import com.elnoria.hschefu.shop.adapter.FiltercarAdapter
import com.elnoria.hschefu.shop.adapter.MainPagerAdapter
import com.elnoria.hschefu.shop.adapter.RollBannerAdapter
import com.elnoria.hschefu.shop.api.dto.AppActiveConfigBean
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseFragment
import com.elnoria.hschefu.shop.bean.ADBean
import com.elnoria.hschefu.shop.bean.ArticlebBean
import com.elnoria.hschefu.shop.bean.CarResume
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.bean.NomallPost
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.ShareInfoVo
import com.elnoria.hschefu.shop.bean.VersionBean
import com.elnoria.hschefu.shop.bus.OnCityEven
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.interfaces.OnLoadingController
import com.elnoria.hschefu.shop.interfaces.OnRefreshCity
import com.elnoria.hschefu.shop.interfaces.OnScrollistener
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.GifUtil
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.PreUtils
import com.elnoria.hschefu.shop.util.PropertyUtils
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.elnoria.hschefu.shop.util.VersionUtil
import com.elnoria.hschefu.shop.util.WebUtils
import com.elnoria.hschefu.shop.view.MultiScrollNumber
import com.elnoria.hschefu.shop.widget.FullyLinearLayoutManager
import com.elnoria.hschefu.shop.widget.IOSTextDialog
import com.elnoria.hschefu.shop.widget.IndicatorsRadioButton
import com.elnoria.hschefu.shop.widget.MyRecycler
import com.elnoria.hschefu.shop.widget.TranslateScrollview
import com.elnoria.hschefu.shop.widget.VersionDialog
import com.elnoria.hschefu.shop.widget.rollviewpager.OnItemClickListener
import com.elnoria.hschefu.shop.widget.rollviewpager.RollPagerView
import com.elnoria.hschefu.shop.widget.smartrefresh.api.RefreshLayout
import com.elnoria.hschefu.shop.widget.smartrefresh.listener.OnRefreshListener
import org.jetbrains.anko.doAsync
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import retrofit2.Call
import java.lang.reflect.Field

/**
 * Implements the loading overlay callbacks and OnRefreshCity. Every view field is nullable and
 * only set in initView, so each use goes through a safe call.
 */
class IndexFragment : BaseFragment(), OnLoadingController, OnRefreshCity {
    private var stageEntry: View? = null
    private var sellCarEntry: View? = null
    private var assuranceEntry: View? = null
    private var infoEntry: View? = null
    private var attentionlist: MyRecycler? = null
    private var roll_banner: RollPagerView? = null
    private var carTypeList: MyRecycler? = null
    private var more: View? = null
    private var filtercar: MyRecycler? = null
    private var find_more_btn: View? = null
    private var to_buycar: TextView? = null
    private var to_sellcar: TextView? = null
    private var radio1: IndicatorsRadioButton? = null
    private var radio2: IndicatorsRadioButton? = null
    private var radio3: IndicatorsRadioButton? = null
    private var carRecycler: MyRecycler? = null
    private var carListAdapter: MainPagerAdapter? = null
    /**
     * Slot 0 is filled by getGoodCar, slot 1 by getGuess and slot 2 by getFootprint. Each request
     * writes only its own slot, so a slot keeps its data while another tab is shown.
     */
    private var carLists: ArrayList<MutableList<CarResume>> = arrayListOf(ArrayList(), ArrayList(), ArrayList())
    /**
     * Starts at -1 so that the first radioCheck(0) passes the position != carListsSelect guard and
     * actually fills carList.
     */
    private var carListsSelect = -1
    /**
     * The same list object is handed to MainPagerAdapter. It is changed only in place with clear
     * and addAll, followed by notifyDataSetChanged, so the adapter always sees the current tab's
     * cars.
     */
    private var carList: MutableList<CarResume> = ArrayList()
    private var usedCarAdapter: ArticlebAdapter? = null
    private var successNum: MultiScrollNumber? = null
    private var choose_city: TextView? = null
    private var scroll: TranslateScrollview? = null
    private var toSearch: TextView? = null
    private var refreshLayout: RefreshLayout? = null
    /**
     * Drives the gif inside the pull-to-refresh header (loading_image2). loadGifUtil drives the
     * gif in the full-screen loading overlay.
     */
    private var gifUtil: GifUtil? = null
    private var title_bg: View? = null
    private var cityName: String = "全国"
    /**
     * A code of "0" means no city. getGoodCar then sends no city field.
     */
    private var cityCode: String = "0"
    private var load: View? = null
    private var loadingZone: View? = null
    private var reloadingButton: TextView? = null
    private var animImage: GifImageView? = null
    private var loadGifUtil: GifUtil? = null
    private var loadFailureView: View? = null
    private var loadingImage: GifImageView? = null
    private var reloadZone: View? = null
    private var loadFailureText: View? = null
    private var activeIcon: ImageView? = null

    /**
     * Shows the overlay in its loading state: the loading zone is visible, the reload and failure
     * zones are hidden, and the overlay gif is started. initData and both retry controls call this
     * before getWebData.
     */
    override fun loadingStart() {
        load?.visibility = View.VISIBLE
        reloadZone?.visibility = View.GONE
        loadingZone?.visibility = View.VISIBLE
        loadFailureView?.visibility = View.GONE
        loadGifUtil?.start()
    }

    /**
     * Called by getWebData when there is no network. It ends the refresh header, stops both gifs,
     * and leaves the overlay showing the reload zone on top of the loading zone.
     */
    override fun loadingFailed() {
        refreshLayout?.finishRefresh(1000)
        gifUtil?.stop()
        loadGifUtil?.stop()

        load?.visibility = View.VISIBLE
        reloadZone?.visibility = View.VISIBLE
        loadingZone?.visibility = View.VISIBLE
        loadFailureView?.visibility = View.GONE
    }

    /**
     * Hides the whole overlay and ends the refresh header. It is only reached from the banner
     * request's success, so the other requests never clear the overlay.
     */
    override fun loadingComplete() {
        load?.visibility = View.GONE
        reloadZone?.visibility = View.GONE
        loadingZone?.visibility = View.GONE
        loadFailureView?.visibility = View.GONE
        refreshLayout?.finishRefresh(1000)
        gifUtil?.stop()
        loadGifUtil?.stop()
    }

    /**
     * Reached when the banner request fails. It shows the failure zone, whose loadFailureText
     * click calls loadingStart and getWebData again.
     */
    override fun loadingFailure() {
        refreshLayout?.finishRefresh(1000)
        gifUtil?.stop()
        loadGifUtil?.stop()

        load?.visibility = View.VISIBLE
        reloadZone?.visibility = View.GONE
        loadingZone?.visibility = View.GONE
        loadFailureView?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching it, because the fragment returns it. The !! on
        // the next line throws if the inflater was null.
        val parent = inflater?.inflate(R.layout.frag_index,container,false)
        // initData sets listeners on, and starts requests that write into, fields assigned here,
        // so this call must come first.
        initView(parent!!)
        initData()
        return parent
    }

    private fun initView(v: View) {
        scroll = v.findViewById(R.id.index_scroll)
        title_bg = v.findViewById(R.id.index_change_bg)
        // mutate() gives this view its own drawable state, so the alpha changes made by the scroll
        // listener do not leak to other users of the same background. The title bar starts fully
        // transparent.
        title_bg?.background?.mutate()?.alpha = 0

        successNum = v.findViewById<View>(R.id.success_text_num) as MultiScrollNumber
        roll_banner = v.findViewById<View>(R.id.roll_banner) as RollPagerView
        carTypeList = v.findViewById<View>(R.id.cartypeList) as MyRecycler
        // Nested scrolling is turned off on the embedded lists so that scrolling is driven by the
        // enclosing TranslateScrollview.
        carTypeList?.isNestedScrollingEnabled = false
        attentionlist = v.findViewById<View>(R.id.attentionlist) as MyRecycler
        attentionlist?.isNestedScrollingEnabled = false
        filtercar = v.findViewById<View>(R.id.filtercar) as MyRecycler

        filtercar?.isNestedScrollingEnabled = false
        radio1 = v.findViewById<View>(R.id.radio_1) as IndicatorsRadioButton
        radio2 = v.findViewById<View>(R.id.radio_2) as IndicatorsRadioButton
        radio3 = v.findViewById<View>(R.id.radio_3) as IndicatorsRadioButton

        stageEntry = v.findViewById(R.id.stage_entry)
        sellCarEntry = v.findViewById(R.id.sellcar_entry)
        assuranceEntry = v.findViewById(R.id.assurance_entry)
        infoEntry = v.findViewById(R.id.info_entry)

        refreshLayout = v.findViewById<View>(R.id.index_refreshLayout) as RefreshLayout
        more = v.findViewById(R.id.more)
        to_buycar = v.findViewById<View>(R.id.to_buycar) as TextView
        to_sellcar = v.findViewById<View>(R.id.to_sellcar) as TextView
        toSearch = v.findViewById<View>(R.id.search) as TextView
        carRecycler = v.findViewById<View>(R.id.car_recycler) as MyRecycler
        choose_city = v.findViewById<View>(R.id.choose_city) as TextView
        find_more_btn = v.findViewById(R.id.find_more)
        loadingImage = v.findViewById(R.id.loading_image2)
        // The cast throws if the layout's image is missing or is not a GifDrawable. The same holds
        // for loading_image below.
        gifUtil = GifUtil((loadingImage?.drawable) as GifDrawable)
        reloadingButton = v.findViewById<View>(R.id.reload_button) as TextView
        reloadZone = v.findViewById(R.id.reload_zone)
        loadingZone = v.findViewById(R.id.loading_zone)
        animImage = v.findViewById(R.id.loading_image)
        loadGifUtil = GifUtil((animImage?.drawable) as GifDrawable)
        load = v.findViewById(R.id.load)
        loadFailureView = v.findViewById(R.id.load_failed_zone)
        loadFailureText = v.findViewById(R.id.reload_failed_zone)
        activeIcon = v.findViewById<View>(R.id.active_icon) as ImageView

        // Both retry controls rerun only getWebData. They do not call getGoodCarAnd, so the car
        // lists are not reloaded by a retry.
        loadFailureText?.setOnClickListener {
            loadingStart()
            getWebData()
        }

        reloadingButton?.setOnClickListener {
            loadingStart()
            getWebData()
        }

        // Pull-down refresh reruns the four web requests and also rebuilds the car list section
        // through getGoodCarAnd. Load-more is turned off.
        refreshLayout?.setEnableLoadmore(false)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                gifUtil?.start()
                getWebData()
                getGoodCarAnd()
            }
        })
    }

    /**
     * Releases both gif helpers when the fragment is destroyed. onPause and onHiddenChanged only
     * stop the refresh gif.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (gifUtil != null) gifUtil!!.destory()
        loadGifUtil?.destory()
    }

    override fun onPause() {
        super.onPause()
        gifUtil?.stop()
    }

    /**
     * Only the refresh-header gif is stopped on hide. The overlay gif keeps its state.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden && gifUtil != null) {
            gifUtil?.stop()
        }
    }

    /**
     * Public entry point: shows or hides the floating icon. When the flag is true, the icon image
     * comes from configBean's item value. A click builds a ShareInfoVo with the skip URL, starts
     * AdActivity, and hands the bean over through AppManager.instance.post rather than as an
     * intent extra. context!! throws if the fragment is detached at click time.
     */
    fun setActive(flag: Boolean, configBean: AppActiveConfigBean?) {

        if (flag) {
            activeIcon?.visibility = View.VISIBLE
            ImageUtil.loadImaForIcon(activity, configBean?.getItemValue(), activeIcon)

            activeIcon?.setOnClickListener {
                val bean = ShareInfoVo()
                bean.link = configBean?.getSkipUrl()
                bean.title = "示例平台"
                context!!.startActivity(Intent(context, AdActivity::class.java))
                AppManager.instance.post(bean)
            }
        } else {
            activeIcon?.visibility = View.GONE
        }

    }

    /**
     * The four requests run concurrently without any ordering. Only getBanner reports back to the
     * overlay, through loadingComplete or loadingFailure.
     */
    private fun getWebData() {
        if (WebUtils.isNetworkConnected(activity)) {
            getBanner()
            getSellCarCount()
            readArticle()
            checkVersion()
        } else {
            loadingFailed()
        }
    }

    private fun initData() {
        // Filters are cleared before skipBuyCar, so the buy list opens unfiltered. to_buycar below
        // does the same.
        find_more_btn?.setOnClickListener {
            FilterManager.clearFilter()
            (activity as MainActivity).skipBuyCar()
        }
        to_buycar?.setOnClickListener {
            FilterManager.clearFilter()
            (activity as MainActivity).skipBuyCar()
        }
        to_sellcar?.setOnClickListener {
            (activity as MainActivity).skipSellCar()
        }
        // A RESULT_OK from SearchActivity under C.BuyCar.SEARCH is turned into skipBuyCar in
        // onActivityResult.
        toSearch?.setOnClickListener {
            startActivityForResult(
                    Intent(context, SearchActivity::class.java),
                    C.BuyCar.SEARCH)
        }
        choose_city?.setOnClickListener { skipCity() }
        getFilterCar()
        getCarType()
        // This entry reuses R_TO_CITY_CHANGE as its request code, so a RESULT_OK from
        // StageActivity makes onActivityResult call refreshCity from preferences.
        stageEntry?.setOnClickListener {
            startActivityForResult(
                    Intent(context, StageActivity::class.java),
                    C.main.R_TO_CITY_CHANGE)
        }
        sellCarEntry?.setOnClickListener {
            (activity as MainActivity).skipSellCar()
        }
        assuranceEntry?.setOnClickListener {
            startActivity(Intent(context, AssuranceActivity::class.java))
        }
        infoEntry?.setOnClickListener {
            startActivity(Intent(context, InfoActivity::class.java))
        }
        scroll?.setOnScrollistener(object : OnScrollistener {
            override fun onScroll(x: Int, endY: Int) {
                // Scroll offset maps directly to alpha and is clamped to 0..255. For example, endY
                // 120 gives alpha 120, endY -10 gives 0, and endY 400 gives 255.
                if (endY <= 0) {
                    title_bg?.background?.mutate()?.alpha = 0
                } else if (1 <= endY && 255 >= endY) {
                    title_bg?.background?.mutate()?.alpha = endY
                } else {
                    title_bg?.background?.mutate()?.alpha = 255
                }
            }
        })
        // Missing preference values fall back to "0" and the default city name. autoChangeLocation
        // has no default, and null means the user has never chosen.
        var currentLocationCode = SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0"
        var currentLocation = SharedPreferenceUtil.getValue("CURRENT_LOCATION") ?: "全国"
        var lastLocationCode = SharedPreferenceUtil.getValue("LAST_LOCATION_CODE") ?: "0"
        var lastLocation = SharedPreferenceUtil.getValue("LAST_LOCATION") ?: "全国"
        var autoChangeLocation = SharedPreferenceUtil.getValue("AUTO_CHANGE_LOCATION")
        // When the current and last location codes match, the current city is used. Otherwise the
        // stored choice decides; if there is none yet, the user is asked.
        if (currentLocationCode == lastLocationCode) {
            cityCode = currentLocationCode
            cityName = currentLocation
        } else {
            if (null == autoChangeLocation) {
                val text = "检测到您当前在" + currentLocation + "是否自动切换到当前定位城市"
                IOSTextDialog.Builder(activity)
                        .setContentText(text)
                        .setConfirmText("切换")
                        .setCancelText("取消")
                        .setConfirmListener {
                            SharedPreferenceUtil.push("AUTO_CHANGE_LOCATION", "AUTO_CHANGE")
                            cityCode = currentLocationCode
                            cityName = currentLocation
                            choose_city?.text = cityName
                            getGoodCar()
                            getGuess()
                        }
                        .setCancelListener {
                            SharedPreferenceUtil.push("AUTO_CHANGE_LOCATION", "MANUAL_CHANGE")
                            // Cancel writes the last location back over the current one, so the
                            // next start sees matching codes and asks nothing.
                            SharedPreferenceUtil.push("CURRENT_LOCATION_CODE", lastLocationCode)
                            SharedPreferenceUtil.push("CURRENT_LOCATION", lastLocation)
                            cityCode = lastLocationCode
                            cityName = lastLocation
                            choose_city?.text = cityName
                            getGoodCar()
                            getGuess()
                        }
                        .create().show()
            } else {
                // A stored choice is applied silently. No reload is needed here because initData
                // loads everything afterwards. Any other stored value leaves the default city.
                when (autoChangeLocation) {
                    "AUTO_CHANGE" -> {       //自动切换
                        cityCode = currentLocationCode
                        cityName = currentLocation
                    }
                    "MANUAL_CHANGE" -> {   //忽略本次
                        SharedPreferenceUtil.push("CURRENT_LOCATION_CODE", lastLocationCode)
                        SharedPreferenceUtil.push("CURRENT_LOCATION", lastLocation)
                        cityCode = lastLocationCode
                        cityName = lastLocation
                    }
                }
            }
        }

        choose_city?.text = cityName
        loadingStart()
        getWebData()
        getGoodCarAnd()
    }

    private fun skipCity() {
        // The current city is posted as an event tagged "index" before CityChangeActivity opens.
        // The new city comes back through preferences in onActivityResult, not through the result
        // Intent.
        AppManager.instance.post(OnCityEven(cityName, cityCode, "index"))
        startActivityForResult(Intent(activity, CityChangeActivity::class.java), C.main.R_TO_CITY_CHANGE)
    }

    private fun getBanner() {
        // A successful response ends the overlay and replaces the banner adapter. The click
        // listener keeps the response object so it can look up items by position.
        ApiService.getInstance().getAd("A").enqueue(object : BaseCallBack<Resps<MutableList<ADBean>>>() {
            override fun onSuccess(response: Resps<MutableList<ADBean>>) {
                super.onSuccess(response)
                loadingComplete()
                roll_banner?.setAdapter((RollBannerAdapter(roll_banner, response.getData())))
                roll_banner?.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Click dispatch works in order. The one hard-coded ad id opens
                        // NewCarAdActivity. A forward value whose indexOf("http") is 0, including
                        // one starting with https, fetches share info for AdActivity. Anything
                        // else, including a null forward value, calls skipBuyCar.
                        val url = response.getData()[position].getAd_forward()
                        if (response.getData()[position].getAd_id() == "bb4c9a1618f74fe4b181b147361c3f80") {
                            startActivity(Intent(activity, NewCarAdActivity::class.java))
                        } else if (null != url && url.indexOf("http") == 0) {
                            val ad_id = response.getData()[position].getAd_id()
                            val ad_forward = response.getData()[position].getAd_forward()
                            getShareInfo(ad_id, "banner", ad_forward)
                        } else
                            (activity as MainActivity).skipBuyCar()
                    }

                })
            }

            override fun onFailure(call: Call<Resps<MutableList<ADBean>>>?, t: Throwable?) {
                super.onFailure(call, t)
                loadingFailure()
            }
        })
    }

    /**
     * Share info is fetched for the item, and its link is replaced by the url passed in. "banner"
     * posts the bean through AppManager and opens AdActivity. "article" passes it as the "bean"
     * extra to ArticleDetailActivity. Any other objType does nothing. A failure shows a toast.
     */
    fun getShareInfo(objId: String, objType: String, url: String) {
        ApiService.getInstance().getShareInfo(objId, objType).enqueue(object : BaseCallBack<Resps<ShareInfoVo>>() {
            override fun onSuccess(response: Resps<ShareInfoVo>) {
                super.onSuccess(response)
                var shareInfoVo = response.getData()
                shareInfoVo.link = url

                if (objType == "banner") {
                    AppManager.instance.post(shareInfoVo)
                    startActivity(Intent(activity, AdActivity::class.java))
                } else if (objType == "article") {
                    startActivity(Intent(context, ArticleDetailActivity::class.java).putExtra("bean", shareInfoVo))
                }
            }

            override fun onFailure(call: Call<Resps<ShareInfoVo>>?, t: Throwable?) {
                super.onFailure(call, t)
                TToast("获取详情失败,请稍后重试")
            }

        })

    }

    /**
     * History is reloaded from the database on every start, so cars opened from CarDetailActivity
     * appear in tab 2 when the user comes back.
     */
    override fun onStart() {
        super.onStart()
        getFootprint()
    }

    override fun refreshCity(cityCode: String, cityName: String, isManual: Boolean) {

        // A manual refresh always reloads good cars and guesses, even when the city is
        // unchanged. Any other reloads only when the code differs.
        if (isManual) {
            if (this.cityCode != cityCode) {
                this.cityCode = cityCode
                this.cityName = cityName
                choose_city?.text = this.cityName
            }
            getGoodCar()
            getGuess()
        } else if (this.cityCode != cityCode) {
            this.cityCode = cityCode
            this.cityName = cityName
            choose_city?.text = this.cityName
            getGoodCar()
            getGuess()

        }
    }


    /***
     * 获取已成交车辆数量
     */
    private fun getSellCarCount() {
        // Integer.parseInt throws NumberFormatException if the data is not a plain integer string.
        // There is no onFailure override here, so only BaseCallBack's handling runs on failure.
        ApiService.getInstance().toGetSellCarCount().enqueue(object : BaseCallBack<Resps<String>>() {
            override fun onSuccess(response: Resps<String>) {
                super.onSuccess(response)
                successNum?.setTextSize(35)
                successNum?.setNumber(Integer.parseInt(response.getData()))
            }
        })
    }

    /**
     * A 4-column grid of shortcuts, chosen by position. Position 15 opens the brand picker, 0 to 3
     * are price bands, 4 to 7 are car types looked up by title, and any other position is a brand
     * looked up by title.
     */
    private fun getFilterCar() {
        filtercar?.layoutManager = GridLayoutManager(

                context, 4)
        val filterAdapter = FiltercarAdapter()
        filtercar?.adapter = filterAdapter

        filterAdapter.setOnItemClickListener { title: String, position: Int ->

            var post = FilterData()
            if (position == 15) {
                // The brand picker uses the SEARCH request code, so its RESULT_OK also leads to
                // skipBuyCar in onActivityResult.
                startActivityForResult(
                        Intent(context, BrandActivity::class.java).putExtra("selectX", -1),
                        C.BuyCar.SEARCH)
            } else if (position in 0..2 || position == 3) {
                if (position == 3) {
                    // Each band is position*5 to position*5+5, so position 2 gives 10 to 15. Band 3
                    // starts at 15 with 10000 as an open upper limit.
                    post.min = position * 5
                    post.max = 10000
                } else {
                    // For example, position 1 gives min 5 and max 10, and position 0 gives 0 to 5.
                    post.min = position * 5
                    post.max = post.min + 5
                }
                post.name = title
                FilterManager.clearFilter()
                FilterManager.addFilter(C.Dict.CAR_PRICE, post)
                (activity as MainActivity).skipBuyCar()
            } else if (4 <= position && 7 >= position) {
                // The returned bean is used directly for its type field, without a null check.
                val carTypeBean = DBManager.getInstance(AppManager.instance)
                        .loadCarTypeByName(title)

                post.name = title
                post.code = carTypeBean.type

                FilterManager.clearFilter()
                FilterManager.addFilter(C.Dict.CAR_TYPE, post)
                (activity as MainActivity).skipBuyCar()
            } else {
                // If no brand matches the title, the click does nothing and the filters stay as
                // they were.
                var brandid = DBManager.getInstance(AppManager.instance).getCarBrandByName(title)
                if (brandid != null) {
                    post.code = brandid
                    post.name = title
                    FilterManager.clearFilter()
                    FilterManager.addFilter(C.Dict.CAR_BRAND, post)
                    (activity as MainActivity).skipBuyCar()

                }
            }
        }
    }

    private fun getCarType() {


        // A 2-column grid of type shortcuts. Filters are cleared on every click, before a single
        // new filter is added.
        carTypeList?.layoutManager = GridLayoutManager(this.context, 2)
        var carAdapter = CarTypeAdapter()
        carTypeList?.adapter = carAdapter
        carAdapter.setOnItemClickListener { title: String ->
            var fil = FilterData()
            FilterManager.clearFilter()
            // "SUV" becomes a CAR_TYPE filter with the database type code. The second literal
            // title opens skipBuyCarOrder with no filter at all. Every other title becomes a
            // CAR_LABER filter.
            if (title == "SUV") {
                fil.name = title
                val loadCarTypeByName = DBManager.getInstance(AppManager.instance)
                        .loadCarTypeByName(title)

                fil.code = loadCarTypeByName.type
                FilterManager.addFilter(C.Dict.CAR_TYPE, fil)
                (activity as MainActivity).skipBuyCar()
            } else if (title == "最新上架") {
                (activity as MainActivity).skipBuyCarOrder()
            } else {
                // The map key is found by reverse lookup of the title among the CAR_LABER
                // dictionary values, and the title is stored as the value.
                fil.map[PreUtils.readMapByValue(C.Dict.CAR_LABER, title)] = title
                FilterManager.addFilter(C.Dict.CAR_LABER, fil)
                (activity as MainActivity).skipBuyCar()
            }
        }

    }

    /**
     * 获取最新资讯
     */

    private fun readArticle() {
        // This listener is set again on every refresh, replacing the previous one with an
        // identical one.
        more?.setOnClickListener {
            startActivity(Intent(context, InfoActivity::class.java))
        }
        // No request argument is sent. Each success swaps in a new ArticlebAdapter over the
        // returned list. There is no failure handler, so the previous list stays on failure.
        ApiService.getInstance().getArticle(null).enqueue(object : BaseCallBack<Resps<MutableList<ArticlebBean>>>() {
            override fun onSuccess(resBaseModel: Resps<MutableList<ArticlebBean>>) {
                attentionlist?.layoutManager = LinearLayoutManager(context)
                val list = resBaseModel.getData()
                usedCarAdapter = ArticlebAdapter(list)
                attentionlist?.adapter = usedCarAdapter
                usedCarAdapter?.setOnItemClickListener { article: ArticlebBean ->
                    var article_id = article.getArticle_id()
                    // The detail URL is the configured web base followed by "id=" and the article
                    // id. It becomes the link of the share bean fetched next.
                    val url = PropertyUtils.getPropertiesWeb() + "id=" + article.getArticle_id()
                    getShareInfo(article_id, "article", url)
                }

            }


        })
    }

    /**
     * Rebuilds the car tabs. History is reloaded first, then the displayed list is emptied, a
     * fresh adapter is created over the same carList, and the good-car and guess requests are
     * started. Finally the recycler and the tab listeners are bound.
     */
    private fun getGoodCarAnd() {
        getFootprint()

        // carList is cleared before the new adapter wraps it, so stale cars are not shown while
        // the requests are still pending.
        carList.clear()
        carListAdapter = MainPagerAdapter(carList)
        getGoodCar()
        getGuess()


        val linearLayoutManager = FullyLinearLayoutManager(activity)
        carRecycler?.layoutManager = linearLayoutManager
        carRecycler?.adapter = carListAdapter
        carRecycler?.isNestedScrollingEnabled = false
        // The viewed car is written to history on a background thread through doAsync. The detail
        // screen opens at once with only the car id.
        carListAdapter?.setOnItemClickListener { car: CarResume ->
            doAsync {
                DBManager.getInstance(AppManager.instance).addCarHistory(car)
            }
            startActivity(Intent(context, CarDetailActivity::class.java)
                    .putExtra(C.BuyCar.CAR_ID, car.car_id))
        }

        radio1?.setOnClickListener { radioCheck(0) }
        radio2?.setOnClickListener { radioCheck(1) }
        radio3?.setOnClickListener { radioCheck(2) }
        // This switches only when another tab was selected. If tab 0 was already selected, carList
        // stays empty until getGoodCar's response refills it, because that callback checks
        // carListsSelect == 0.
        radioCheck(0)

    }

    /**
     * Repeating the selected position is a no-op. Otherwise the chosen slot is copied into carList
     * and the radio states are set so that exactly one is checked. find_more is hidden only for
     * the history tab, 2.
     */
    private fun radioCheck(position: Int) {
        if (position != carListsSelect) {
            carListsSelect = position
            carList.clear()
            carList.addAll(carLists[position])
            carListAdapter?.notifyDataSetChanged()
            when (position) {
                0 -> {
                    radio1?.checked(true)
                    radio2?.checked(false)
                    radio3?.checked(false)
                    find_more_btn?.visibility = View.VISIBLE
                }
                1 -> {
                    radio2?.checked(true)
                    radio1?.checked(false)
                    radio3?.checked(false)
                    find_more_btn?.visibility = View.VISIBLE
                }
                2 -> {
                    radio3?.checked(true)
                    radio2?.checked(false)
                    radio1?.checked(false)
                    find_more_btn?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * With the default null post, the request sends no city. It is still rerun on every city
     * change alongside getGoodCar.
     */
    private fun getGuess(post: NomallPost? = null) {
        ApiService.getInstance().getFavorite(post).enqueue(object : BaseCallBack<Resps<MutableList<CarResume>>>() {
            override fun onSuccess(response: Resps<MutableList<CarResume>>) {
                super.onSuccess(response)
                val list = response.getData()
                // The slot is always refreshed, but the displayed list is touched only if tab 1 is
                // the selected one.
                carLists[1].clear()
                carLists[1].addAll(list)
                if (carListsSelect == 1) {
                    carList.clear()
                    carList.addAll(carLists[1])
                    carListAdapter?.notifyDataSetChanged()
                }

            }
        })
    }

    private fun getGoodCar() {
        val post = NomallPost()
        // The request asks for 6 cars. The city is added only when a real city code is set, so "0"
        // asks for cars from every city.
        post.count = 6;
        if (cityCode != "0") {
            post.city = cityCode
        }
        ApiService.getInstance().getGoodCar(post).enqueue(object : BaseCallBack<Resps<MutableList<CarResume>>>() {
            override fun onSuccess(response: Resps<MutableList<CarResume>>) {
                super.onSuccess(response)
                val list = response.getData()
                carLists[0].clear()
                carLists[0].addAll(list)
                if (carListsSelect == 0) {
                    carList.clear()
                    carList.addAll(carLists[0])
                    carListAdapter?.notifyDataSetChanged()
                }
            }
        })
    }


    private fun getFootprint() {
        // This is a synchronous database read on the calling thread. It is called from onStart and
        // from getGoodCarAnd.
        val list = DBManager.getInstance(AppManager.instance).loadCarHistroy()
        carLists[2].clear()
        carLists[2].addAll(list)
        if (carListsSelect == 2) {
            carList.clear()
            carList.addAll(carLists[2])
            carListAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels.
     * Any exception is printed, and the method then returns 0.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var c: Class<*>
        var obj: Any?
        var field: Field
        var x: Int
        var statusBarHeight = 0
        try {
            c = Class.forName("com.android.internal.R\$dimen")
            obj = c.newInstance()
            field = c.getField("status_bar_height")
            x = Integer.parseInt(field.get(obj).toString())
            statusBarHeight = context.getResources().getDimensionPixelSize(x)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        return statusBarHeight
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == C.BuyCar.SEARCH) {
                // skipBuyCar is deferred through handler.post instead of running inside this
                // callback.
                handler.post({
                    (activity as MainActivity).skipBuyCar()
                })

            } else if (requestCode == C.main.R_TO_CITY_CHANGE) {
                // The city is reread from preferences and passed with isManual true, so good cars
                // and guesses reload even when the code has not changed.
                refreshCity(SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0",
                        SharedPreferenceUtil.getValue("CURRENT_LOCATION") ?: "全国", true)
            }
        }
    }

    private fun checkVersion() {

        ApiService.getInstance().checkVersion().enqueue(object :
                BaseCallBack<Resps<VersionBean>>() {

            override fun onSuccess(callResponseBody: Resps<VersionBean>) {
                super.onSuccess(callResponseBody)

                // VersionUtil compares the reported version and the earliest allowed version
                // against the app. The dialog is then built without any of that data.
                if (VersionUtil.checkUpdateVersion(activity, callResponseBody.getData().getVer_version(), callResponseBody.getData().getVer_earliest())) {
                    VersionDialog.Builder(activity).create().show()
                }
            }
        })
    }
}
