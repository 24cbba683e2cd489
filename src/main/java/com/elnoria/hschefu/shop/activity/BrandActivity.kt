/*
 * Lets the user pick a car brand and then one of its models, stores the choice through
 * FilterManager under the CAR_BRAND and CAR_MODEL keys, and returns RESULT_OK. Brands come from
 * the local database, or else from the network, in which case the sorted result is saved for later
 * opens. initData loads the brands and refreshList builds the brand grid. Picking a brand calls
 * modelListIn, which slides in a panel and fetches that brand's models, and refreshModelList then
 * writes the filters when a model is picked. The stored brand filter keeps the grid position, so
 * opening the screen again scrolls back to that brand and reopens its model panel.
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.BrandListAdapter
import com.elnoria.hschefu.shop.adapter.CarModelAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.CarBrandBean
import com.elnoria.hschefu.shop.bean.CarModelBean
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.SortUtils
import com.elnoria.hschefu.shop.util.UIUtils
import com.elnoria.hschefu.shop.util.WebUtils
import com.elnoria.hschefu.shop.widget.SideBar

import java.util.ArrayList
import java.util.HashMap

class BrandActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.act_brand
    /**
     * Brand rows without the header entries, either loaded from DBManager or sorted by SortUtils
     * after a network fetch.
     */
    var list: List<CarBrandBean>? = null
    /**
     * X of the last ACTION_DOWN on the brand grid, compared with the ACTION_UP x to detect a right
     * swipe.
     */
    var brandDownX: Float = 0.toFloat()
    /**
     * Down coordinates on the model list, used by its swipe check in refreshModelList.
     */
    var modelDownX: Float = 0.toFloat()
    var modelDownY: Float = 0.toFloat()

    /**
     * True while the model panel is visible; it stops modelListIn from replaying the slide-in
     * animation and makes a repeat click on the same brand do nothing.
     */
    var isModelshow: Boolean = false
    /**
     * Adapter position of the chosen brand, counted in the grid list that includes the header
     * entries; -1 means none. It can become null when the stored filter has no "position" entry.
     */
    var selectIndex: Int? = -1
    /**
     * Brand whose id, name and image are written into the CAR_BRAND filter when a model is picked;
     * refreshList overwrites it from a stored filter.
     */
    var selectBean: CarBrandBean = CarBrandBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.title_label).text = "选择品牌"
        findViewById<ImageView>(R.id.toolbar_back)
                .setOnClickListener {
                    onBackPressed()
                }

        // The shared toolbar's right button has no use on this screen.
        findViewById<Button>(R.id.btnRight)
                .visibility = View.INVISIBLE

    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * initData runs on every onStart, so returning to this screen rebuilds the grid and its
     * listeners.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }


    private fun initData() {
        try {
            // An extra "selectX" of -1 clears both filters. If the intent has no extras, the call
            // throws NullPointerException, which the catch swallows, and the existing filters are
            // kept.
            if (intent.extras.get("selectX") == -1) {
                FilterManager.delectFilter(C.Dict.CAR_BRAND)
                FilterManager.delectFilter(C.Dict.CAR_MODEL)
                selectIndex = -1
                Log.e("BrandActivity", "" + selectIndex)
            }

        } catch (e: NullPointerException) {
        }


        // The cached brand list is used first; the network is only contacted when the database
        // holds no brands.
        list = DBManager.getInstance(AppManager.instance).loadAllCarBrand()

        if (!list.isNullOrEmpty()) {
            Log.e(this.javaClass.simpleName, "有数据库" + selectIndex)
            refreshList(list)
            if (selectIndex != null && selectIndex != -1) {
                (findViewById<RecyclerView>(R.id.brand_list).layoutManager as GridLayoutManager)
                        .scrollToPositionWithOffset(selectIndex as Int, 0)
            }
        } else {
            // With no cache and no connection nothing can be shown, so the screen closes after the
            // toast.
            val internet = WebUtils.isNetworkConnected(this)
            if (!internet) {
                TToast(this, "没有网络连接")
                finish()
            } else
                ApiService.getInstance().allBrand
                        .enqueue(object : BaseCallBack<Resps<List<CarBrandBean>>>() {
                            override fun onSuccess(response: Resps<List<CarBrandBean>>) {

                                super.onSuccess(response)

                                // The sorted list is cached so that the next open takes the
                                // database path.
                                list = SortUtils.sortBrandList(response.data)
                                DBManager.getInstance(AppManager.instance).saveAllCarBrand(list)
                                this@BrandActivity.refreshList(list)

                            }


                        })
        }
    }

    /**
     * Builds the grid list as: a "热门品牌" header, the hot brands, a "*" entry, a "不限品牌" entry, then
     * all brands. num counts the header plus the hot brands; with 8 hot brands num is 9, "*" sits
     * at 9, "不限品牌" at 10 and the first brand at 11.
     */
    private fun refreshList(list: List<CarBrandBean>?) {

        // Five columns; the layout manager is replaced on each call.
        findViewById<RecyclerView>(R.id.brand_list).layoutManager = GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)

        var adapter: BrandListAdapter? = null

        if (list != null && !list.isEmpty()) {

            val mList = ArrayList<CarBrandBean>()
            val bean1 = CarBrandBean()
            bean1.car_brand_name_cn = "热门品牌"

            mList.add(bean1)
            val hotBean = DBManager.getInstance(AppManager.instance).loadHotBrand()
            mList.addAll(hotBean)
            val num = mList.size
            val bean = CarBrandBean()
            bean.car_brand_name_cn = "*"

            val unLimit = CarBrandBean()
            unLimit.car_brand_name_cn = "不限品牌"
            unLimit.car_brand_name_pinyin = "."
            mList.add(bean)
            mList.add(unLimit)

            mList.addAll(list)
            adapter = BrandListAdapter(mList, num)
            this.findViewById<RecyclerView>(R.id.brand_list).adapter = adapter
            // A click on the already selected brand while its panel is open is ignored. "不限品牌"
            // clears both filters and returns at once; any other brand is remembered with its
            // position and its models are loaded.
            adapter!!.setOnItemClickListener { position, brand ->
                if (selectIndex != null && selectIndex == position && isModelshow) {
                    // 重复
                } else {
                    selectIndex = position

                    if (brand?.car_brand_name_cn == "不限品牌") {
                        FilterManager.delectFilter(C.Dict.CAR_BRAND)
                        FilterManager.delectFilter(C.Dict.CAR_MODEL)
                        this@BrandActivity.setResult(Activity.RESULT_OK)
                        this@BrandActivity.onBackPressed()
                    } else {


                        selectBean = brand!!
                        selectIndex = position
                        modelListIn(brand)
                    }
                }

            }

            // A rightward move of more than 30 px between down and up closes the model panel and
            // consumes the up event; other events pass through.
            val listener = View.OnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    brandDownX = event.x
                }

                // a swipe to the right hides the model list
                if (event.action == MotionEvent.ACTION_UP) {
                    if (event.x - brandDownX > 30) {
                        modelListOut()
                        return@OnTouchListener true
                    }
                }

                if (Log.isLoggable(this.loggerTag, Log.ERROR))
                    Log.e(this.loggerTag, "x1 " + brandDownX + "  x2 " + modelDownX)
                false
            }
            findViewById<RecyclerView>(R.id.brand_list)
                    .setOnTouchListener(listener)


            // A brand filter left by an earlier pick restores the selection: fields are copied
            // into selectBean, the grid scrolls to the saved position and the model panel reopens
            // for that brand.
            var filterData = FilterManager.findFilter(C.Dict.CAR_BRAND)


            if (filterData != null) {
                selectBean.car_brand_id = filterData.code
                selectBean.car_brand_name_cn = filterData.name
                selectBean.car_brand_img = filterData.ext

                // The value is the string refreshModelList stored from selectIndex; a missing key
                // gives null, so no scrolling happens.
                selectIndex = filterData.map["position"]?.toInt()

                if (selectIndex != null && -1 != selectIndex) {
                    (findViewById<RecyclerView>(R.id.brand_list).layoutManager as GridLayoutManager)
                            .scrollToPositionWithOffset(selectIndex!!, 0)
                }

                modelListIn(selectBean)
            }


        }

        // Letters for the side index; the adapter maps a letter to a grid position. A null result,
        // which happens when no adapter was built, or a result of -1 leaves the scroll unchanged.
        val chars = arrayOf("*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z")


        (findViewById<SideBar>(R.id.sidebar)).letters = chars
        (findViewById<SideBar>(R.id.sidebar)).setTextView(findViewById<TextView>(R.id.show_text))
        (findViewById<SideBar>(R.id.sidebar)).setOnTouchingLetterChangedListener { s ->
            val position = adapter?.getPositionForSection(s)
            if (Log.isLoggable(this@BrandActivity.loggerTag, Log.ERROR))
                Log.e(this@BrandActivity.loggerTag, "  " + s + "   postion " + position)

            if (position != null && position != -1) {

                (findViewById<RecyclerView>(R.id.brand_list).layoutManager as GridLayoutManager)
                        .scrollToPositionWithOffset(position, 0)


            }
        }


    }

    /**
     * Animates the panel in only when it is hidden, but it always resets the model list's layout
     * manager and requests the models for the brand id. The response is handed to refreshModelList
     * together with the same brand.
     */
    private fun modelListIn(brand: CarBrandBean) {
        if (!isModelshow) {
            findViewById<LinearLayout>(R.id.sliding).visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(this, R.anim.list_in)
            findViewById<LinearLayout>(R.id.sliding)?.animation = animation
        }
        findViewById<RecyclerView>(R.id.model_list).layoutManager = LinearLayoutManager(this)

        isModelshow = true
        ApiService.getInstance().getCarModel(brand.car_brand_id)
                .enqueue(object : BaseCallBack<Resps<List<CarModelBean>>>() {
                    override fun onSuccess(response: Resps<List<CarModelBean>>) {
                        super.onSuccess(response)
                        this@BrandActivity.refreshModelList(response.data, brand)

                    }

                })
    }

    /**
     * Hiding also clears isModelshow, so clicking the same brand afterwards opens the panel again.
     */
    private fun modelListOut() {

        if (Log.isLoggable(this@BrandActivity.loggerTag, Log.ERROR))
            Log.e(this@BrandActivity.loggerTag, "modelList===out====")
        if (isModelshow) {
            isModelshow = false
            findViewById<LinearLayout>(R.id.sliding).visibility = View.GONE

            val animation = AnimationUtils.loadAnimation(this@BrandActivity, R.anim.list_out)

            findViewById<LinearLayout>(R.id.sliding)?.animation = animation

        }


    }

    /**
     * Puts a "不限车系" entry at index 0 in front of the fetched models; a null list leaves the panel
     * as it was.
     */
    private fun refreshModelList(list: List<CarModelBean>?, brand: CarBrandBean) {

        if (list != null) {

            // 设置  不限车系
            val mlist = list.toMutableList()

            val selectBean = CarModelBean()
            selectBean.car_model_name = "不限车系"
            mlist.add(0, selectBean)

            val modelAdapter = CarModelAdapter(mlist, brand)

            (this)!!.findViewById<RecyclerView>(R.id.model_list)!!.adapter = modelAdapter
            // The brand filter is built from the activity's selectBean and selectIndex at click
            // time, not from the brand argument, and is written for every pick. "不限车系" removes the
            // model filter; otherwise the model id and name are stored. The screen then finishes
            // with RESULT_OK.
            modelAdapter.setOnItemClickListener { model ->

                var csn = FilterData()

                csn.code = this@BrandActivity.selectBean.car_brand_id
                csn.name = this@BrandActivity.selectBean.car_brand_name_cn
                csn.ext = this@BrandActivity.selectBean.car_brand_img

                val map = HashMap<String, String>()
                map.put("position", this@BrandActivity.selectIndex.toString())

                csn.map = map

                FilterManager.addFilter(C.Dict.CAR_BRAND, csn)

                if (model?.car_model_name == "不限车系") {
                    FilterManager.delectFilter(C.Dict.CAR_MODEL)
                } else {
                    csn = FilterData()
                    csn.code = model?.car_model_id
                    csn.name = model?.car_model_name

                    FilterManager.addFilter(C.Dict.CAR_MODEL, csn)
                    if (Log.isLoggable(this.loggerTag, Log.ERROR))
                        Log.e(this.loggerTag, model?.car_model_name.toString())
                }


                this@BrandActivity.setResult(Activity.RESULT_OK)
                finish()

            }


            // An up event is consumed when the down x was less than 80 px past the list's left
            // value and the finger then moved right by more than 50 px. For example, left 200,
            // down at 250 and up at 310 gives 50 < 80 and 60 > 50, so it is consumed. This does
            // not call modelListOut.
            val listener = View.OnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    modelDownX = event.x
                    modelDownY = event.y
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    if (Log.isLoggable(this.loggerTag, Log.ERROR))
                        Log.e(this.loggerTag, "x1 " + brandDownX + "  ==\nx2 " + event.x + "==\n=" + (findViewById<RecyclerView>(R.id.model_list)).left + " \n " +
                                UIUtils.dip2px(this, 30.toFloat()))

                    // consume a right swipe that starts near the list's left edge
                    if (modelDownX - (findViewById<RecyclerView>(R.id.model_list)).left < 80 &&
                            event.x - modelDownX > 50) {
                        return@OnTouchListener true
                    }
                }
                if (Log.isLoggable(this.loggerTag, Log.ERROR))
                    Log.e(this.loggerTag, "x1 " + brandDownX + "  x2 " + modelDownX)
                false
            }
            findViewById<RecyclerView>(R.id.model_list)
                    .setOnTouchListener(listener)


        }
    }
}
