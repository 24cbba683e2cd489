/*
 * Backs a city-change list in a RecyclerView. Position 0 always shows a static location layout,
 * items with null pinyin show section titles, and the rest show tappable city names. Construction
 * builds a map from section name to header position so a caller can jump to a section. Taps on
 * city names go to the listener given to setOnItemClickListener.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CityBean

class CityChangeAdapter(var list: List<CityBean>?) : RecyclerView.Adapter<ViewHolder>() {

    var listener: ((CityBean) -> Unit)? = null

    val TYPE_LOCATION = 1500
    val TYPE_HEAD = 1000
    val TYPE_CONTENT = 2000
    fun setOnItemClickListener(listener: (CityBean) -> Unit) {
        this.listener = listener
    }

    // Section name -> position of its header item
    private val map: HashMap<String, Int> = HashMap()

    init {
        // The "全" key is fixed to position 2, independent of the data.
        map.set("全", 2)
        val size = (list?.size ?: 0) - 1
        // The range is empty when the last index is below 4 (four or fewer items, or a null list),
        // so the loop then does nothing. Unlike CityAdapter, index 4 itself is checked when the
        // list has exactly five items.
        for (i in 4..size) {
            if (list!![i].pinyin == null) {
                map.set(list!![i].name, i)
            }
        }
    }

    /**
     * Position 0 is the location type whatever item 0 holds, so list item 0 is never shown as a
     * header or a city.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_LOCATION
        } else {
            if (list!![position].pinyin == null) TYPE_HEAD else TYPE_CONTENT
        }
    }

    /**
     * Unknown sections give -1, never null.
     */
    fun getPositionForSection(string: String): Int? {
        return map[string] ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return if (viewType == TYPE_LOCATION) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_citychange_title_1, parent, false)
            LocationViewHolder(view)
        } else if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_citychange_title, parent, false)
            HeadViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_citychange_content, parent, false)
            ContentViewHolder(view)
        }
    }

    /**
     * A LocationViewHolder matches neither branch, so position 0 is left as inflated.
     */
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        if (holder is HeadViewHolder) {
            BindHeadView(holder, position)
        } else if (holder is ContentViewHolder) {
            BindContentView(holder, position)
        }
    }

    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {
        headViewHolder.textTitle.text = list!![position].name
    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        // Only position 1 keeps the background that the layout defines.
        if (position != 1) {
            contentViewHolder.textTitle.setBackgroundResource(android.R.color.background_light)
        }
        contentViewHolder.textTitle.text = list!![position].name
        // The listener is on the text view itself, and the position is fixed when the view is
        // bound.
        contentViewHolder.textTitle.setOnClickListener {
            if (listener != null) {
                listener!!(list!![position])
            }
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }


    /**
     * It has no fields because its layout is never bound to data.
     */
    class LocationViewHolder(rootView: View) : ViewHolder(rootView)

    class HeadViewHolder(rootView: View) : ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
    }

    class ContentViewHolder(val rootView: View) : ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.text_title) as TextView
    }
}
