/*
 * Lets the user narrow a car search and shows how many cars match the current choices. Three range
 * sliders set car age (0 to 5), mileage (0 to 15) and displacement (0 to 5, stored times 1000).
 * Grid lists built on FilterTypeAdapter cover type, plate, labels, emission standard, colour,
 * gearbox, seats, fuel and nationality. Every choice lives in FilterManager, and after each change
 * filterCount sends PostBeanManager.getFilterPostBy() to getCarCount and shows the result. The
 * confirm button returns RESULT_OK with the choices kept, while back or the toolbar arrow first
 * writes the lastMap snapshot back through FilterManager.addAll.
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
import android.widget.ScrollView
import android.widget.TextView
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.FilterTypeAdapter
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.bean.PostPageBean
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.DictManager
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.PostBeanManager
import com.elnoria.hschefu.shop.util.PreUtils
import com.elnoria.hschefu.shop.util.WebUtils
import com.elnoria.hschefu.shop.widget.RangeSeekBar
import com.elnoria.hschefu.shop.widget.TitleLayout
import java.text.DecimalFormat
import java.util.HashMap
import retrofit2.Call

class FilterActivity : BaseActivity() {
    /**
     * Open or closed state of each collapsible list, keyed by its dict key. A missing key counts
     * the same as true, so the first tap on a section stores false and hides its list.
     */
    private val bMap = HashMap<String, Boolean>()
    /**
     * Read once when the activity is built. onBackPressed hands it back to FilterManager.addAll.
     */
    private var lastMap: LinkedTreeMap<String, FilterData> = FilterManager.getAllFilter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var title = findViewById<TextView>(R.id.title_label)
        title.text = "高级筛选"
        // Goes through onBackPressed rather than finish, so the toolbar arrow also restores the
        // lastMap snapshot.
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<Button>(R.id.btnRight).setOnClickListener {
            // The order matters here. initData rebinds the sections from FilterManager after
            // deldectUpFilter runs. resetData then forces the three sliders and their labels to
            // full range. clearTabText resets the six list titles, so the screen ends neutral
            // whatever initData restored.
            FilterManager.deldectUpFilter()
            initData()
            resetData()
            clearTabText()
        }


    }

    /**
     * Resets only the titles of the six collapsible list sections to "不限" and the neutral colour.
     * The car_age, mileage and text_mi titles are reset by resetData, and the section labels, car
     * type and plate grids are rebuilt by initData.
     */
    private fun clearTabText() {
        findViewById<TitleLayout>(R.id.car_standard).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_color).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_box).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_seat).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_fuel).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_nationality).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_standard).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_color).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_box).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_seat).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_fuel).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<TitleLayout>(R.id.car_nationality).changeContentColor(resources.getColor(R.color.wuxian_txt))
    }


    override fun getLayoutResource(): Int = R.layout.act_filter
    /**
     * initData runs on every start, not only once in onCreate, so all adapters and listeners are
     * rebuilt each time the screen returns to the foreground. The count is then refreshed for
     * whatever FilterManager holds.
     */
    override fun onStart() {
        super.onStart()
        initData()
        filterCount()
    }

    /**
     * Builds the car age title and recolours it. The full range 0 to 5 yields "不限" and also
     * removes CAR_AGE from FilterManager. The branches are checked in order: (2,5) gives "2年以上",
     * (0,3) gives "3年以下", (3,3) gives "3年" and (1,4) gives "1年-4年". Because the "以下" test comes
     * before the equality test, (0,0) gives "0年以下" and (5,5) gives "5年以上". Bounds are cut by
     * toInt, so 2.7 shows as 2.
     */
    private fun initCarAgeText(min: Float, max: Float): String {
        var content: String = "不限"

        if (min == 0f && max == 5f) {
            findViewById<TitleLayout>(R.id.car_age).let {
                it.changeContentColor(resources.getColor(R.color.wuxian_txt))
            }
            FilterManager.delectFilter(C.Dict.CAR_AGE)
        } else {
            if (min != 0f && max == 5f) {
                content = min.toInt().toString() + "年以上"
                findViewById<TitleLayout>(R.id.car_age).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else if (min == 0f && max != 5f) {
                content = max.toInt().toString() + "年以下"
                findViewById<TitleLayout>(R.id.car_age).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else if (min == max) {
                content = max.toInt().toString() + "年"
                findViewById<TitleLayout>(R.id.car_age).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else {
                content = min.toInt().toString() + "年-" + max.toInt().toString() + "年"
                findViewById<TitleLayout>(R.id.car_age).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            }
        }
        if (Log.isLoggable(loggerTag, Log.ERROR)) Log.e(loggerTag, "carage=========" + min + " ===========" + max + " ====" + content)
        return content
    }

    /**
     * Follows the same scheme as initCarAgeText with a ceiling of 15 and 万公里 units. The full range
     * 0 to 15 removes CAR_MILEAGE. (3,15) gives "3万公里以上" and (4,4) gives "4万", without 公里.
     */
    private fun initMileagwText(min: Float, max: Float): String {
        var content: String = "不限"

        if (min == 0f && max == 15f) {
            findViewById<TitleLayout>(R.id.mileage).let {
                it.changeContentColor(resources.getColor(R.color.wuxian_txt))
            }
            FilterManager.delectFilter(C.Dict.CAR_MILEAGE)
        } else {
            if (min != 0f && max == 15f) {
                content = min.toInt().toString() + "万公里以上"
                findViewById<TitleLayout>(R.id.mileage).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else if (min == 0f && max != 15f) {
                content = max.toInt().toString() + "万公里以下"
                findViewById<TitleLayout>(R.id.mileage).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else if (min == max) {
                content = max.toInt().toString() + "万"
                findViewById<TitleLayout>(R.id.mileage).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else {
                content = min.toInt().toString() + "万公里" + "-" + max.toInt().toString() + "万公里"
                findViewById<TitleLayout>(R.id.mileage).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            }
        }
        return content
    }

    /**
     * Follows the same scheme with a ceiling of 5, but prints the raw Float, so one decimal place
     * stays. (0,2) gives "2.0升以下" and (1.5,3) gives "1.5升-3.0升". The full range 0 to 5 removes
     * CAR_MI.
     */
    private fun initMlText(min: Float, max: Float): String {
        var content: String = "不限"

        if (min == 0f && max == 5f) {
            findViewById<TitleLayout>(R.id.text_mi).let {
                it.changeContentColor(resources.getColor(R.color.wuxian_txt))
            }
            FilterManager.delectFilter(C.Dict.CAR_MI)
        } else {
            if (min != 0f && max == 5f) {
                content = min.toString() + "升以上"
                findViewById<TitleLayout>(R.id.text_mi).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else if (min == 0f && max != 5f) {
                content = max.toString() + "升以下"
                findViewById<TitleLayout>(R.id.text_mi).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else if (min == max) {
                content = max.toString() + "升"
                findViewById<TitleLayout>(R.id.text_mi).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            } else {
                content = min.toString() + "升" + "-" + max.toString() + "升"
                findViewById<TitleLayout>(R.id.text_mi).let {
                    it.changeContentColor(resources.getColor(R.color.txt_orange_color))
                }
            }
        }
        return content
    }

    /**
     * Restores each slider and list from FilterManager and wires the listeners that write back
     * into it. Each slider is first set to its full range, so a key that has no stored filter
     * shows the whole range with the layout's title text.
     */
    fun initData() {
        var data: FilterData? = FilterManager.findFilter(C.Dict.CAR_AGE)
        findViewById<RangeSeekBar>(R.id.rangeseekbar_carage).setValue(0f, 5f);
        if (data != null) {
            var min = data.min.toFloat()
            var max = data.max.toFloat();
            // A stored max of 0 is shown as the slider ceiling. For example, min 2 and max 0
            // restore as 2 to 5 and label "2年以上".
            if (max == 0f) {
                max = 5f
            }
            if (Log.isLoggable(loggerTag, Log.ERROR)) Log.e(loggerTag, "  CAR_AGE++min" + " " + min + "++++++++++++ " + "max " + max);
            findViewById<RangeSeekBar>(R.id.rangeseekbar_carage).setValue(min, max);
            findViewById<TitleLayout>(R.id.car_age).let {
                it.changeContent(initCarAgeText(min, max))
            }
        }

        // Only user drags act. The label comes from initCarAgeText, which on full range also
        // deletes the stored filter. Any other label is stored with bounds cut to Int and the
        // label as its name, and then the count is refreshed.
        findViewById<RangeSeekBar>(R.id.rangeseekbar_carage).setOnRangeChangedListener { view, min, max, isFromUser ->
            if (isFromUser) {
                var txt: String = initCarAgeText(min, max)
                findViewById<TitleLayout>(R.id.car_age).changeContent(txt)
                if (txt != C.Str.NONE) {
                    val filterData = FilterData()
                    filterData.min = min.toInt()
                    filterData.max = max.toInt()
                    filterData.name = txt
                    FilterManager.addFilter(C.Dict.CAR_AGE, filterData)
                }
                filterCount()
            }
        }

        findViewById<RangeSeekBar>(R.id.rangeseekbar_mileage).setValue(0f, 15f);
        data = FilterManager.findFilter(C.Dict.CAR_MILEAGE)
        if (data != null) {
            var min = data.min.toFloat()
            var max = data.max.toFloat();
            if (max == 0f) {
                max = 15f
            }
            findViewById<RangeSeekBar>(R.id.rangeseekbar_mileage).setValue(min, max);
            findViewById<TitleLayout>(R.id.mileage).let {
                it.changeContent(initMileagwText(min, max))
            }
        }

        findViewById<RangeSeekBar>(R.id.rangeseekbar_mileage).setOnRangeChangedListener { view, min, max, isFromUser ->
            if (isFromUser) {
                var txt: String = initMileagwText(min, max)
                findViewById<TitleLayout>(R.id.mileage).let {
                    it.changeContent(txt)
                }
                if (txt != C.Str.NONE) {
                    val filterData = FilterData()
                    filterData.min = min.toInt()
                    filterData.max = max.toInt()
                    filterData.name = txt
                    FilterManager.addFilter(C.Dict.CAR_MILEAGE, filterData)
                }
                filterCount()
            }
        }

        findViewById<RangeSeekBar>(R.id.rangeseekbar_mi).setValue(0f, 5f);
        data = FilterManager.findFilter(C.Dict.CAR_MI)
        if (data != null) {
            // Displacement is stored in thousandths. A stored 1500 restores the slider to 1.5, and
            // a stored max of 0 becomes 5.
            var min = data.min.toFloat() / 1000
            var max = data.max.toFloat() / 1000;
            if (max == 0f) {
                max = 5f
            }
            findViewById<RangeSeekBar>(R.id.rangeseekbar_mi).setValue(min, max);
            findViewById<TitleLayout>(R.id.text_mi).let {
                it.changeContent(initMlText(min, max))
            }
        }
        findViewById<RangeSeekBar>(R.id.rangeseekbar_mi).setOnRangeChangedListener { view, min, max, isFromUser ->
            if (isFromUser) {
                var txt: String = initMlText(min, max)
                findViewById<TitleLayout>(R.id.text_mi).let {
                    it.changeContent(txt)
                }
                if (txt != C.Str.NONE) {
                    val filterData = FilterData()
                    // This reverses the division in the restore step. Math.round turns a slider
                    // value of 1.5 into 1500, so a float like 1.4999 still stores 1500.
                    filterData.min = Math.round(min * 1000)
                    filterData.max = Math.round(max * 1000)
                    filterData.name = txt
                    FilterManager.addFilter(C.Dict.CAR_MI, filterData)
                }
                filterCount()
            }
        }
        // The label map must be cached before the lists are built. When it is missing and the
        // device is online, loadDict fetches the dictionaries asynchronously while this pass
        // carries on, and its success path calls initData again. When offline, a toast is shown
        // and the screen closes.
        if (PreUtils.readMapByType(C.Dict.CAR_LABER) == null) {
            if (WebUtils.isNetworkConnected(this)) {
                loadDict()
            } else {
                TToast(this, "网络错误");
                finish()
            }
        }
        // Car type options come from the local database. The adapter gets the dict key with the
        // map, and its click callback here only triggers a recount.
        findViewById<RecyclerView>(R.id.car_type_list).let {
            it.layoutManager = GridLayoutManager(this, 3)
            var adapter = FilterTypeAdapter(DBManager.getInstance(AppManager.getInstance()).loadCarType(), C.Dict.CAR_TYPE)
            it.adapter = adapter
            adapter.setOnItemClickListener { txt, b ->
                filterCount()
            }
        }
        findViewById<RecyclerView>(R.id.car_local).let {
            it.layoutManager = GridLayoutManager(this, 3)
            var map = LinkedTreeMap<String, String>()
            // Fixed plate options keyed "0" and "1".
            map.put("0", "本地牌照")
            map.put("1", "外地牌照")
            var adapter = FilterTypeAdapter(map, C.Dict.CAR_LOCAL)
            it.adapter = adapter
            adapter.setOnItemClickListener { txt, b ->
                filterCount()
            }
        }
        findViewById<RecyclerView>(R.id.car_laber).let {
            it.layoutManager = GridLayoutManager(this, 3)
            var adapter = FilterTypeAdapter(PreUtils.readMapByType(C.Dict.CAR_LABER), C.Dict.CAR_LABER)
            it.adapter = adapter
            adapter.setOnItemClickListener { txt, b ->
                filterCount()
            }
        }

        // Tapping a section title opens or closes its option grid through changeListVisibility,
        // which tracks the state in bMap.
        findViewById<TitleLayout>(R.id.car_standard).setOnClickListener {
            changeListVisibility(C.Dict.CAR_STANDARD, findViewById<RecyclerView>(R.id.car_standard_list), findViewById(R.id.car_standard))
        }
        findViewById<RecyclerView>(R.id.car_standard_list).let {
            it.layoutManager = GridLayoutManager(this, 3)
            val adapter = FilterTypeAdapter(run {
                LinkedTreeMap<String, String>().apply {
                    // Fixed emission standard options keyed "2" to "5".
                    put("2", "国二及以上")
                    put("3", "国三及以上")
                    put("4", "国四及以上")
                    put("5", "国五及以上")
                }
            }, C.Dict.CAR_STANDARD)
            it.adapter = adapter
            // The title starts from the filter name held in FilterManager, or "不限" when it has none
            // for this key.
            initListTiltle(C.Dict.CAR_STANDARD, findViewById<TitleLayout>(R.id.car_standard))
            // The adapter reports the text to show and whether a choice is active. changeListTitle
            // uses them to recount and then set the title text and colour.
            adapter.setOnItemClickListener { content, b ->
                changeListTitle(content, b, findViewById<TitleLayout>(R.id.car_standard))
            }
        }

        findViewById<TitleLayout>(R.id.car_color).setOnClickListener {
            changeListVisibility(C.Dict.CAR_COLOR, findViewById<RecyclerView>(R.id.car_color_list), findViewById<TitleLayout>(R.id.car_color))
        }
        findViewById<RecyclerView>(R.id.car_color_list).let {
            it.layoutManager = GridLayoutManager(this, 3)
            // Colour options come from the local database, like car types.
            val adapter = FilterTypeAdapter(DBManager.getInstance(AppManager.getInstance()).loadColor(), C.Dict.CAR_COLOR)
            it.adapter = adapter
            initListTiltle(C.Dict.CAR_COLOR, findViewById<TitleLayout>(R.id.car_color))
            adapter.setOnItemClickListener { content, b ->
                changeListTitle(content, b, findViewById<TitleLayout>(R.id.car_color))
            }
        }

        findViewById<TitleLayout>(R.id.car_box).setOnClickListener {
            changeListVisibility(C.Dict.CAR_BOX, findViewById<RecyclerView>(R.id.car_box_list), findViewById(R.id.car_box))
        }
        findViewById<RecyclerView>(R.id.car_box_list).let {
            it.layoutManager = GridLayoutManager(this, 3)
            // Gearbox, fuel and nationality options are read from the dictionary cache that
            // loadDict fills.
            val adapter: FilterTypeAdapter = FilterTypeAdapter(PreUtils.readMapByType(C.Dict.CAR_BOX), C.Dict.CAR_BOX)
            it.adapter = adapter
            initListTiltle(C.Dict.CAR_BOX, findViewById<TitleLayout>(R.id.car_box))
            adapter.setOnItemClickListener { content, b ->
                changeListTitle(content, b, findViewById<TitleLayout>(R.id.car_box))
            }
        }

        findViewById<TitleLayout>(R.id.car_seat).setOnClickListener {
            changeListVisibility(C.Dict.CAR_SEAT, findViewById<RecyclerView>(R.id.car_seat_list), findViewById(R.id.car_seat))
        }
        findViewById<RecyclerView>(R.id.car_seat_list).let {
            it.layoutManager = GridLayoutManager(this, 3)
            val adapter: FilterTypeAdapter = FilterTypeAdapter(run {
                LinkedTreeMap<String, String>().apply {
                    // Fixed seat count options whose keys equal the seat numbers.
                    put("2", "2座")
                    put("4", "4座")
                    put("5", "5座")
                    put("6", "6座")
                    put("7", "7座")
                }
            }, C.Dict.CAR_SEAT)
            it.adapter = adapter
            initListTiltle(C.Dict.CAR_SEAT, findViewById<TitleLayout>(R.id.car_seat))
            adapter.setOnItemClickListener { content, b ->
                changeListTitle(content, b, findViewById<TitleLayout>(R.id.car_seat))
            }
        }

        findViewById<TitleLayout>(R.id.car_fuel).setOnClickListener {
            changeListVisibility(C.Dict.CAR_FUEL, findViewById<RecyclerView>(R.id.car_fuel_list), findViewById(R.id.car_fuel))
        }
        findViewById<RecyclerView>(R.id.car_fuel_list).let {
            it.layoutManager = GridLayoutManager(this, 3)
            val adapter: FilterTypeAdapter = FilterTypeAdapter(PreUtils.readMapByType(C.Dict.CAR_FUEL), C.Dict.CAR_FUEL)
            it.adapter = adapter
            initListTiltle(C.Dict.CAR_FUEL, findViewById<TitleLayout>(R.id.car_fuel))
            adapter.setOnItemClickListener { content, b ->
                changeListTitle(content, b, findViewById<TitleLayout>(R.id.car_fuel))
            }
        }

        findViewById<TitleLayout>(R.id.car_nationality).setOnClickListener {
            changeListVisibility(C.Dict.CAR_NATIONALITY, findViewById<RecyclerView>(R.id.car_nationality_list), findViewById(R.id.car_nationality))
        }
        findViewById<RecyclerView>(R.id.car_nationality_list).let {
            it.layoutManager = GridLayoutManager(this, 3)
            val adapter: FilterTypeAdapter = FilterTypeAdapter(PreUtils.readMapByType(C.Dict.CAR_NATIONALITY), C.Dict.CAR_NATIONALITY)
            it.adapter = adapter
            initListTiltle(C.Dict.CAR_NATIONALITY, findViewById<TitleLayout>(R.id.car_nationality))
            adapter.setOnItemClickListener { content, b ->
                changeListTitle(content, b, findViewById<TitleLayout>(R.id.car_nationality))
            }
        }
        // Confirm closes with RESULT_OK and does not restore lastMap, so every change made on this
        // screen stays in FilterManager.
        findViewById<Button>(R.id.btn).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Resets only the three sliders and their titles to full range and "不限" in the neutral colour.
     * It does not remove their FilterManager entries itself, then it refreshes the count.
     */
    fun resetData() {
        findViewById<RangeSeekBar>(R.id.rangeseekbar_carage).setValue(0f, 5f)
        findViewById<TitleLayout>(R.id.car_age).changeContent("不限")
        findViewById<TitleLayout>(R.id.car_age).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<RangeSeekBar>(R.id.rangeseekbar_mileage).setValue(0f, 15f);

        findViewById<TitleLayout>(R.id.mileage).changeContent("不限")
        findViewById<TitleLayout>(R.id.mileage).changeContentColor(resources.getColor(R.color.wuxian_txt))
        findViewById<RangeSeekBar>(R.id.rangeseekbar_mi).setValue(0f, 5f);
        findViewById<TitleLayout>(R.id.text_mi).changeContent("不限")
        findViewById<TitleLayout>(R.id.text_mi).changeContentColor(resources.getColor(R.color.wuxian_txt))

        filterCount()
    }

    /**
     * Flips the open state of one section and swaps the title's arrow through imaChange. Closing
     * sets the list to GONE. Opening sets it to VISIBLE and scrolls the title into view.
     */
    private fun changeListVisibility(dict: String, view: View, tv: TitleLayout) {
        if (bMap[dict] == null || bMap[dict] == true) {
            bMap[dict] = false
            view.visibility = View.GONE
            tv.imaChange(true)
        } else {
            bMap[dict] = true
            view.visibility = View.VISIBLE
            // Posted so the scroll runs after this call returns, once the newly visible list can
            // be laid out.
            handler.post {
                findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, tv.top)
            }
            tv.imaChange(false)
        }
    }

    /**
     * Recounts before updating the title. A true flag gives the highlight colour and false the
     * neutral one, and the title text is whatever the adapter passed.
     */
    private fun changeListTitle(content: String, b: Boolean, view: TitleLayout) {
        filterCount()
        if (b) {
            view.changeContentColor(resources.getColor(R.color.txt_orange_color))
        } else {
            view.changeContentColor(resources.getColor(R.color.wuxian_txt))
        }
        view.changeContent(content)
    }

    /**
     * Runs right after each list adapter is attached, so every initData pass resyncs the section
     * titles with the store.
     */
    private fun initListTiltle(string: String, view: TitleLayout) {
        val current: FilterData? = FilterManager.findFilter(string)
        if (current != null) {
            view.changeContentColor(resources.getColor(R.color.txt_orange_color))
            view.changeContent(current.name)
        } else {
            view.changeContentColor(resources.getColor(R.color.wuxian_txt))
            view.changeContent("不限")
        }
    }

    @Deprecated("")
    private fun changeRange(min: Float, max: Float, unit: String, view: TextView, level: Float = 1f) {
        var decimalFormat = DecimalFormat(".0")
        var minS: String? = null
        var minInt = min.toInt()
        // Rounds the lower bound to a half step. With level 1, min 2.3 keeps "2" because 2.5 ≥
        // 2.3, while min 2.7 becomes "2.5" through the ".0" format.
        if (minInt + 0.5f >= min) {
            minS = (minInt * level).toInt().toString()
        } else {
            minS = decimalFormat.format((minInt + 0.5f) * level)
        }
        var maxS: String? = null
        var maxInt = max.toInt()
        if (maxInt + 0.5f >= min) {
            maxS = decimalFormat.format((maxInt + 0.5f) * level)
        } else {
            maxS = ((maxInt + 1) * level.toInt()).toString()
        }
        // Uses a fixed ceiling of 5 for the "以上" and "以下" wording, whatever the unit.
        if (min == 0f && max == 5f) {
            view.setText("不限")
            view.setTextColor(resources.getColor(R.color.wuxian_txt));
        } else if (min != 0f && max == 5f) {
            view.setText(minS + unit + "以上");
            view.setTextColor(resources.getColor(R.color.txt_orange_color));
        } else if (min == 0f && max != 5f) {
            view.setText(maxS + unit + "以下");
            view.setTextColor(resources.getColor(R.color.txt_orange_color));
        } else {
            view.setText(minS + unit + "-" + maxS + unit);
            view.setTextColor(resources.getColor(R.color.txt_orange_color));
        }
    }

    /**
     * Fetches all dictionaries, saves them through DictManager.saveMap, and reruns initData so the
     * lists are rebuilt with the saved data.
     */
    private fun loadDict() {
        var req = ApiService.getInstance().getAll()
        req.enqueue(object : BaseCallBack<Resps<Map<String, Any>>>() {
            override fun onSuccess(response: Resps<Map<String, Any>>) {
                super.onSuccess(response)
                // The unchecked cast throws ClassCastException if the response map is not a
                // LinkedTreeMap.
                val data: LinkedTreeMap<String, Any> = response.data as LinkedTreeMap<String, Any>
                DictManager.saveMap(data)
                initData()
            }

            override fun onFailure(call: Call<Resps<Map<String, Any>>>?, t: Throwable?) {
                super.onFailure(call, t)
                // On failure the screen closes before the error is logged and the toast is shown.
                finish()
                if (Log.isLoggable(loggerTag, Log.ERROR)) Log.e(loggerTag, t.toString());
                TToast(this@FilterActivity, "数据加载出错");
            }
        })
    }

    /**
     * Posts the request that PostBeanManager builds for the current filters and shows the returned
     * count. This callback adds no failure handling of its own, so on an error the previous number
     * stays on screen.
     */
    private fun filterCount() {
        var pageBean: PostPageBean = PostBeanManager.getFilterPostBy()
        ApiService.getInstance().getCarCount(pageBean).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                var tv = findViewById<TextView>(R.id.search_num_txt)
                // A number parsed as a Double prints with ".0", for example 123.0 becomes "123.0".
                // Removing every ".0" leaves "123".
                tv.setText(response.data.toString().replace(".0", ""))
            }
        })
    }

    override fun onBackPressed() {
        // Writes the snapshot taken when the activity was built back into FilterManager before
        // closing, so leaving this way returns the filters to what the snapshot holds.
        FilterManager.addAll(lastMap)
        super.onBackPressed()
    }
}
