/*
 * Shows a bottom popup for choosing a province or region and then a city, and passes both choices
 * to `callback`. The area tree is read from the JSON cached under the preference key "area", or
 * fetched with `Api.getArea(7)` and then cached. It is sorted by uppercase pinyin initial.
 * `TabLayout` tabs mark the steps: picking on tab 0 adds and selects a second tab, whose
 * `onTabSelected` loads that province's children. Picking on tab 1 delivers `addressList` and
 * dismisses. `showPop` dims the host activity and `dismiss` restores it, so both need `context` to
 * be an `Activity`.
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
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.network.Api

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Comparator

import kotlinx.android.synthetic.main.popupwindow_select_address.view.*

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.windowManager

class SelectCityPopupWindow(private val context: Context, rxManager: RxManager?, popTitle: String, private val callback: (List<AddressBean>) -> Unit) : PopupWindow(context) {
    private lateinit var adapter: BaseQuickAdapter<AddressBean, BaseViewHolder>
    /**
     * Position of the selected tab; the item click handler treats it as the current step.
     */
    private var currentTabIndex = 0
    /**
     * Index into the sorted province list, used by `onTabSelected` to find the chosen province's
     * children.
     */
    private var proviceClickPosition = 0
    private var cityClickPosition = 0
    /**
     * Choices in step order, one entry per tab that has been picked.
     */
    private var addressList: MutableList<AddressBean> = ArrayList()
    private val currentStepList = listOf("选择省份/地区", "选择城市")
    private var firstComing = true
    private var beanList: List<AddressBean>? = null

    init {
        animationStyle = R.style.select_address_animation
        val mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_address, null)
        mContentView.select_address_close_title.text = popTitle
        mContentView.select_address_close.onClick {
            dismiss()
        }
        contentView = mContentView
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = (context.windowManager.defaultDisplay.height * 0.8).toInt()
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (beanList == null) {
            val area: String? = PreUtil.getValue("area", null)
            if (area.isNullOrEmpty()) {
                // On a cache miss the list is fetched, stored as JSON under "area", and only then
                // are the tabs and adapter built, so later popups parse the cache instead.
                Api.getArea(7).request(rxManager) {
                    beanList = it
                    val json = Gson().toJson(beanList)
                    PreUtil.setValue("area", json)
                    initAdapter()
                }
            } else {
                beanList = Gson().fromJson(area, object : TypeToken<List<AddressBean>>() {}.type)
                initAdapter()
            }
        }
    }

    private fun initAdapter() {
        // The tab listener is registered only further down, so this first tab's selection does not
        // fire `onTabSelected`; the first page comes from the adapter's initial data.
        contentView.pop_address_tablayout.addTab(contentView.pop_address_tablayout.newTab().setText("请选择"))

        contentView.pop_address_tablayout.setScrollPosition(currentTabIndex, 0f, true)
        contentView.pop_address_tablayout.getTabAt(currentTabIndex)?.select()

        adapter = object : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_pop_select_address, sortByLetter(beanList)) {

            override fun convert(helper: BaseViewHolder, item: AddressBean) {
                helper.setText(R.id.item_pop_address, item.name)
                        .setVisible(R.id.item_pop_select, item.isIsSelect)
                        .setTextColor(R.id.item_pop_address, if (item.isIsSelect) context.resources.getColor(R.color.c_1999f0) else context.resources.getColor(R.color.c_333333))

                val tv = helper.getView<TextView>(R.id.item_letter)
                tv.visibility = if (item.isShowFirstLetter == true) View.VISIBLE else View.INVISIBLE
                tv.text = item.letter
            }
        }
        // Marks only the tapped row as selected, then records it as the choice for the current
        // tab.
        adapter.setOnItemClickListener { _, _, position ->
            for (i in adapter.data.indices) {
                adapter.data[i].isIsSelect = i == position
            }
            // Happens after going back to an earlier tab: later tabs and their choices are removed
            // from the end. Example: the province is chosen (tabs 0,1; addressList=[p]), the user
            // returns to tab 0 and taps another province, so tab 1 and addressList[0] go and the
            // list is rebuilt from the new pick.
            if (contentView.pop_address_tablayout.tabCount != currentTabIndex + 1) {
                for (i in contentView.pop_address_tablayout.tabCount - 1 downTo (currentTabIndex + 1)) {
                    contentView.pop_address_tablayout.removeTabAt(i)
                    addressList.removeAt(i - 1)
                }
            }

            contentView.pop_address_tablayout.getTabAt(currentTabIndex)?.text = adapter.data[position].name

            addressList.add(adapter.data[position])

            // The city step ends the flow; the callback gets `addressList` itself, holding
            // province then city.
            if (currentTabIndex >= 1) {
                callback(addressList)
                dismiss()
            } else {
                when (currentTabIndex) {
                    0 -> proviceClickPosition = position
                    1 -> cityClickPosition = position
                }
                // Selecting the new tab fires `onTabSelected` with position currentTabIndex+1,
                // which swaps the list to that step's items.
                contentView.pop_address_tablayout.addTab(contentView.pop_address_tablayout.newTab().setText("请选择"))
                contentView.pop_address_tablayout.setScrollPosition(currentTabIndex + 1, 0f, true)
                contentView.pop_address_tablayout.getTabAt(currentTabIndex + 1)?.select()
            }
        }

        contentView.pop_address_tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTabIndex = tab.position
                // Shows the step label for the selected tab position.
                if (currentTabIndex < 3) {
                    contentView.tv_current_step.text = currentStepList[currentTabIndex]
                }
                when (currentTabIndex) {
                    0 -> {
                        // `sortByLetter` sets header flags but never clears them, so they are
                        // reset before the province list is re-sorted.
                        beanList?.forEach { it.isShowFirstLetter = false }
                        adapter.setNewData(sortByLetter(beanList))
                    }
                    1 -> {
                        // `adapter.data` still holds the province list here. `Collections.sort`
                        // sorted `beanList` in place, so `proviceClickPosition` indexes the same
                        // province in both.
                        adapter.setNewData(
                        if (currentTabIndex == 1
                                && !adapter.data[proviceClickPosition].children.isNullOrEmpty()) {
                            sortByLetter(sortByLetter(beanList!![proviceClickPosition].children))
                        } else {
                            // No children: show the selected province itself as the only city
                            val province = adapter.getItem(proviceClickPosition) ?: AddressBean()
                            // Shown with its letter header but no selection mark, so the user
                            // still has to tap it to finish.
                            province.isIsSelect = false
                            province.isShowFirstLetter = true
                            toLetter(province)
                            listOf(province)
                        })
                    }
                }
                // Refreshes every row so the selection marks and letter headers match the new
                // data.
                adapter.notifyDataSetChanged()
            }
        })
        contentView.pop_select_address_rv.adapter = adapter
    }


    fun showPop(view: View) {
        try {
            val window = (context as Activity).window
            val lp = window.attributes
            // Dims the activity behind the popup; the catch below restores full opacity if showing
            // fails.
            lp.alpha = 0.2f
            window.attributes = lp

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
     * Both the close button and the final city pick come here, so the dimming is always undone
     * before the popup closes.
     */
    override fun dismiss() {
        val window = (context as Activity).window
        val lp = window.attributes
        lp.alpha = 1.0f
        window.attributes = lp
        super.dismiss()
    }


    /**
     * 排序
     */
    private fun sortByLetter(beanList: List<AddressBean>?): List<AddressBean>? {
        // Holds letters already seen, so only the first item of each letter group gets a visible
        // header.
        val letterList = ArrayList<String>()
        // Each item needs a letter before sorting, because the comparator uses `letter!!`.
        beanList?.forEach { toLetter(it) }
        Collections.sort(beanList, object : Comparator<AddressBean> {
            override fun compare(o1: AddressBean, o2: AddressBean): Int {
                return o1.letter!!.compareTo(o2.letter!!)
            }
        })
        // Example: initials B, A, B sort to A, B, B; the first A and first B get
        // `isShowFirstLetter` = true, the second B is left unchanged.
        beanList?.forEach {
            if (!letterList.contains(it.letter ?: "")) {
                letterList.add(it.letter ?: "")
                it.isShowFirstLetter = true
            }
        }
        return beanList
    }

    /**
     * 中文字转拼音
     *
     * @param it
     */
    private fun toLetter(it: AddressBean) {
        val defaultFormat = HanyuPinyinOutputFormat()
        defaultFormat.caseType = HanyuPinyinCaseType.UPPERCASE
        // '重' has more than one reading, so it is set to "C" directly instead of taking the first
        // reading pinyin4j lists.
        if (it.name?.get(0) == '重') {
            it.letter = "C"
        } else {
            // `Arrays.toString` wraps the readings as "[BEI3]", so index 1 is the first letter of
            // the first reading, here 'B'. A null name falls back to 'a'.
            it.letter = (Arrays.toString(PinyinHelper.toHanyuPinyinStringArray(it.name?.get(0)
                    ?: 'a', defaultFormat))[1]).toString()
        }
    }
}
