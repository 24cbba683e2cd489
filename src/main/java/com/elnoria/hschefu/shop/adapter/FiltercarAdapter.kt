/*
 * Shows a fixed list of 16 car filter labels and reports the tapped label and its index through
 * listener. The labels come from strTitle in order, and imas supplies the icons. strTitle indexes
 * 8 to 14 map to imas indexes 0 to 6 as a logo, and index 15 uses imas[7] in a separate image
 * view.
 */
package com.elnoria.hschefu.shop.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.shop.R

class FiltercarAdapter : RecyclerView.Adapter<FiltercarAdapter.ViewHolder>() {

    var listener: ((String, Int) -> Unit)? = null

    /**
     * getItemCount returns this array's size, so each label is one row. The icon branches in
     * onBindViewHolder assume that the last index is 15.
     */
    val strTitle = arrayOf("5万以下", "5-10万", "10-15万", "15万以上", "两厢轿车", "三厢轿车", "跑车", "SUV", "别克", "奔驰", "斯柯达", "本田", "宝马", "奥迪", "雪佛兰", "全部")
    val imas = arrayOf(R.drawable.bieke, R.drawable.benchi, R.drawable.sikeda, R.drawable.bentian, R.drawable.baoma, R.drawable.aodi, R.drawable.xuefulan, R.mipmap.type_pic)

    fun setOnItemClickListener(listener: (String, Int) -> Unit) {
        this.listener = listener
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var logo: ImageView = rootView.findViewById(R.id.ic_ima) as ImageView
        var content: TextView = rootView.findViewById(R.id.content) as TextView
        var image: ImageView = rootView.findViewById(R.id.ic_all) as ImageView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Brand entries (from index 8 on, except the last) show a logo
        if (position >= 8 && position != 15) {
            holder.logo.visibility = View.VISIBLE
            holder.logo.setImageResource(imas[position - 8])
        } else {
            holder.logo.visibility = View.GONE
        }
        if (position == 15) {
            holder.image.visibility = View.VISIBLE
            holder.image.setImageResource(imas[7])
        } else {
            holder.image.visibility = View.GONE
        }
        holder.content.text = strTitle[position]
        // The position captured here is the bound one, and it is passed along with its label.
        holder.rootView.setOnClickListener {
            listener?.invoke(strTitle[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_filtercar, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return strTitle.size
    }
}
