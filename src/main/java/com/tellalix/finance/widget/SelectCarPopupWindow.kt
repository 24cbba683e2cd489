/*
 * Shows a bottom popup where the user picks a car in three levels (brand, series and detail), with
 * one tab per level, and returns the picked items through the callback. The brand list given at
 * construction is sorted by first letter, with a header row before each letter, and it also fills
 * the letter side bar. The series and detail lists are fetched through Api when their tab is
 * selected. Clicking a row names the open tab, appends the row to carList and opens the next tab,
 * whose selection loads that level. While the popup is shown, the host activity's window is
 * dimmed, and dismiss brightens it again.
 */
package com.tellalix.finance.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LocationSideBar
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.model.CarBeanH5
import java.util.Arrays
import java.util.Collections
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.windowManager

/**
 * The context must be an Activity, since dismiss casts it to restore the window alpha. The
 * callback receives carList after the third-level pick.
 */
class SelectCarPopupWindow(private var beanList: List<CarBeanH5>,private var context: Context,private var rxManager: RxManager,popTitle:String,private var callback:(List<CarBeanH5>)->Unit): PopupWindow(context) {
    /**
     * Holds the picks made so far. While the tab bar has n tabs, the last one is the open "请选择"
     * tab and this list holds n-1 items.
     */
    private var carList:MutableList<CarBeanH5> = mutableListOf()
    /**
     * Index of the tab being shown: 0 for brands, 1 for series, 2 for details. The tab listener
     * sets it.
     */
    private var currentTabIndex = 0
    private lateinit var adapter:BaseMultiItemQuickAdapter<CarBeanH5,BaseViewHolder>
    /**
     * Ids of the last picked brand and series. The tab listener passes them to carSeries and
     * carModel, which compare them again when a reply arrives.
     */
    private var carBrandId = 0
    private var carSeriesId = 0
    private var firstComing = true
    /**
     * Row positions of the picks at each level, written by the click handler.
     */
    private var brandClickPosition = 0
    private var seriesClickPosition = 0
    private var modelClickPosition = 0

    init {
        animationStyle = R.style.select_address_animation
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_car,null)

