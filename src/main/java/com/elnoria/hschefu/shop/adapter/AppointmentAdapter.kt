/*
 * Binds a nullable list of CarResume records into appointment rows, each showing an image, a
 * title, a summary line and two prices. onCreateViewHolder inflates the row and keeps the parent's
 * context as an Activity, and onBindViewHolder later hands it to the image loaders, so binding
 * relies on creation having run first. A click on a row passes its record to the lambda set
 * through setOnItemClickListener.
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

class AppointmentAdapter(var list: List<CarResume>?):RecyclerView.Adapter<AppointmentAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder and used for image loading during binding.
     */
    private var act : Activity? = null
    var listener: ((CarResume) -> Unit)? = null

    fun setOnItemClickListener(listener: (CarResume) -> Unit){
        this.listener = listener
    }

    class ViewHolder(val rootView : View):RecyclerView.ViewHolder(rootView){
        var ima : ImageView = rootView.findViewById(R.id.ima) as ImageView
        var textTitle : TextView = rootView.findViewById(R.id.text_title) as TextView
        var textContent : TextView = rootView.findViewById(R.id.text_content) as TextView
        var textNewprice : TextView = rootView.findViewById(R.id.text_newprice) as TextView
        var textOldprice : TextView = rootView.findViewById(R.id.text_oldprice) as TextView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textTitle.setText(list!![position].car_detail_name)
        // The summary line is built from registration month, mileage and city, and each part is
        // added only when present; both price labels keep this placeholder text when their price
        // is 0.
        var str:StringBuffer = StringBuffer()
        var newPrice = "未知"
        var carPrice = "未知"
        list!![position].also{ car ->
            car.car_reg_date?.let {
                // The registration date is reparsed from year-month-day to year-month, dropping
                // the day, and is followed by a fixed suffix and a slash.
                str.append("${
                TimeUtils.dateFormat(car.car_reg_date, "yyyy-MM-dd", "yyyy-MM")}上牌/")
            }
            if (car.car_mileage != 0){
                str.append("${StringUtils.formatMileage(car.car_mileage)}万公里/")
            }
            car.car_city?.let {
                // Spaces are stripped before the city lookup in DBManager; a null result appends
                // nothing.
                var s = car.car_city!!.replace(" ","")
                var temp_s = DBManager.getInstance(AppManager.instance).getCityName(s)
                str.append(temp_s ?: "")
            }
            if (car.car_detail_price != 0){
                var per = StringUtils.formatPrice(car.car_detail_price)
                newPrice = """$per""" + "万"
                holder.textNewprice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }else{
                newPrice = "来电咨询"
                // Flags are reset to 0 because rows are recycled, and a row that once showed a
                // struck-through price would otherwise keep it.
                holder.textNewprice.paint.flags  = 0
            }
            if (car.car_price != 0){
                var per = StringUtils.formatPrice(car.car_price)
                carPrice = """$per""" + "万"
            }
            car.car_img?.let {
                var url: String = car.car_img!!.img
                url += "/resize,m_lfit,h_300,w_300"
                ImageUtil.loadIma(act, url, holder.ima, ImageUtil.TYPE_1_3)
            } ?: Glide.with(act!!).clear(holder.ima)
        }

        holder.textContent.setText(str)
        holder.textNewprice.setText(newPrice)
        holder.textOldprice.setText(carPrice)
        holder.rootView.setOnClickListener {
            listener?.invoke(list!![position])
        }
    }

    override fun getItemCount(): Int {
       // Returning 0 for a null list means onBindViewHolder is never called then, which is what
       // lets its list!! dereferences hold.
       return if (list != null) list!!.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        act = parent?.context as Activity
        var view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_appointment,parent,false)
        return ViewHolder(view)
    }
}
