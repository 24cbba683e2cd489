/*
 * Shows a fixed menu of four inspection categories, each row an icon and a title taken from two
 * parallel arrays by position. Row content comes only from imaList and strList. The item count is
 * hardwired to 4, so both arrays must keep at least that many entries, in matching order.
 */
package com.elnoria.hschefu.shop.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.ColorBean
import com.elnoria.hschefu.shop.bean.FilterData

class SurveyorAdapter : RecyclerView.Adapter<SurveyorAdapter.ViewHolder>() {

    var list: List<ColorBean>? = null
    var context: Context? = null
    var listener: ((String, Boolean) -> Unit)? = null
    var filter: FilterData? = null
    var map: LinkedTreeMap<String, String>? = null
    /**
     * Icons in the same order as strList; index i of both arrays describes the same row.
     */
    val imaList:Array<Int> = arrayOf(R.mipmap.list_shigu, R.mipmap.list_anyuan,
            R.mipmap.list_jiashi, R.mipmap.list_waiguan)
    val strList:Array<String> = arrayOf("事故检测", "安全检测", "驾驶检测", "外观检测")

    fun setOnItemClickListener(listener: (String, Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: SurveyorAdapter.ViewHolder, position: Int) {
        // The icon is set as the view background, not its image source, so it is stretched to the
        // view's bounds.
        holder.ima.setBackgroundResource(imaList[position])
        holder.title.text = strList[position]

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SurveyorAdapter.ViewHolder {
        context = parent?.context
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_surveyor_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Fixed count, so position runs 0 to 3; for example, position 2 binds the third icon and
        // the third title.
        return 4
    }

    class ViewHolder(val rootView: View): RecyclerView.ViewHolder(rootView){
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
        var title: TextView = rootView.findViewById(R.id.title) as TextView
        var sOk: TextView = rootView.findViewById(R.id.surveyor_ok) as TextView
        var sError: TextView = rootView.findViewById(R.id.surveyor_error) as TextView
    }

}
