/*
 * Feeds a sectioned city grid to a RecyclerView: items whose pinyin is null are drawn as section
 * headers and all others as tappable city cells. A map from section name to header position is
 * built once at construction so an index bar can jump to a section. The city passed as chooseCity
 * is highlighted by matching its code. Taps on city cells go to the listener set through
 * setOnItemClickListener.
 */
package com.elnoria.hschefu.shop.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CityBean

/**
 * A null list makes the adapter empty through getItemCount. chooseCity is fixed for the adapter's
 * lifetime.
 */
class CityAdapter(var list: List<CityBean>?,val chooseCity: CityBean) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Captured in onCreateViewHolder, which always runs before any bind, and read by
     * BindContentView to resolve text colors.
     */
    var context:Context?=null

    var listener: ((CityBean) -> Unit)? = null

    private val checkList: MutableList<CityBean> = ArrayList()
    val TYPE_HEAD = 1000
    val TYPE_CONTENT = 2000
    fun setOnItemClickListener(listener: (CityBean) -> Unit) {
        this.listener = listener
    }

    // Section name -> position of its header item
    private val map: HashMap<String, Int> = HashMap()

    init {
        // The "全" key always maps to position 2, whatever the list holds.
        map.set("全", 2)
        // This is the last index, so it is -1 for a null list and 0 for a single item.
        val size = (list?.size ?: 0) - 1
        // Scanning starts at index 4 and only runs when the list has at least six items. With 10
        // items, indexes 4..9 are checked. A later header with the same name overwrites an earlier
        // one.
        if (size > 4) {
            for (i in 4..size) {
                if (list!![i].pinyin == null) {
                    map.set(list!![i].name,i)
                }
            }
        }
    }

    /**
     * A null pinyin is the only test for a header, the same rule that init uses to fill the map.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list!![position].pinyin == null) TYPE_HEAD else TYPE_CONTENT
    }

    /**
     * The result is never null: an unknown section yields -1.
     */
    fun getPositionForSection(string: String): Int? {
        return map[string] ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        context=parent?.context
        return if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_city_title, parent, false)
            HeadViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_city_content, parent, false)
            ContentViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (holder is HeadViewHolder) {
            BindHeadView(holder,position)
        } else if (holder is ContentViewHolder) {
            BindContentView(holder, position)
        }
    }

    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {
        headViewHolder.textTitle.text = list!![position].name
    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        contentViewHolder.textTitle.text = list!![position].name
        // The match is by code, not by identity. Both branches set the background and the color
        // because holders are reused for other positions.
        if (chooseCity.code == list!![position].code) {
            contentViewHolder.box.setBackgroundResource(R.drawable.city_item_bg_t)
            contentViewHolder.textTitle.setTextColor(context!!.resources.getColor(R.color.txt_orange_color))
        }else{
            contentViewHolder.box.setBackgroundResource(R.drawable.city_item_bg)
            contentViewHolder.textTitle.setTextColor(context!!.resources.getColor(R.color.wuxian_txt))
        }
        // The position is captured at bind time, so the click reports the item that was bound
        // here.
        contentViewHolder.rootView.setOnClickListener {
            if (listener != null) {
                listener!!(list!![position])
            }
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * The lookup is installed only when the RecyclerView already has a GridLayoutManager at attach
     * time. A header spans 3 cells and each city spans 1.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView?) {
        super.onAttachedToRecyclerView(recyclerView)
        var layoutManager = recyclerView!!.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return if (type == TYPE_HEAD) 3 else 1
                }
            })
        }
    }


    class HeadViewHolder(rootView: View) : ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
    }

    class ContentViewHolder(val rootView: View) : ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.text_title) as TextView
        var box: View = rootView.findViewById(R.id.type_box)
    }
}