        contentView.findViewById<TextView>(R.id.select_address_close_title).text=popTitle
        // The close icon goes through the overridden dismiss, so the window alpha is restored.
        contentView.findViewById<ImageView>(R.id.select_address_close).onClick { dismiss() }
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The popup takes the full width and 80% of the display height; for example, a 2000 px
        // display gives 1600 px.
        height = (context.windowManager.defaultDisplay.height * 0.8).toInt()

        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // This must run after contentView is inflated, because sortByLetter writes the side bar
        // letters into it. It must also run before initAdapter, which shows beanList as the first
        // list.
        beanList=sortByLetter(beanList)
        initAdapter()
    }

    private fun initAdapter() {


        //第一次进来 添加一个tab
        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).addTab(contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).newTab().setText("请选择"))
        // The first tab is selected before the listener below is added, so no load fires here. The
        // brand list is set at the end of initAdapter instead.
        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).setScrollPosition(currentTabIndex, 0f, true)
        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).getTabAt(currentTabIndex)?.select()

        //Adapter
        adapter=object :BaseMultiItemQuickAdapter<CarBeanH5, BaseViewHolder>(emptyList()){
            // Row types are 0 for the letter header, 1 for brand, 2 for series and 3 for detail.
            // The last three share one layout and differ only in which name convert shows.
            init {
                addItemType(0,R.layout.item_car_letter)
                addItemType(1,R.layout.item_popupwindow_select_car)
                addItemType(2,R.layout.item_popupwindow_select_car)
                addItemType(3,R.layout.item_popupwindow_select_car)
            }

            override fun convert(helper: BaseViewHolder?, item: CarBeanH5?) {
                when(helper?.itemViewType){
                    0->{
                        helper.setText(R.id.tv_letter_name,item?.carBrandFirstWord)
                    }
                    1->{
                        helper.itemView.findViewById<TextView>(R.id.tv_car_name).text=item?.carBrandName
                    }
                    2->{
                        helper.itemView.findViewById<TextView>(R.id.tv_car_name).text=item?.carModelName
                    }
                    3->{
                        helper.itemView.findViewById<TextView>(R.id.tv_car_name).text=item?.carDetailName
                    }
                }
            }
        }
        adapter.onItemClickListener= object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Letter header rows cannot be picked.
                if (adapter.getItemViewType(position)==0){
                    return
                }
                // When an earlier tab is open, every later tab is removed. Each removal drops the
                // last entry of carList, so the list is cut to currentTabIndex picks before the
                // new pick is added. For example, with three tabs and the user back on tab 0, both
                // entries go and the list is empty for the new brand.
                if (contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).tabCount != currentTabIndex + 1) {
                    //如果点击选中的不是最后一个tab，那么后续的tab都要移除掉，
                    // 当用户点击选中了tab，然后在点选tab列表中选中默认候选值之时，需要移除后续tab
                    for (index in contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).tabCount - 1 downTo currentTabIndex + 1) {
                        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).removeTabAt(index)
                        carList.removeAt(index-1)
                    }
                }
                //更新当前选中的item文本
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).getTabAt(currentTabIndex)?.text=when(adapter.getItemViewType(position)){
                    1->{
                        carBrandId=adapter.data[position].carBrandId!!
                        Log.e("pp","=="+carBrandId)
                        adapter.data[position].carBrandName
                    }
                    2->{
                        carSeriesId = adapter.data[position].carModelId
                        Log.e("pp","=="+carSeriesId)
                        adapter.data[position].carModelName
                    }
                    3->{
                        adapter.data[position].carDetailName
                    }
                    else ->""
                }

                carList.add(adapter.data[position])
                //选到第三级后回调并关闭
                if (currentTabIndex >= 2) {
                    callback(carList)
                    dismiss()
                    return
                }


                //记录当前选择的级别
                when (currentTabIndex) {
                    0 -> {
                        brandClickPosition = position//记录当前选择的品牌
                    }
                    1 -> {
                        seriesClickPosition = position//记录当前选择的车系
                    }
                    2 -> {
                        modelClickPosition = position//记录当前选择的车型
                    }
                    else -> {
                    }
                }
                //点击某个item之后再新加一个tab
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).addTab(contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).newTab().setText("请选择"))
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).setScrollPosition(currentTabIndex+1, 0f, true)
                //把新加的tab选中
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).getTabAt(currentTabIndex+1)?.select()
            }

        }
        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTabIndex = tab.position
                // Tab 0 shows the side bar and restores the sorted brand list from memory. Tabs 1
                // and 2 hide the side bar and request series or details for the stored id, so the
                // old rows stay until the reply arrives.
                when(currentTabIndex){
                    0->{
                        contentView.findViewById<LocationSideBar>(R.id.lsb).visibility=View.VISIBLE
                        adapter.setNewData(beanList)
                    }
                    1->{
                        contentView.findViewById<LocationSideBar>(R.id.lsb).visibility=View.INVISIBLE
                        carSeries(carBrandId)
                    }
                    2->{
                        contentView.findViewById<LocationSideBar>(R.id.lsb).visibility=View.INVISIBLE
                        carModel(carSeriesId)
                    }
                }

                adapter.notifyDataSetChanged()
            }

        })
        contentView.findViewById<RecyclerView>(R.id.pop_select_address_rv).adapter = adapter
        // Loads the initial brand list, since the first tab was selected before the listener
        // existed.
        adapter.setNewData(beanList)
    }

    fun carSeries(carBrandId:Int){
        // The response replaces the list only while the series tab for this brand is still
        // shown. A failure only shows a toast and leaves the current list.
        Api.carSeriesH5(carBrandId).request(rxManager,{
            if (currentTabIndex == 1 && carBrandId == this.carBrandId) {
                adapter.setNewData(it)
            }
        },{
            ToastUtil.toast(context,it.message)
        })
    }
    fun carModel(carSeriesId:Int){
        // As in carSeries, a reply replaces the list only if the detail tab is still open for the
        // same series. A failure shows a toast and keeps the list.
        Api.carModelH5(carSeriesId).request(rxManager,{
            if (currentTabIndex == 2 && carSeriesId == this.carSeriesId) {
                adapter.setNewData(it)
            }
        },{
            ToastUtil.toast(context,it.message)
        })
    }


    /**
     * show pop at the bottom of the window and dim the activity
     *
     * @param view view used to show the pop
     */
    fun showPop(view: View){


        // Dims the activity window to alpha 0.2 and then shows the popup at the bottom. If
        // anything throws, including the cast when the context is not an Activity, alpha goes back
        // to 1 so the screen is not left dim.
        try {
            val activity = context as Activity
            val window = activity.window
            val params = window.attributes
            params.alpha = 0.2f
            window.attributes = params
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            (context as? Activity)?.window?.let { w ->
                val lp = w.attributes
                lp.alpha = 1.0f
                w.attributes = lp
            }
        }

    }
    /**
     * Full window alpha is restored on every dismissal: the close icon, an outside touch or the
     * final pick.
     */
    override fun dismiss() {
        val activity = context as Activity
        val window = activity.window
        val params = window.attributes
        params.alpha = 1f
        window.attributes = params
        super.dismiss()
    }
    /**
     * get First Letter And Sort By English Letter
     */
    private fun sortByLetter(beanList: List<CarBeanH5>): List<CarBeanH5> {
        // Collects each distinct upper-case letter in first-seen order, which after the sort is
        // alphabetical.
        var cardLetterList: MutableList<String> = mutableListOf()//保存有哪些字母
       // toLetter fills letter on every bean first, because the comparator reads it.
       beanList?.forEach {
            toLetter(it)
        }
        //按字母从小到大排序
        Collections.sort<CarBeanH5>(beanList,object :Comparator<CarBeanH5>{
            // Sorts beanList in place, ignoring case. The sort is stable, so beans with the same
            // letter keep their order.
            override fun compare(o1: CarBeanH5, o2: CarBeanH5): Int {
                return o1.letter!!.compareTo(o2.letter!!, ignoreCase = true)
            }
        })
         // Builds the shown list, with a new bean holding only the upper-case letter in
         // carBrandFirstWord placed before the first bean of each letter. For example, sorted
         // letters "a", "B", "b" give header A, the a-bean, header B, the B-bean and the b-bean.
         var infoList: MutableList<CarBeanH5> = mutableListOf()
        beanList?.forEach {
            val str = (it.letter?.toUpperCase() ?: "") ?: ""
            if (!cardLetterList.contains(str)) {
                //如果不包含这个字母，那么添加进去
                cardLetterList.add(str)
                val bean = CarBeanH5()
                bean.carBrandFirstWord = it.letter?.toUpperCase()
                infoList.add(bean)
            }
            infoList.add(it)
        }
        //右侧的字母侧边栏内容显示
        val characters= Array(cardLetterList.size + 1){
            // The side bar shows "#" followed by the letters, for example ["#", "A", "B"].
            if (it == 0){
                "#"
            }else{
                cardLetterList[it-1]
            }
        }
        contentView.findViewById<LocationSideBar>(R.id.lsb).setCharacters(characters)
        return  infoList
    }

    /**
     * 转为大写字母，如果是中文则转为拼音字母
     */
    private fun toLetter(bean: CarBeanH5) {
        // Pinyin is produced in upper case, so Chinese names yield upper-case letters. Other names
        // keep their first character's case, which the sort ignores and the header upper-cases.
        val format = HanyuPinyinOutputFormat()
        format.caseType = HanyuPinyinCaseType.UPPERCASE//设置为大写

         // Real beans get an empty carBrandFirstWord. Only the header beans made in sortByLetter
         // carry a letter.
         bean.carBrandFirstWord = ""
        // If the first character is in the CJK range, it takes the first letter of its first
        // pinyin reading. Arrays.toString wraps the readings, e.g. ["BAO", ...] becomes "[BAO,
        // ...]", so index 1 is that letter, 'B'. Any other first character is used as it stands.
        if (bean.carBrandName?.let { Regex("[\\u4E00-\\u9FA5]+").matches(it[0].toString()) } == true) {
            //中文，转为拼音
            // 判断是否是汉字文字
            bean.letter=Arrays.toString(PinyinHelper.toHanyuPinyinStringArray(bean.carBrandName?.get(0) ?: 'a', format))[1].toString()
        } else {
            //英文、符号
            bean.letter= bean.carBrandName?.get(0).toString()
        }
    }



}
