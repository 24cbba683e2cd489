/*
 * Shows a RecyclerView list of cars under one header row that displays the active filters as
 * removable chips. Adapter position 0 is always the header and every later position maps to index
 * position - 1 of the CarResume list. The header reads the current filters from FilterManager, and
 * chip taps are reported through headListener. Row taps go to listener. The Activity used for
 * inflating chips and loading images is captured in onCreateViewHolder, so binding relies on a
 * holder having been created first.
 */
package com.elnoria.hschefu.shop.adapter

import android.app.Activity
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CarResume
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.util.TimeUtils
import com.elnoria.hschefu.shop.widget.WordWrapView
import org.jetbrains.anko.AnkoLogger

class BuyCarAdapter(private var list: List<CarResume>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger {
    private var listener: ((car: CarResume) -> Unit)? = null
    private var headListener: ((key: String, laber: String?) -> Unit)? = null
    /**
     * Set from the parent's context in onCreateViewHolder; the bind methods use it to inflate chip
     * views and to load images through Glide.
     */
    private lateinit var act: Activity

    fun getList(): List<CarResume>? {
        return list
    }

    fun setList(list: List<CarResume>?) {
        this.list = list
    }

    fun getListener(): ((car: CarResume) -> Unit)? {
        return listener
    }

    fun setListener(listener: ((car: CarResume) -> Unit)?) {
        this.listener = listener
    }

    fun getHeadListener(): ((key: String, laber: String?) -> Unit)? {
        return headListener
    }

    fun setHeadListener(headListener: ((key: String, laber: String?) -> Unit)?) {
        this.headListener = headListener
    }

    fun setOnItemClickListener(listener: (car: CarResume) -> Unit) {
        this.listener = listener
    }

    fun setOnheadListener(headListener: ((key: String, labels: String?) -> Unit)) {
        this.headListener = headListener
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BuyCarAdapter.ViewHolder) {
            // The header takes adapter position 0, so adapter position 1 binds list index 0.
            onBindContentHolder(holder, position - 1)
        } else if (holder is headHolder) {
            onHeadContentHolder(holder)
        }
    }

    private fun onHeadContentHolder(holder: headHolder) {
        // Holders are reused, so chips from an earlier bind are cleared before new ones are added.
        holder.headerWord.removeAllViews()
        holder.textTitle.setOnClickListener {
            // Reset clears every filter, empties and collapses the header, then reports the key
            // "all" with a null label.
            FilterManager.clearFilter()
            holder.headerWord.removeAllViews()
            holder.setVisibility(false)
            headListener?.invoke("all", null)
        }
        val holderMap:LinkedTreeMap<String,FilterData> = FilterManager.getAllFilter()
        var hasItems:Boolean

        //------移除默认项目
        holderMap.remove(C.Dict.CAR_DESC)
        holderMap.remove(C.Dict.CAR_ORDER)
        holderMap.remove(C.Dict.CITY)

        //-----识别并生成固定筛选单元
        //处理标签类型
        val laber:FilterData? = holderMap.get(C.Dict.CAR_LABER)
        // The label filter is taken out of the map so that its entries can be added as separate
        // chips after the chips for the other keys.
        holderMap.remove(C.Dict.CAR_LABER)
        val set=holderMap.keys
        hasItems=false
        // Each remaining filter key becomes one chip showing the filter's name. Tapping it removes
        // the chip, deletes that filter from FilterManager and reports the key with a null label.
        set.forEachIndexed { index, s ->
            hasItems=true
            var view = LayoutInflater.from(act).inflate(R.layout.layout_buycartype_item, null)
            val text = view.findViewById(R.id.title) as TextView
            val data = holderMap.get(s)
            text.text = data?.name
            holder.headerWord.addView(view, index)
            view.setOnClickListener {
                try{holder.headerWord.removeView(it)}catch ( e:NullPointerException){e.printStackTrace()}
                FilterManager.delectFilter(s)
                headListener?.invoke(s, null)
            }
        }
        // Label chips are inserted after the key chips. For example, with 3 key chips the label
        // chips go to indices 3, 4 and so on.
        val num=set.size
        if (null!=laber && laber.map.size != 0) {
            hasItems=true
            val keys = laber.map.keys
            keys.forEachIndexed { index, key ->
                var view = LayoutInflater.from(act).inflate(R.layout.layout_buycartype_item, null)
                val text = view.findViewById(R.id.title) as TextView
                text.text = laber.map.get(key)
                holder.headerWord.addView(view, num+index)
                view.setOnClickListener({
                    try{holder.headerWord.removeView(it)}catch ( e:NullPointerException){e.printStackTrace()}
                    // A label chip reports the label's display value first and its map key second.
                    // Unlike key chips, it does not change FilterManager here.
                    headListener?.invoke(laber.map.get(key)!!, key)
                })
            }
        }
        // The header collapses whenever no key chip or label chip was added.
        holder.setVisibility(hasItems)
    }

    private fun onBindContentHolder(holder: ViewHolder, position: Int) {
        holder.imgTab.visibility=View.GONE
        val textTitle = holder.textTitle
        // getItemCount only counts content rows when the list is non-null, so the !! here holds
        // for any position that is bound.
        textTitle.text = list!![position].car_detail_name
        val str = StringBuffer()
        val newPrice: String
        var carPrice: String
        carPrice = "未知"
        val car = list!![position]
        if (null != car.car_reg_date) {
            // The summary line is built in the order registration month, mileage, city. For
            // example, a date of "2018-05-12" is reformatted to "2018-05" and followed by "上牌/".
            str.append(TimeUtils.dateFormat(car.car_reg_date, "yyyy-MM-dd", "yyyy-MM") + "上牌/")
        }
        if (0 != car.car_mileage) {
            str.append(StringUtils.formatMileage((car.car_mileage)) + "万公里/")
        }
        if (null != car.car_city) {
            val carCity: String = car.car_city
            val s: String = carCity.replace(" ", "")
            // Spaces are removed from the city code before the database lookup, and a city with no
            // name found adds nothing.
            val tempS: String? = DBManager.getInstance(AppManager.getInstance()).getCityName(s)
            str.append(tempS ?: "")
        }
        // A nonzero detail price is shown struck through. A zero price shows the consult text and
        // resets the paint flags so that a recycled row loses the strike-through.
        if (car.car_detail_price != 0) {
            newPrice = StringUtils.formatPrice(car.car_detail_price) + "万"
            holder.textNewprice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.textNewprice.paint.flags = 0
            newPrice = "来电咨询"
        }
        // A zero car_price leaves the "未知" default in place.
        if (car.car_price != 0) {
            carPrice = StringUtils.formatPrice(car.car_price) + "万"
        }

        if (list!![position].car_img != null) {
            // A resize suffix is appended to the image URL. When there is no image, clearing Glide
            // keeps a recycled row from showing the previous car's picture.
            val url = list!![position].car_img!!.img + "/resize,m_lfit,h_300,w_300"
            ImageUtil.loadIma(act, url, holder.ima, ImageUtil.TYPE_1_3)
        } else {
            Glide.with(act).clear(holder.ima)
        }
        //认证处理
        holder.renzheng.visibility = View.GONE

        val carLabels:MutableList<String?>? = list!![position].car_labels
        if (null!=carLabels){
            if (carLabels.size>0){
                // C, Z and J all write to the same tab view, so the last matching label wins. For
                // example, ["C","J"] shows the sale tab.
                carLabels!!.forEach {s->
                    if (null==s){return@forEach}
                    when(s){
                        "A"->holder.renzheng.visibility=View.VISIBLE
                        "C"->{holder.imgTab.setImageResource(R.mipmap.img_tab_value);holder.imgTab.visibility=View.VISIBLE}
                        "Z"->{holder.imgTab.setImageResource(R.mipmap.img_tab_new);holder.imgTab.visibility=View.VISIBLE}
                        "J"->{holder.imgTab.setImageResource(R.mipmap.img_tab_sale);holder.imgTab.visibility=View.VISIBLE}
                        else -> {}
                    }
                }
            }else{holder.imgTab.visibility=View.GONE}
        }else{holder.imgTab.visibility=View.GONE}

        holder.textContent.text = str
        holder.textNewprice.text = newPrice
        holder.textOldprice.text = carPrice
        // The click handler captures the index from this bind, so it relies on the row being
        // rebound whenever the list changes.
        holder.rootView.setOnClickListener { listener?.invoke(list!![position]) }
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 (the header) is used only at position 0, and every other position is type 1 (a
        // car row).
        if (position == 0) {
            return 0
        } else {
            return 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // The cast assumes the RecyclerView sits inside an Activity context.
        act = (parent?.context) as Activity
        if (viewType == 0) {
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_heder_list, parent, false)
            holder = headHolder(view)
        } else {
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_mainpager, parent, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // The header is always counted. A null list yields 1, and a list of 5 cars yields 6.
        var num = 1;
        if (null!=list){num+=list!!.size}
        return num
    }

    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
        var textTitle: TextView = rootView.findViewById(R.id.text_title) as TextView
        var textContent: TextView = rootView.findViewById(R.id.text_content) as TextView
        var textNewprice: TextView = rootView.findViewById(R.id.text_newprice) as TextView
        var textOldprice: TextView = rootView.findViewById(R.id.text_oldprice) as TextView
        var renzheng: View = rootView.findViewById(R.id.rz_zone)
        var imgTab:ImageView=rootView.findViewById(R.id.img_tab) as ImageView
    }

    class headHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.reset) as TextView
        var headerWord: WordWrapView = rootView.findViewById(R.id.word_wrap) as WordWrapView

        /**
         * Hiding sets the row's width and height to 0 along with GONE, so the header takes no
         * space in the list. Showing restores WRAP_CONTENT height and MATCH_PARENT width.
         */
        fun setVisibility(isVisible: Boolean) {
            val param = itemView.layoutParams as RecyclerView.LayoutParams
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                param.width = ViewGroup.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                param.height = 0
                param.width = 0
            }
            itemView.layoutParams = param
        }

    }

}
