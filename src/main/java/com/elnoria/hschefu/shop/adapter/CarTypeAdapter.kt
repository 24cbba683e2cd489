/*
 * Shows a fixed set of four car-category cards. Each card takes the entries at the same index from
 * strTitle, strContent and imas. Tapping a card passes its title string, rather than its position,
 * to the listener registered with setOnItemClickListener.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.shop.R

class CarTypeAdapter : RecyclerView.Adapter<CarTypeAdapter.ViewHolder>() {

    var listener: ((String) -> Unit)? = null
    fun setOnItemClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    /**
     * These three arrays are parallel, so they must keep the same order and length, and that
     * length must match getItemCount.
     */
    val strTitle = arrayOf("最新上架", "练手车", "准新车", "SUV")
    val strContent = arrayOf("好车不容错过", "高性价比", "一年两万公里", "轻松出行")

    val imas = arrayOf<Int>(R.mipmap.car1, R.mipmap.car2, R.mipmap.car3, R.mipmap.car4)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = strTitle[position]
        holder.content.text = strContent[position]
        holder.image.setImageResource(imas[position])
        holder.rootView.setOnClickListener {
            // Callers identify the tapped category by this title text, so changing a title also
            // changes what the listener receives.
            listener?.invoke(strTitle[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_cartype, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is hardcoded, so shortening any of the arrays would make onBindViewHolder
        // index past its end.
        return 4
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var title: TextView = rootView.findViewById(R.id.title) as TextView
        var content: TextView = rootView.findViewById(R.id.content) as TextView
        var image: ImageView = rootView.findViewById(R.id.image) as ImageView
    }
}
