/*
 * Renders a brand list in which entries with a null car_brand_name_pinyin act as section headers
 * and all others as brands, picking one of three row layouts by view type. Brands at positions up
 * to hot use the hot layout, which the grid span lookup sizes as a single cell, while headers and
 * plain brands take five spans. A title-to-position map built in the constructor lets a section
 * index jump through getPositionForSection. Taps on brand rows report the position and bean to the
 * optional listener; header rows get no click handling.
 */
package com.elnoria.hschefu.shop.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CarBrandBean
import com.elnoria.hschefu.shop.util.DensityUtils
import com.elnoria.hschefu.shop.util.ImageUtil

class BrandListAdapter(var list: List<CarBrandBean>, val hot: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Captured in onCreateViewHolder and used later by the bind methods for brand logo loading.
     */
    var context: Context? = null
    var listener: ((position: Int, CarBrandBean) -> Unit)? = null

    /**
     * View type codes; the header test runs first in getItemViewType, so a header inside the hot
     * range still gets TYPE_HEAD.
     */
    val TYPE_HEAD = 1000
    val TYPE_HOT_CONTENT = 1500
    val TYPE_CONTENT = 2000


    fun setOnItemClickListener(listener: (position: Int, CarBrandBean) -> Unit) {
        this.listener = listener
    }

    // 分组标题 -> 列表位置
    private val map = HashMap<String, Int>()

    /**
     * The entry for position 0 is fixed. Headers are searched from index 4 on, and only when the
     * list has more than five items: with size 6, num is 5 and indices 4 and 5 are scanned. A
     * repeated header name keeps its last index because put overwrites.
     */
    init {
        map["全"] = 0
        val num = list.size - 1
        if (num > 4) {
            (4..num).filter { list[it].car_brand_name_pinyin == null }.forEach {
                map.put(list[it].car_brand_name_cn, it)
            }
        }
    }

    /**
     * Example with hot = 8: a brand at position 3 is hot content, a brand at position 9 is plain
     * content, and a header at position 3 stays a header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list[position].car_brand_name_pinyin == null) TYPE_HEAD
        else if (position <= hot) TYPE_HOT_CONTENT else TYPE_CONTENT
    }



    /**
     * An unknown title yields -1, so this never returns null despite its nullable type.
     */
    fun getPositionForSection(string: String): Int? {
        return map[string] ?: -1
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        context = parent?.context
        val holder: RecyclerView.ViewHolder
        // Any view type other than the two checked falls through to the plain content layout.
        if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_brand_hot_title, parent, false)
            holder = HeadViewHolder(view)
        } else if (viewType == TYPE_HOT_CONTENT) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_brand_hot, parent, false)
            holder = HotContentViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_brand_content, parent, false)
            holder = ContentViewHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Dispatch is by holder class, which matches the layout chosen from the view type in
        // onCreateViewHolder.
        if (holder is HeadViewHolder) {
            BindHeadView(holder, position)
        } else if (holder is ContentViewHolder) {
            BindContentView(holder, position)
        } else if (holder is HotContentViewHolder) {
            BindHotView(holder, position)
        }
    }

    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {
        // The cast requires the title's parent to be a LinearLayout; the params are changed and
        // then reassigned so that the new margin takes effect.
        val lp = headViewHolder.textTitle.layoutParams as LinearLayout.LayoutParams
        // A title of two or more characters gets a light background and a top margin of
        // DensityUtils.px2dip(250f). The one-character "*" title gets the grey background with the
        // same margin. Any other single-character title gets grey with the margin reset to 0,
        // which is needed because holders are recycled.
        if (list[position].car_brand_name_cn.length >= 2) {
            headViewHolder.textTitle.setBackgroundResource(android.R.color.background_light)
            lp.topMargin = DensityUtils.px2dip(250f)
        } else if (list[position].car_brand_name_cn == "*") {
            headViewHolder.textTitle.setBackgroundResource(R.color.ash_bg)
            lp.topMargin = DensityUtils.px2dip(250f)
        } else {
            headViewHolder.textTitle.setBackgroundResource(R.color.ash_bg)
            lp.topMargin = 0
        }
        headViewHolder.textTitle.layoutParams = lp
        headViewHolder.textTitle.text = list[position].car_brand_name_cn
    }

    private fun BindHotView(hotContentViewHolder: HotContentViewHolder, position: Int) {
        hotContentViewHolder.textTitle.text = list[position].car_brand_name_cn
        ImageUtil.loadImaBrand(context, list[position].car_brand_img, hotContentViewHolder.ima)
        // The whole hot row is clickable, whereas plain rows only listen on the title and the
        // logo.
        hotContentViewHolder.rootView.setOnClickListener {
            click(position)
        }
    }

    private fun click(position: Int) {
        listener?.invoke(position, list[position])
    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        contentViewHolder.textTitle.text = list[position].car_brand_name_cn
        // The logo is hidden for the entry with the literal name checked here and for any entry
        // without pinyin; visibility is set in both branches so recycled views are corrected.
        if (list[position].car_brand_name_pinyin != null && list[position].car_brand_name_cn != "不限品牌") {
            contentViewHolder.ima.visibility = View.VISIBLE
            ImageUtil.loadImaBrand(context, list[position].car_brand_img, contentViewHolder.ima)
        } else {
            contentViewHolder.ima.visibility = View.GONE
        }
        contentViewHolder.textTitle.setOnClickListener {
            click(position)
        }
        contentViewHolder.ima.setOnClickListener {
            click(position)
        }

    }


    override fun getItemCount(): Int = list.size

    class HeadViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView?) {
        super.onAttachedToRecyclerView(recyclerView)
        // recyclerView is dereferenced with !!, and the span lookup is installed only for a
        // GridLayoutManager; other managers keep their default sizing.
        val manager = recyclerView!!.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    // The first test is implied by the second, so only hot content takes one span,
                    // and headers and plain brands take five.
                    return if (type != TYPE_HEAD && type == TYPE_HOT_CONTENT) 1 else 5
                }

            })
        }
    }


    class HotContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
    }

}
