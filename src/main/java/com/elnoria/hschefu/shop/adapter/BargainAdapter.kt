/*
 * Binds a nullable list of CarResume records into item_bargain rows of a RecyclerView. Each row
 * shows a title, a slash-joined summary of registration month, mileage and city, two price labels
 * and a thumbnail. The hosting Activity is captured in onCreateViewHolder and reused by
 * onBindViewHolder for image loading, so binding relies on RecyclerView creating a holder before
 * it binds one. Row taps pass the bound record to the optional listener.
 */
package com.elnoria.hschefu.shop.adapter

import android.app.Activity
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.CarResume
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.util.TimeUtils

/**
 * 特价适配
 */
class BargainAdapter(var list: List<CarResume>?) : RecyclerView.Adapter<BargainAdapter.ViewHolder>() {
    /**
     * Overwritten on every onCreateViewHolder from the parent's context; a parent whose context is
     * not an Activity makes that cast throw.
     */
    private var act: Activity? = null
    var listener: ((CarResume) -> Unit)? = null

    fun setOnItemClickListener(listener: (CarResume) -> Unit) {
        this.listener = listener
    }
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
        var textTitle: TextView = rootView.findViewById(R.id.text_title) as TextView
        var textContent: TextView = rootView.findViewById(R.id.text_content) as TextView
        var textNewprice: TextView = rootView.findViewById(R.id.text_newprice) as TextView
        var textOldprice: TextView = rootView.findViewById(R.id.text_oldprice) as TextView

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textTitle.text = list!![position].car_detail_name
        // Segments are appended in a fixed order; a null date, zero mileage or null city simply
        // leaves that segment out, and only the date and mileage segments end with a slash.
        val str = StringBuffer()
        val newPrice: String
        var carPrice = "未知"
        val carResume = list!![position]
        if (carResume.car_reg_date != null) {
            str.append(TimeUtils.dateFormat(carResume.car_reg_date, "yyyy-MM-dd", "yyyy-MM") + "上牌/")
        }

        if (carResume.car_mileage != 0) {
            str.append(StringUtils.formatMileage(carResume.car_mileage) + "万公里/")
        }
        if (carResume.car_city != null) {
            // Spaces are stripped before the database lookup; when getCityName returns null the
            // segment is empty rather than the text "null".
            val s = carResume.car_city.replace(" ", "")
            val tempS = DBManager.getInstance(AppManager.getInstance()).getCityName(s)
            str.append("" + (tempS ?: ""))
        }
        //原价
        if (carResume.car_detail_price != 0) {
            newPrice = StringUtils.formatPrice(carResume.car_detail_price) + "万"
            // The flag is set or reset on every bind because holders are recycled; without the
            // reset branch, a row with no detail price could keep the strike-through from an
            // earlier row.
            holder.textNewprice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.textNewprice.paint.flags = 0
            newPrice = "来电咨询"
        }

        if (carResume.car_price != 0) {
            carPrice = StringUtils.formatPrice(carResume.car_price) + "万"
        }

        if (list!![position].car_img != null) {
            var url = list!![position].car_img.img
            // A fixed resize suffix is appended to the stored image URL before it is handed to
            // ImageUtil.
            url += "/resize,m_lfit,h_300,w_300"
            ImageUtil.loadIma(act, url, holder.ima, ImageUtil.TYPE_1_3)
        } else {
            // Clearing Glide on a null image stops a recycled ImageView from keeping the previous
            // row's picture.
            Glide.with(act!!).clear(holder.ima)
        }

        holder.textContent.text = str
        holder.textNewprice.text = newPrice
        holder.textOldprice.text = carPrice
        // The lambda captures the bind-time position and reads the list again when the row is
        // tapped.
        holder.rootView.setOnClickListener {
            listener?.invoke(list!![position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        act = parent?.context as Activity
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_bargain, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list?.size ?: 0
}
