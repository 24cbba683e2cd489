/*
 * Shows six fixed sort options as a single-choice list and turns the chosen one into sort filters.
 * A row tap only reports its position and label to the listener and does not move the check mark.
 * The caller must then call siglenChange, which updates the checked array and savePosition and
 * writes the sort field and direction into FilterManager. onBindViewHolder reads that checked
 * state to draw each row.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.util.FilterManager

class BuyCarFilterOderAdapter : RecyclerView.Adapter<BuyCarFilterOderAdapter.ViewHolder>() {
    /**
     * Index i here matches checked[i] and the branch for i in siglenChange.
     */
    val strTitle= arrayOf("默认排序", "最新上架", "价格最低", "价格最高", "车龄最短","里程最少")
    /**
     * Starts with row 0 checked to agree with savePosition = 0; siglenChange keeps exactly one
     * entry true.
     */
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
     * The old row is cleared before the new one is set, so choosing the row already saved leaves
     * it checked. For example, with savePosition 0 and a call with 3, checked[0] becomes false and
     * checked[3] true, both rows are rebound, and savePosition becomes 3. A position outside 0..5
     * throws on the array access.
     */
    fun siglenChange(position: Int){
        checked[savePosition]=false
        notifyItemChanged(savePosition)
        checked[position]=true
        notifyItemChanged(position)
        savePosition=position
        //车龄排序:age
        //价格排序: price
        //行驶公里排序：mileage
        val str= strTitle[position]
        val filterData= FilterData()
        val filterOrder= FilterData()
        // Position 0 removes both keys so that no sort filter remains. Every other branch stores
        // the sort field code under CAR_ORDER, with the label as its name, and a "1" or "0" under
        // CAR_DESC. Positions 2 and 3 both sort on "price" and differ only in that code ("0" and
        // "1").
        when(position){
            0->{
                FilterManager.delectFilter(C.Dict.CAR_DESC)
                FilterManager.delectFilter(C.Dict.CAR_ORDER)
            }
            //新上架
            1->{
                filterOrder.code="time"
                filterOrder.name=str
                FilterManager.addFilter(C.Dict.CAR_ORDER,filterOrder)
                filterData.code="1"
                FilterManager.addFilter(C.Dict.CAR_DESC,filterData)
            }
            //价格最低
            2->{
                filterOrder.code="price"
                filterOrder.name=str
                FilterManager.addFilter(C.Dict.CAR_ORDER,filterOrder)
                filterData.code="0"
                FilterManager.addFilter(C.Dict.CAR_DESC,filterData)
            }
            //价格最高
            3->{
                filterOrder.code="price"
                filterOrder.name=str
                FilterManager.addFilter(C.Dict.CAR_ORDER,filterOrder)
                filterData.code="1"
                FilterManager.addFilter(C.Dict.CAR_DESC,filterData)
            }
            //车龄最短
            4->{
                filterOrder.code="age"
                filterOrder.name=str
                FilterManager.addFilter(C.Dict.CAR_ORDER,filterOrder)
                filterData.code="0"
                FilterManager.addFilter(C.Dict.CAR_DESC,filterData)
            }
            //里程最少
            5->{
                filterOrder.code="mileage"
                filterOrder.name=str
                FilterManager.addFilter(C.Dict.CAR_ORDER,filterOrder)
                filterData.code="0"
                FilterManager.addFilter(C.Dict.CAR_DESC,filterData)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text=strTitle[position]
        // A hidden check image uses INVISIBLE rather than GONE, so the row keeps its layout space.
        if (checked[position]){
            holder.image.visibility=View.VISIBLE
            holder.title.setTextColor(AppManager.instance.resources.getColor(R.color.txt_check_true_color))
        }else{
            holder.image.visibility=View.INVISIBLE
            holder.title.setTextColor(AppManager.instance.resources.getColor(R.color.txt_black_color))
        }
        // Only the last row hides its divider; the else branch restores it because holders are
        // recycled across positions.
        if (position==(strTitle.size-1)){
            holder.line.visibility=View.INVISIBLE
        }else{
            holder.line.visibility=View.VISIBLE
        }

        // The click reports the position captured at bind time; selection changes only when
        // siglenChange is called.
        holder.rootView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.invoke(position,strTitle[position])
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_buycar_filter_order,parent,false))
    }

    override fun getItemCount(): Int {
        return strTitle.size
    }
}
