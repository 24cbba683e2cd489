/*
 * Shows a bottom popup for picking a province, city and district in three steps, each step a tab
 * in a TabLayout above one RecyclerView list. The area tree is read from cached JSON, or fetched
 * and then cached, after which initAdapter wires up the adapter and the tab listener. Clicking a
 * row records its position, names the current tab after it, appends it to addressList, and adds
 * and selects a blank tab whose selection loads the next level. The third pick hands addressList
 * to the callback and dismisses. While the popup is shown, the host Activity's window alpha is
 * lowered, and dismiss restores it.
 */
package com.tellalix.finance.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.network.Api

import java.util.Arrays
import java.util.Collections

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.windowManager

/**
 * context must be an Activity, because showPop and dismiss cast it to reach the window.
 */
class SelectAddressPopupWindow(
    private val context: Context,
    rxManager: RxManager?,
    popTitle: String,
    private val callback: (List<AddressBean>) -> Unit
) : PopupWindow(context) {
    /**
     * The top-level area tree. sortByLetter sorts it in place, so positions clicked in the adapter
     * are also indexes into this list and its children.
     */
    private var beanList: List<AddressBean>? = null

    private val currentStepList = listOf("选择省份/地区", "选择城市", "选择区/县")
    /**
     * Index of the selected tab: 0 for province, 1 for city, 2 for district. Only onTabSelected
     * sets it.
     */
    private var currentTabIndex = 0
    private var firstComing = true
    /**
     * Positions in the sorted province and city lists; onTabSelected uses them to find the next
     * level's data.
     */
    private var proviceClickPosition = 0
    private var cityClickPosition = 0
    private var areaClickPosition = 0
    /**
     * Holds one picked entry per named tab, so its size stays one less than the tab count while a
     * blank tab waits at the end.
     */
    private var addressList = mutableListOf<AddressBean>()
    private lateinit var adapter: BaseQuickAdapter<AddressBean, BaseViewHolder>

    init {
        animationStyle = R.style.select_address_animation
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_address, null)
        contentView.findViewById<TextView>(R.id.select_address_close_title).text = popTitle
        contentView.findViewById<ImageView>(R.id.select_address_close).onClick {
            dismiss()
        }
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is 80% of the display height; for example, 1920 px gives 1536.
        height = (context.windowManager.defaultDisplay.height * 0.8).toInt()
        softInputMode = SOFT_INPUT_ADJUST_RESIZE
        if (beanList == null) {
            val value = PreUtil("SP_COOKIE").getValue<String>(
                "area",
                String::class,
                null
            )
            // Cached JSON skips the network. Otherwise the tree is fetched, stored as JSON under
            // the same key and then shown. On failure only the loading dialog is hidden.
            if (!value.isNullOrEmpty()) {
                beanList = Gson().fromJson(value, object : TypeToken<List<AddressBean>>() {}.type)
                initAdapter()
            } else {
                LoadingDialog.showLoadingDialog(context)
                Api.getArea(7).request(rxManager, {
                    LoadingDialog.hideLoadingDialog()
                    beanList = it
                    val json = Gson().toJson(beanList)
                    PreUtil.setValue("area", json)
                    initAdapter()
                }, { LoadingDialog.hideLoadingDialog() })
            }
        }
    }

    //初始化列表数据
    private fun initAdapter() {
        // The first blank tab is added before the tab listener exists, so the province list comes
        // from the adapter constructor rather than from onTabSelected.
        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
            .addTab(
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
                    .newTab().setText("请选择")
            )
        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
            .setScrollPosition(currentTabIndex, 0f, true)
        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
            .getTabAt(currentTabIndex)?.select()
        //初始化Adapter
        adapter = object :
            BaseQuickAdapter<AddressBean, BaseViewHolder>(
                R.layout.item_pop_select_address,
                sortByLetter(beanList)
            ) {
            // Selected rows show the check view and the accent color. The letter view is made
            // INVISIBLE rather than GONE, so it still takes its space and names stay in one
            // column.
            override fun convert(helper: BaseViewHolder, item: AddressBean) {
                helper.setText(R.id.item_pop_address, item.name)
                    .setVisible(R.id.item_pop_select, item.isIsSelect)
                val colorId =
                    if (item.isIsSelect) R.color.c_1999f0 else R.color.c_333333
                helper.setTextColor(
                    R.id.item_pop_address,
                    context.resources.getColor(colorId)
                )
                val letterView = helper.getView<TextView>(R.id.item_letter)
                letterView.visibility = if (item.isShowFirstLetter == true) View.VISIBLE else View.INVISIBLE
                letterView.text = item.letter
            }
        }
        adapter.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Only the clicked row is marked selected.
                for (index in this@SelectAddressPopupWindow.adapter.data.indices) {
                    this@SelectAddressPopupWindow.adapter.data[index].isIsSelect = index == position
                }
                // Because the last tab is blank, removing tab k drops addressList[k-1], so the
                // loop clears the current tab's entry and all entries after it. For example, with
                // three tabs and [province, city], a click on tab 0 removes tab 2 with city, then
                // tab 1 with province, leaving an empty list before the new pick is appended.
                if (contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).tabCount > currentTabIndex + 1) {
                    for (childIndex in contentView.findViewById<TabLayout>(R.id.pop_address_tablayout).tabCount - 1 downTo currentTabIndex + 1) {
                        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
                            .removeTabAt(childIndex)
                        addressList.removeAt(childIndex - 1)
                    }
                }
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
                    .getTabAt(currentTabIndex)?.text = this@SelectAddressPopupWindow.adapter.data[position].name
                addressList.add(this@SelectAddressPopupWindow.adapter.data[position])
                // A pick on the district tab completes the three entries and ends the popup.
                if (currentTabIndex >= 2) {
                    callback(addressList)
                    dismiss()
                    return
                }
                // The position is stored before the next tab is selected, because selecting it
                // runs onTabSelected, which reads these fields.
                when (currentTabIndex) {
                    0 -> proviceClickPosition = position
                    1 -> cityClickPosition = position
                    2 -> areaClickPosition = position
                }
                // Adding and selecting a blank tab moves to the next step and fires onTabSelected
                // to load its list.
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
                    .addTab(
                        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
                            .newTab().setText("请选择")
                    )
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
                    .setScrollPosition(currentTabIndex + 1, 0f, true)
                contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
                    .getTabAt(currentTabIndex + 1)?.select()
            }
        }
        contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {}
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabSelected(tab: TabLayout.Tab) {
                    currentTabIndex = tab.position
                    // This guard keeps the index inside currentStepList's three labels.
                    if (currentTabIndex < 3) {
                        contentView.findViewById<TextView>(R.id.tv_current_step).text = currentStepList[currentTabIndex]
                    }
                    when (currentTabIndex) {
                        // beanList was already sorted and flagged by the first sortByLetter call,
                        // so it is shown as is.
                        0 -> adapter.setNewData(beanList)
                        1 -> {
                            // sortByLetter only ever sets isShowFirstLetter to true, so the flags
                            // are cleared first to leave one header per letter.
                            beanList!![proviceClickPosition].children?.forEach { it.isShowFirstLetter = false }
                            adapter.setNewData(sortByLetter(beanList!![proviceClickPosition].children))
                        }
                        2 -> {
                            if (currentTabIndex == 2) {
                                // The chosen city is taken from the sorted children of the chosen
                                // province. A city without children is offered as its own only
                                // district.
                                val city = beanList!![proviceClickPosition].children!![cityClickPosition]
                                if (city.children.isNullOrEmpty()) {
                                    city.isIsSelect = false
                                    city.isShowFirstLetter = true
                                    toLetter(city)
                                    // The city skips sortByLetter, so its letter and header flag
                                    // are set here, and its selection from the city tab is
                                    // cleared.
                                    adapter.setNewData(listOf(city))
                                } else {
                                    adapter.setNewData(
                                        city.children?.let { sortByLetter(it) }
                                    )
                                }
                            } else {
                                adapter.setNewData(
                                    adapter.data[cityClickPosition].children?.let { sortByLetter(it) }
                                )
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            })
        contentView.findViewById<RecyclerView>(R.id.pop_select_address_rv).adapter = adapter
    }

    fun showPop(view: View) {
        try {
            // Alpha 0.2 dims the whole Activity window behind the popup. If showing fails, the
            // alpha is set back to 1.
            val bgAlpha = 0.2f
            (this.context as Activity).window.let {
                val params: WindowManager.LayoutParams = it.attributes
                params.alpha = bgAlpha
                it.attributes = params
            }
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
     * Restores the window alpha that showPop lowered before closing. This runs for the close
     * button, outside touches and the final pick.
     */
    override fun dismiss() {
        (this.context as Activity).window.let {
            val params: WindowManager.LayoutParams = it.attributes
            params.alpha = 1f
            it.attributes = params
        }
        super.dismiss()
    }

    /**
     * Gives each entry its letter, sorts the passed list in place by letter and flags the first
     * entry of each letter group for a header, then returns that same list. For example, names
     * starting with 北, 安 and 包 sort as A, B, B, with headers on 安 and 北, since the sort keeps
     * equal letters in order.
     */
    private fun sortByLetter(beanList: List<AddressBean>?):List<AddressBean>? {
        val letterList = mutableListOf<String>()
        beanList?.forEach {
            toLetter(it)
        }
        Collections.sort(beanList) { o1, o2 ->
            o1.letter!!.compareTo(o2.letter!!)
        }
        beanList?.forEachIndexed { _, addressBean ->
            if (letterList.contains(addressBean.letter?:"").not()) {
                letterList.add(addressBean.letter?:"")
                addressBean.isShowFirstLetter = true
            }
        }
        return beanList
    }

    /**
     * Takes the first letter of the first pinyin reading of the name's first character.
     * Arrays.toString turns a result such as [BEI3] into "[BEI3]", and index 1 of that is B. '重'
     * is fixed to C instead of going through the lookup, and a null name falls back to 'a'.
     */
    private fun toLetter(it: AddressBean) {
        val defaultFormat = HanyuPinyinOutputFormat()
        defaultFormat.caseType = HanyuPinyinCaseType.UPPERCASE
        it.letter = (if (it.name?.get(0) == '重'){
            "C"
        }else{
            Arrays.toString(
                PinyinHelper.toHanyuPinyinStringArray(
                    it.name?.get(0) ?: 'a',
                    defaultFormat
                )
            )[1].toString()
        })    }
}
