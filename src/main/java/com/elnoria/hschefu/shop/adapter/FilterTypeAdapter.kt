/*
 * Shows the options of one car filter category as a RecyclerView list and keeps the chosen option
 * in step with FilterManager. The init block stores the incoming data as map plus keylist, as
 * colorList or as typeList, depending on its runtime type and dictKey. It then loads any saved
 * FilterData for that key. getItemViewType picks a layout from dictKey alone, onCreateViewHolder
 * inflates it and records context, and onBindViewHolder hands each holder to a bind method that
 * fills text and image, then to a listener method that paints the row as selected or plain. A tap
 * updates filter, saves it to or removes it from FilterManager, reports to listener, and in most
 * cases calls notifyDataSetChanged so every row repaints against the new filter.
 */
package com.elnoria.hschefu.shop.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CarTypeBean
import com.elnoria.hschefu.shop.bean.ColorBean
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.ImageUtil
import org.jetbrains.anko.AnkoLogger

/**
 * Lists the options of one filter category named by dictKey. dictObjects is either a LinkedTreeMap
 * of key to label or a list of ColorBean or CarTypeBean. The current choice is held in filter and
 * saved to FilterManager under dictKey.
 */
class FilterTypeAdapter(dictObjects: Any?, var dictKey: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    AnkoLogger {
    /**
     * Callback for taps. It gets the shown text, the label key, or the fixed reset text, together
     * with whether a choice is now active. It stays null until setOnItemClickListener runs, and
     * then taps only update filter and FilterManager.
     */
    var listener: ((String, Boolean) -> Unit)? = null

    fun setOnItemClickListener(listener: (String, Boolean) -> Unit) {
        this.listener = listener
    }


    /**
     * The type depends only on dictKey, so every row of one adapter has the same type. -1 falls
     * back to the text row layout.
     */
    override fun getItemViewType(position: Int): Int = when (dictKey) {
        C.Dict.CAR_TYPE -> TYPE_CAR_TYPE
        C.Dict.CAR_LOCAL -> TYPE_CAT_3
        C.Dict.CAR_LABER -> TYPE_CAT_3
        C.Dict.CAR_AGE -> -1
        C.Dict.CAR_MILEAGE -> -1
        C.Dict.CAR_MI -> -1
        C.Dict.CAR_STANDARD -> TYPE_CAT_3
        C.Dict.CAR_COLOR -> TYPE_COLOR
        C.Dict.CAR_BOX -> TYPE_CAT_3
        C.Dict.CAR_SEAT -> TYPE_CAT_3
        C.Dict.CAR_FUEL -> TYPE_CAT_3
        C.Dict.CAR_NATIONALITY -> TYPE_CAT_3
        else -> -1
    }

    /**
     * Dispatch goes by holder class rather than by view type. Fallback type -1 inflates a
     * CarTxtHolder, so it is bound as text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CarTypeHolder -> bindCarType(holder, position)
            is CarTxtHolder -> bindTxtType(holder, position)
            is ColorHolder -> bindColorType(holder, position)
        }
    }

    private fun bindCarType(holder: CarTypeHolder, pos: Int) {
        val title = holder.title
        // typeList is set only when dictKey is CAR_TYPE, which is also the only case mapped to
        // TYPE_CAR_TYPE.
        val typeList = typeList!!
        title.text = typeList[pos].name
        val ima = holder.content
        ImageUtil.loadIma(context, typeList[pos].img, ima, ImageUtil.TYPE_1_3)
        val box = holder.box
        bindTypeListener(box, title, pos)
    }


    /**
     * Text comes from the map value of the key at this position in keylist. If that key has no
     * value, the string template renders it as the text null.
     */
    private fun bindTxtType(holder: CarTxtHolder, pos: Int) {
        val title = holder.title
        val map = map!!
        val keylist = keylist!!
        title.text = "${map[keylist[pos]]}"
        val box = holder.box
        // Only the label category uses the map-based listener. Every other text category keeps a
        // single code in filter.
        if (dictKey == C.Dict.CAR_LABER) {
            bindLabelListener(box, title, pos)
        } else {
            bindListener(box, title, pos)
        }
    }

    /**
     * Set in onCreateViewHolder. RecyclerView creates a holder before binding it, so the bind and
     * listener methods can force-unwrap it when they load images and colours.
     */
    var context: Context? = null
    fun bindColorType(holder: ColorHolder, position: Int) {
        val title = holder.title
        val colorList = colorList!!
        title.text = colorList[position].text
        val ima = holder.ima
        ImageUtil.loadImaForC(context!!, colorList[position].img, ima)
        val box = holder.box
        bindColorListener(box, title, position)
    }

    /**
     * A row counts as selected when filter.code equals the ColorBean code. The click handler reads
     * filter when the tap happens, not when the row is bound, so it sees choices made on other
     * rows.
     */
    fun bindColorListener(box: View, title: TextView, pos: Int) {
        val key = colorList!![pos].code
        if (filter?.code == key) {
            box.setBackgroundResource(R.drawable.city_item_bg_t)
            title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
        } else {
            title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
            box.setBackgroundResource(R.drawable.city_item_bg)
        }
        // A tap on the selected row clears the code, removes dictKey from FilterManager and
        // reports the reset text with false. Any other tap stores code and text, saves filter and
        // repaints the list.
        box.setOnClickListener {
            if (filter == null) filter = FilterData()
            if (filter?.code == key) {
                box.setBackgroundResource(R.drawable.city_item_bg)
                title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
                filter?.code = null
                FilterManager.delectFilter(dictKey)
                listener?.invoke("不限", false)
            } else {
                box.setBackgroundResource(R.drawable.city_item_bg_t)
                title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
                filter?.code = key
                filter?.name = colorList!![pos].text
                FilterManager.addFilter(dictKey, filter)
                listener?.invoke(colorList!![pos].text, true)
                // Rebinding every row returns the previously selected colour to the plain
                // background. Setting this row alone would leave two rows highlighted.
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Works like the colour listener, but the key is CarTypeBean.type and the reported text is its
     * name.
     */
    private fun bindTypeListener(
        box: View,
        title: TextView, pos: Int,
        singleton: Boolean = true
    ) {
        val key = typeList!![pos].type
        if (filter?.code == key) {
            box.setBackgroundResource(R.drawable.city_item_bg_t)
            title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
        } else {
            box.setBackgroundResource(R.drawable.city_item_bg)
            title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
        }
        box.setOnClickListener {
            if (filter == null) filter = FilterData()
            if (filter?.code == key) {
                box.setBackgroundResource(R.drawable.city_item_bg)
                title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
                filter?.code = null
                FilterManager.delectFilter(dictKey)
                listener?.invoke("不限", false)
            } else {
                box.setBackgroundResource(R.drawable.city_item_bg_t)
                title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
                if (singleton) filter?.code = null
                filter?.code = key
                filter?.name = typeList!![pos].name
                FilterManager.addFilter(dictKey, filter)
                listener?.invoke(typeList!![pos].name, true)
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Keeps the choice in filter.map as label key to label text rather than in filter.code.
     * Selecting a new key clears the map first, so at most one entry is held.
     */
    private fun bindLabelListener(box: View, title: TextView, pos: Int) {
        val key = keylist!![pos]
        if (filter?.map?.get(key) != null) {
            box.setBackgroundResource(R.drawable.city_item_bg_t)
            title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
        } else {
            box.setBackgroundResource(R.drawable.city_item_bg)
            title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
        }
        box.setOnClickListener {
            if (filter == null) filter = FilterData()
            if (filter?.map == null) {
                filter?.map = hashMapOf()
            }
            // Example: map is empty, tap key a, and the result is {a}. Tap b: get(b) is null, so
            // the map is cleared and becomes {b}. Tap b again: the entry is removed and the map is
            // {}.
            if (filter?.map?.size == 0) {
                filter?.map?.clear()
                box.setBackgroundResource(R.drawable.city_item_bg_t)
                title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
                filter?.map?.put(key, map!![keylist!![pos]])
            } else {

                if (filter?.map?.get(key) == null) {
                    filter?.map?.clear()
                    box.setBackgroundResource(R.drawable.city_item_bg_t)
                    title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
                    filter?.map?.put(key, map!![keylist!![pos]])
                } else {
                    box.setBackgroundResource(R.drawable.city_item_bg)
                    title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
                    filter?.map?.remove(key)
                }
            }
            // Unlike the other listeners, this path always saves with addFilter, even when the map
            // is now empty. It always reports the raw key with true.
            notifyDataSetChanged()
            FilterManager.addFilter(dictKey, filter)
            listener?.invoke(keylist!![pos], true)
        }

    }

    /**
     * The key is the map key at this position. The stored name and the reported text are its label
     * from map.
     */
    private fun bindListener(box: View, title: TextView, pos: Int, singleton: Boolean = true) {
        val key = keylist!![pos]
        if (filter?.code == key) {
            box.setBackgroundResource(R.drawable.city_item_bg_t)
            title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
        } else {
            box.setBackgroundResource(R.drawable.city_item_bg)
            title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
        }
        box.setOnClickListener {
            if (filter == null) filter = FilterData()
            if (filter?.code == key) {
                box.setBackgroundResource(R.drawable.city_item_bg)
                title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
                filter?.code = null
                FilterManager.delectFilter(dictKey)
                listener?.invoke("不限", false)
            } else {
                box.setBackgroundResource(R.drawable.city_item_bg_t)
                title.setTextColor(context?.resources?.getColor(R.color.txt_orange_color)!!)
                if (singleton) filter?.code = null
                filter?.code = key
                filter?.name = map!![keylist!![pos]]
                FilterManager.addFilter(dictKey, filter)
                listener?.invoke("${map!![keylist!![pos]]}", true)

                notifyDataSetChanged()
            }

        }
    }

    /**
     * Distinct from the fallback -1 that getItemViewType returns for age, mileage and unknown
     * keys.
     */
    val TYPE_CAR_TYPE = 1000
    val TYPE_CAT_3 = 2000
    val TYPE_COLOR = 3000

    /**
     * TYPE_CAT_3 and the fallback both inflate layout_city_content into CarTxtHolder. They differ
     * only in which listener bindTxtType chooses.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        context = parent?.context
        return if (viewType == TYPE_CAR_TYPE) {//车型
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_filter_cartype_item, parent, false)
            CarTypeHolder(view)
        } else if (viewType == TYPE_CAT_3) {
            val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_city_content, parent, false)
            CarTxtHolder(view)
        } else if (viewType == TYPE_COLOR) {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_filter_carcolor_item, parent, false)
            ColorHolder(view)
        } else {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_city_content, parent, false)
            CarTxtHolder(view)
        }
    }

    /**
     * init sets at most one source, and map is checked first. A List whose dictKey is neither
     * CAR_COLOR nor CAR_TYPE leaves all three null, which gives 0 rows.
     */
    override fun getItemCount(): Int = map?.size ?: colorList?.size ?: typeList?.size ?: 0

    /**
     * A LinkedTreeMap keeps insertion order. Copying its keys into keylist lets a row position
     * index a key in that same order.
     */
    var map: LinkedTreeMap<String, String>? = null
    var colorList: List<ColorBean>? = null
    var typeList: List<CarTypeBean>? = null
    /**
     * Starts as an empty list instead of null, so keylist is never null. It gains keys only when
     * the data is a map.
     */
    var keylist: MutableList<String>? = arrayListOf()

    /**
     * Null until FilterManager returns a saved value or the first tap creates a fresh FilterData.
     */
    var filter: FilterData? = null

    init {
        when (dictObjects) {
            is LinkedTreeMap<*, *> -> {
                // The cast is unchecked, so the entries are taken to be String to String.
                this.map = dictObjects as LinkedTreeMap<String, String>
                val set = map?.keys
                if (set == null || set.isEmpty()) {
                } else {
                    set.forEach {
                        keylist?.add(it)
                    }
                }

            }
            is List<*> -> {
                // These are two separate checks, but dictKey can match at most one of them, so
                // only one list is set.
                when {
                    dictKey == C.Dict.CAR_COLOR -> this.colorList = dictObjects as List<ColorBean>
                }
                when {
                    dictKey == C.Dict.CAR_TYPE -> {
                        this.typeList = dictObjects as List<CarTypeBean>
                        // The size is logged only when error logging is enabled for the AnkoLogger
                        // tag.
                        val tag = loggerTag
                        if (Log.isLoggable(tag, Log.ERROR)) {
                            Log.e(tag, "${typeList?.size}+++++++++++++++++++")
                        }
                    }
                }
            }
        }
        // This runs after the data is stored, so the first bind already shows the saved choice. A
        // null result leaves every row plain.
        filter = FilterManager.findFilter(dictKey)
    }

    /**
     * Text row holder. type_box is the view whose background and click handler show the selection.
     */
    class CarTxtHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var title: TextView = rootView.findViewById(R.id.text_title) as TextView
        var box: View = rootView.findViewById(R.id.type_box)
    }

    /**
     * Colour row holder, with a label, a swatch image and a clickable box.
     */
    class ColorHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        var title: TextView = rootView.findViewById(R.id.title) as TextView
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
        var box: View = rootView.findViewById(R.id.type_box)

    }

    /**
     * Car-type row holder. The name and image sit inside the clickable type_box.
     */
    class CarTypeHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var box: View = rootView.findViewById(R.id.type_box)
        var title: TextView = rootView.findViewById(R.id.car_type_name) as TextView
        var content: ImageView = rootView.findViewById(R.id.cartype) as ImageView
    }


}
