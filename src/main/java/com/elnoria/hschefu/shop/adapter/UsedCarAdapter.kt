/*
 * Binds a list of article beans to RecyclerView rows. Each row shows a title, a reader count and
 * the first image, and a tap passes that row's bean to the listener given to
 * setOnItemClickListener.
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
import com.elnoria.hschefu.shop.bean.ArticlebBean
import com.elnoria.hschefu.shop.util.ImageUtil

class UsedCarAdapter(var list: List<ArticlebBean>?)
    : RecyclerView.Adapter<UsedCarAdapter.ViewHolder>() {

    var listener:((ArticlebBean)->Unit)?=null


    fun setOnItemClickListener(listener:(ArticlebBean)->Unit){
       this.listener=listener
    }
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_readcaritem, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        list?.apply {
            holder!!.apply {
                // The divider is hidden only on the last row. With five items, position 4 gives
                // 4+1==5, so that row's divider becomes invisible.
                line?.visibility = if(position+1==list?.size) View.INVISIBLE else View.VISIBLE
                title?.text=list!![position].article_title
                browsecount?.text=list!![position].article_reader.toString()
                // Only the first entry of article_img is loaded, so each bean needs at least one
                // image.
                ImageUtil.loadIma(AppManager.getInstance(),list!![position].article_img[0],readcaritempic,ImageUtil.TYPE_1_5)



                rootView.setOnClickListener{
                    // The position used here is the one captured when the row was bound. If no
                    // listener is set, the tap does nothing.
                    listener?.let { it(list!![position]) }

                }
            }
        }

    }

    override fun getItemCount(): Int {
        // A null list reports four rows. onBindViewHolder then skips binding, so those rows keep
        // the inflated layout unchanged.
        return list?.size?:4
    }

    class ViewHolder(val rootView:View) : RecyclerView.ViewHolder(rootView) {
        var title:TextView?=rootView.findViewById(R.id.articletitle) as TextView
        var line:View?=rootView.findViewById(R.id.line)
        var browsecount:TextView?=rootView.findViewById(R.id.browsecount) as TextView
        var readcaritempic:ImageView?=rootView.findViewById(R.id.readcaritempic) as ImageView
    }
}
