/*
 * Shows the same six-option single-choice list as the order adapter, but siglenChange only moves
 * the check mark and writes no filters. A row tap reports its position and label to the listener,
 * and the caller decides whether to call siglenChange. The checked array and savePosition together
 * hold the single current selection, which onBindViewHolder draws.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R

class BuyCarSearchTypeAdapter : RecyclerView.Adapter<BuyCarSearchTypeAdapter.ViewHolder>() {
    val strTitle= arrayOf("默认排序", "最新上架", "价格最低", "价格最高", "车龄最短","里程最短")
    val checked = booleanArrayOf(true,false,false,false,false,false)
    var savePosition =0
    var listener: ((Int, String) -> Unit)?= null
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView){
        var title =rootView.findViewById(R.id.title) as TextView
        var image =rootView.findViewById(R.id.ok) as ImageView
        var line: View =rootView.findViewById(R.id.line)

    }

    fun setOnItemClickListener( listener:( (position:Int,data:String)->Unit) ){
        this.listener=listener
    }

    /**
     * Clearing before setting means a repeat of the current position keeps it checked. For
     * example, going from 2 to 5 rebinds rows 2 and 5.
     */
    fun siglenChange(position: Int){
        checked[savePosition]=false
        notifyItemChanged(savePosition)
        checked[position]=true
        notifyItemChanged(position)
        savePosition=position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text=strTitle[position]
        if (checked[position]){
            holder.image.visibility=View.VISIBLE
            holder.title.setTextColor(AppManager.instance.resources.getColor(R.color.txt_check_true_color))
        }else{
            holder.image.visibility=View.INVISIBLE
            holder.title.setTextColor(AppManager.instance.resources.getColor(R.color.txt_black_color))
        }
        // The final row's divider is hidden.
        if (position==(strTitle.size-1)){
            holder.line.visibility=View.INVISIBLE
        }

        holder.rootView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               listener?.invoke(position,strTitle[position])
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // The rows reuse the order list's item layout, so they need the same title, ok and line
        // ids.
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_buycar_filter_order,parent,false))
    }

    override fun getItemCount(): Int {
        return strTitle.size
    }
}
