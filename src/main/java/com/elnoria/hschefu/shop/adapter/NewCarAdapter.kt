/*
 * Shows a fixed list of new-car ads in a RecyclerView, one row per NewCarAdBean, with image, name,
 * ad text and a formatted price. The constructor copies the given beans into a private list that
 * nothing else changes, so rows, count and clicks all read from that snapshot. One listener, set
 * through setOnItemClickListener or the public property, receives the bean whose reserve button
 * was tapped.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.NewCarAdBean
import com.elnoria.hschefu.shop.util.StringUtils

class NewCarAdapter(aList: ArrayList<NewCarAdBean>) : RecyclerView.Adapter<NewCarAdapter.ViewHolder>() {
    var listener: ((NewCarAdBean) -> Unit)? = null
    /**
     * Private copy filled once in init, so later changes to the caller's list never reach the
     * adapter.
     */
    private var list = ArrayList<NewCarAdBean>()

    init {
        list.addAll(aList)
    }

    fun setOnItemClickListener(listener: (NewCarAdBean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): NewCarAdapter.ViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_car_ad, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewCarAdapter.ViewHolder, position: Int) {
        // the image field holds a drawable resource id as text
        holder.img.setImageResource(list[position].img.toInt())
        holder.name.text = list[position].name
        holder.ad.text = list[position].ad
        // The unit suffix is appended after formatPrice's result, so the row shows the formatted
        // number followed by the unit.
        holder.price.text = StringUtils.formatPrice(list[position].price) + "万"

        // The lambda captures this bind's position; with no listener set, a tap does nothing.
        holder.reserve_btn.setOnClickListener { listener?.invoke(list[position]) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var img: ImageView = rootView.findViewById(R.id.img) as ImageView
        var name: TextView = rootView.findViewById(R.id.name) as TextView
        var ad: TextView = rootView.findViewById(R.id.ad) as TextView
        var price: TextView = rootView.findViewById(R.id.price) as TextView
        var reserve_btn: RelativeLayout = rootView.findViewById(R.id.reserve_btn) as RelativeLayout
    }
}
