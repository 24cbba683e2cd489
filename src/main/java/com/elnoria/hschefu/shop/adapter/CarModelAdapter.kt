/*
 * Lists a car brand's models in a RecyclerView, with two leading rows before the model entries.
 * Position 0 is a content row showing the brand's name and logo. Position 1 is a header row with a
 * fixed title. Each later position p shows the model at list[p - 2]. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands each holder to
 * the bind helper for its type. Tapping a model row passes that model to the listener registered
 * through setOnItemClickListener.
 */
package com.elnoria.hschefu.shop.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CarBrandBean
import com.elnoria.hschefu.shop.bean.CarModelBean
import com.elnoria.hschefu.shop.bean.CityBean
import com.elnoria.hschefu.shop.util.ImageUtil

class CarModelAdapter(
    var list: List<CarModelBean>,
    val carBrandBean: CarBrandBean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TYPE_HEAD = 1000
    val TYPE_HOT_CONTENT = 1500
    val TYPE_CONTENT = 2000
    private val map = hashMapOf<String, Int>()
    private val checkList: MutableList<CityBean> = mutableListOf()
    var context: Context? = null
    var listener: ((CarModelBean) -> Unit)? = null
    fun setOnItemClickListener(listener: (CarModelBean) -> Unit) {
        this.listener = listener
    }

    var filterMap :LinkedTreeMap<String,String>?=null

    /**
     * Only position 1 is a header, so position 0 and every model row share the content layout, and
     * BindContentView tells them apart by position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 1) TYPE_HEAD else TYPE_CONTENT
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // The context is kept for the ImageUtil call in BindContentView, and it stays null until
        // the first holder is created.
        context = parent?.context
        return if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_brand_hot_title, parent, false)
            HeadViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_brand_content, parent, false)
            ContentViewHolder(view)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is HeadViewHolder) {
            BindHeadView(holder, position)
        } else if (holder is ContentViewHolder) {
            BindContentView(holder, position)
        }
    }


    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {
        // The cast only works while the title view sits directly inside a LinearLayout in
        // layout_brand_hot_title.
        val lp = headViewHolder.textTitle.layoutParams as LinearLayout.LayoutParams
        headViewHolder.textTitle.setBackgroundResource(R.color.ash_bg)
        lp.topMargin = 0
        headViewHolder.textTitle.layoutParams = lp
        headViewHolder.textTitle.text = "选择车系"
    }

    private fun click(position: Int) {
        listener?.invoke(list[position])
    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        if (position == 0) {
            contentViewHolder.textTitle.text = carBrandBean.car_brand_name_cn
            contentViewHolder.ima.visibility = View.VISIBLE
            // Holders are recycled, so the brand row clears any click listener left over from a
            // model row bound to the same holder earlier.
            contentViewHolder.textTitle.setOnClickListener(null)
            ImageUtil.loadImaBrand(context,carBrandBean.car_brand_img, contentViewHolder.ima)

        } else {
            // The offset of 2 skips the brand row and the header, so position 2 maps to list[0]
            // and position 5 maps to list[3].
            contentViewHolder.textTitle.text = list[position - 2].car_model_name
            contentViewHolder.ima.visibility = View.GONE

            // The index is captured at bind time, so it is only valid while list is unchanged
            // after binding.
            contentViewHolder.textTitle.setOnClickListener { click(position - 2) }

        }
    }


    override fun getItemCount(): Int {
        // The two extra rows are the brand row and the header, so with 3 models the count is 5,
        // and with an empty list only those two rows are shown.
        return list.size + 2
    }

    class HeadViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView

        var line: View = rootView.findViewById(R.id.line)
    }


}
