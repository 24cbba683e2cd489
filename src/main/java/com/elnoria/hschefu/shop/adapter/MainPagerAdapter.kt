/*
 * Binds a nullable list of CarResume records to rows that show a title, a summary line, two prices
 * and a thumbnail, and passes a tapped record to listener. The summary joins the registration
 * month, the mileage and a city name looked up through DBManager, and each part is added only when
 * its field is set. act is captured in onCreateViewHolder from the parent's context and is used in
 * onBindViewHolder to load or clear images, so binding relies on a holder having been created
 * first.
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

class MainPagerAdapter(var list: List<CarResume>?) : RecyclerView.Adapter<MainPagerAdapter.ViewHolder>() {

    /**
     * This is set on every onCreateViewHolder call. The cast there throws unless the parent's
     * context is an Activity.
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
        var newPrice: String?
        var oldPrice: String? = "未知"
        var content = StringBuffer()

        if (list!![position].car_reg_date != null) {
            // TimeUtils.dateFormat receives the stored date with the input pattern yyyy-MM-dd and
            // the output pattern yyyy-MM.
            content.append(TimeUtils.dateFormat(list!![position].car_reg_date, "yyyy-MM-dd", "yyyy-MM") + "上牌/")
        }
        if (list!![position].car_mileage != 0)
            content.append(StringUtils.formatMileage(list!![position].car_mileage) + "万公里/")

        if (list!![position].car_city != null) {
            var car_city = list!![position].car_city!!
            // Spaces are removed before the city lookup, and a null name adds nothing to the
            // summary.
            car_city = car_city.replace(" ", "")
            val temp_s = DBManager.getInstance(AppManager.getInstance()).getCityName(car_city)
            content.append("" + (temp_s ?: ""))
        }

        if (list!![position].car_detail_price != 0) {
            newPrice = StringUtils.formatPrice(list!![position].car_detail_price) + "万"
            // Strike-through is set when car_detail_price is nonzero and the flags are reset to 0
            // otherwise. Setting them in both branches keeps a recycled holder from carrying over
            // the previous row's paint.
            holder.textNewprice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.textNewprice.paint.flags = 0
            newPrice = "来电咨询"
        }
        if (list!![position].car_price != 0)
            oldPrice = StringUtils.formatPrice(list!![position].car_price) + "万"

        if (list!![position].car_img != null) {
            var url = list!![position].car_img!!.img
            // Resize parameters are appended to the stored image URL before it is loaded with the
            // TYPE_1_3 option.
            url += "/resize,m_lfit,h_300,w_300"
            ImageUtil.loadIma(act, url, holder.ima, ImageUtil.TYPE_1_3)
        } else {
            // With no image, clearing removes any picture left over from a recycled row.
            Glide.with(act!!).clear(holder.ima)
        }

        holder.textContent.text = content
        holder.textNewprice.text = newPrice
        holder.textOldprice.text = oldPrice

        holder.rootView.setOnClickListener {
            listener?.invoke(list!![position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        act = parent?.context as Activity
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_mainpager, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return if (list != null) list!!.size else 0
    }
}
