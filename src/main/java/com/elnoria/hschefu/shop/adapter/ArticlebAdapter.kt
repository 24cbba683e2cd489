/*
 * Binds ArticlebBean records into a RecyclerView with two row layouts: items whose article_display
 * is "3" get a three-image layout, and every other item gets a single-image layout.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching holder and records the
 * parent's context, and onBindViewHolder dispatches on the holder's class to Bind3View or
 * Bind1View. Both binders fill the title, a minute-precision timestamp and the reader count, load
 * images through ImageUtil and route row clicks to the lambda set by setOnItemClickListener.
 */
package com.elnoria.hschefu.shop.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.bean.ArticlebBean
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.TimeUtils
import org.jetbrains.anko.AnkoLogger

class ArticlebAdapter(var list:List<ArticlebBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger {
    var context : Context? = null
    var listener: ((ArticlebBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (ArticlebBean) -> Unit){
        this.listener = listener
    }

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; only their
     * being distinct matters.
     */
    val TYPE_3_IMG = 1000
    val TYPE_1_IMG = 1500

    class Img3Holder(val rootView:View):RecyclerView.ViewHolder(rootView){
        var title : TextView = rootView.findViewById(R.id.title) as TextView
        var ima1 : ImageView = rootView.findViewById(R.id.ima1) as ImageView
        var ima2 : ImageView = rootView.findViewById(R.id.ima2) as ImageView
        var ima3 : ImageView = rootView.findViewById(R.id.ima3) as ImageView
        var time : TextView = rootView.findViewById(R.id.time) as TextView
        var reader : TextView = rootView.findViewById(R.id.reader) as TextView
    }

    class Img1Holder(val rootView:View):RecyclerView.ViewHolder(rootView){
        var title : TextView = rootView.findViewById(R.id.title) as TextView
        var ima1 : ImageView = rootView.findViewById(R.id.ima1) as ImageView
        var time : TextView = rootView.findViewById(R.id.time) as TextView
        var reader : TextView = rootView.findViewById(R.id.reader) as TextView
    }

    override fun getItemViewType(position: Int): Int {
        return if (list[position].article_display == "3") TYPE_3_IMG else TYPE_1_IMG
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Stored for the ImageUtil calls in the bind methods.
        context = parent?.context
        var holder : RecyclerView.ViewHolder
        if (viewType == TYPE_3_IMG){
            var view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_info_3,parent,false)
            holder = Img3Holder(view)
        }else{
            var view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_info_1,parent,false)
            holder = Img1Holder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Dispatch is on the holder's class, which matches the view type because
        // onCreateViewHolder creates only these two classes.
        if (holder is Img3Holder){
            Bind3View(holder, position)
        }else if (holder is Img1Holder){
            Bind1View(holder, position)
        }
    }
   private fun Bind3View(holder:Img3Holder,position: Int){
        holder.title.setText(list[position].article_title)
        // The timestamp is reparsed from second precision to minute precision, dropping the
        // seconds field.
        holder.time.setText(TimeUtils.dateFormat(list[position].article_ot, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"))
        holder.reader.setText(list[position].article_reader.toString())
        // Loads as many images as the record has, up to three, in order; with two images only ima1
        // and ima2 receive a load.
        var num = list[position].article_img.size
        if (num >= 1)
            ImageUtil.loadIma(context, list[position].article_img[0], holder.ima1,ImageUtil.TYPE_1_3)
        if (num >= 2)
            ImageUtil.loadIma(context, list[position].article_img[1], holder.ima2,ImageUtil.TYPE_1_3)
        if (num >= 3)
            ImageUtil.loadIma(context, list[position].article_img[2], holder.ima3,ImageUtil.TYPE_1_3)
        // The click lambda captures the position at bind time and looks the record up again when
        // clicked.
        holder.rootView.setOnClickListener {
            listener?.invoke(list[position])
        }
    }

    private fun Bind1View(holder: Img1Holder, position: Int) {
        holder.title.setText(list[position].article_title)
        holder.time.setText(TimeUtils.dateFormat(list[position].article_ot, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"))
        holder.reader.setText(list[position].article_reader.toString())
        // Only the first image is used in this layout, and an empty list skips loading.
        if (list[position].article_img != null && list[position].article_img.size > 0){
            ImageUtil.loadIma(context, list[position].article_img[0], holder.ima1,ImageUtil.TYPE_1_3)
        }
        holder.rootView.setOnClickListener {
            listener?.invoke(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
