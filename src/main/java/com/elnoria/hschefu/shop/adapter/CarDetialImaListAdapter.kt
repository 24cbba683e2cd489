/*
 * Shows at most the first six car images as clickable thumbnails and reports the tapped index. The
 * Context used to load images is taken from the parent in the first onCreateViewHolder call.
 * RecyclerView calls onCreateViewHolder before any bind, so the context is set before it is used.
 */
package com.elnoria.hschefu.shop.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CarImgBean
import com.elnoria.hschefu.shop.util.ImageUtil

class CarDetialImaListAdapter(val list: List<CarImgBean>) : RecyclerView.Adapter<CarDetialImaListAdapter.ViewHolder>() {

    /**
     * Filled lazily from the first parent and kept for every later load.
     */
    private var context: Context? =null
    private var listener: ((Int) -> Unit)? = null
    /**
     * Filled once in init, so later changes to list are not reflected. For example, 10 images give
     * 6 rows and an empty list gives none.
     */
    private val shownList: MutableList<CarImgBean> = arrayListOf()

    /**
     * Images past the sixth are never shown.
     */
    init {
        // only the first six images are shown
        shownList.addAll(list.take(6))
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageUtil.loadIma(context, shownList.get(position).img, holder.ima, ImageUtil.TYPE_1_5)

        holder.rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This index into shownList equals the index in list, since the first six are
                // copied in order.
                listener?.invoke(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        if (context==null){
            context=parent?.context
        }
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_cardetial_imalist_item, parent, false))
    }

    override fun getItemCount(): Int {
        return shownList.size
    }
}
