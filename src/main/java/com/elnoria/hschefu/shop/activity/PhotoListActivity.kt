/*
 * Shows a list of car images grouped by their type, each group as a titled three-column grid, and
 * returns the chosen image's index to the caller. onCreate reads a serialized list from the
 * "car_imgs" extra, and the outer adapter buckets it by type. Each outer row then builds an inner
 * grid adapter for its bucket. A tap in a grid passes the image URL up through both adapters'
 * listeners to the activity, which finishes with RESULT_OK and "pos".
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.CarImgBean
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.widget.MyRecycler

class PhotoListActivity : BaseActivity() {
    private val imaList: ArrayList<CarImgBean> = arrayListOf()
    override fun getLayoutResource(): Int {
        return R.layout.act_photolist
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "全部图片"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnRight).visibility = View.INVISIBLE
        val imas = intent.getSerializableExtra("car_imgs")
        if (imas != null) {
            try {
                // If the extra is not a List, the cast throws, the exception is caught, and
                // imaList stays empty.
                imaList.addAll(imas as List<CarImgBean>)
            } catch (e: Exception) {
                Toast.makeText(this, "图片数据有误，请致电我们联系，谢谢", Toast.LENGTH_SHORT).show()
            }
        }
        // This branch covers both a missing extra and a failed cast.
        if (imaList.isEmpty()) {
            TToast(this, "图片加载错误")
            finish()
        }
        findViewById<RecyclerView>(R.id.photo_list).layoutManager = LinearLayoutManager(this)
        val adapter = PhotoListActivityAdapter(imaList)
        findViewById<RecyclerView>(R.id.photo_list).adapter = adapter
        adapter.setOnItemClickListener { imgUrl ->
            // Throws NoSuchElementException when no image matches
            val position = (0..imaList.size - 1).first { imaList[it].img == imgUrl }
            // The index is put into the launching intent, which is handed back as the result data.
            setResult(Activity.RESULT_OK, intent.putExtra("pos", position))
            finish()
        }
    }


    private class PhotoListActivityAdapter(imalist: List<CarImgBean>) : RecyclerView.Adapter<PhotoListActivityAdapter.ViewHolder>() {
        class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: TextView = rootView.findViewById(R.id.title) as TextView
            var grid: MyRecycler = rootView.findViewById(R.id.list) as MyRecycler

        }

        var context: Context? = null
        /**
         * LinkedTreeMap keeps insertion order, so groups appear in the order each type first
         * occurs in the list, and keylist maps a row position to its key.
         */
        val map = LinkedTreeMap<String, MutableList<CarImgBean>>()
        val keylist: MutableList<String> = arrayOf<String>().toMutableList()
        var listener: ((String) -> Unit)? = null
        /**
         * This appends to the type's existing bucket or starts a new one, then stores the bucket
         * back under that key.
         */
        private fun addMap(str: String, carImgBean: CarImgBean) {
            var list = map[str]
            if (list == null)
                list = mutableListOf()
            list.add(carImgBean)
            map[str] = list
        }

        fun setOnItemClickListener(listener: (String) -> Unit) {
            this.listener = listener
        }

        /**
         * Grouping is done once at construction, and keylist copies map.keys in the same order, so
         * its size always equals getItemCount.
         */
        init {
            imalist.forEach { addMap(it.type, it) }
            map.keys.forEach {
                keylist.add(it)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = keylist[position]
            val adapter = PhotoGridListAdapter(map[keylist[position]])
            // Every bind creates a fresh grid adapter and layout manager. The context used here
            // was cached in onCreateViewHolder, which runs before any bind.
            holder.grid.layoutManager = GridLayoutManager(context, 3)
            holder.grid.adapter = adapter
            // The image URL is forwarded to the activity's listener, and a tap is ignored while no
            // listener is set.
            adapter.setOnItemClickListener {
                listener?.invoke(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            if (context == null) context = parent?.context
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_photo_all_list_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return map.size
        }

    }

    /**
     * This inner adapter renders one type's images, and a null list shows zero cells.
     */
    internal class PhotoGridListAdapter(var imaList: List<CarImgBean>?) : RecyclerView.Adapter<PhotoGridListAdapter.ViewHolder>() {
        var context: Context? = null
        var listener: ((String) -> Unit)? = null
        fun setOnItemClickListener(listener: (String) -> Unit) {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = imaList!![position]
            ImageUtil.loadIma(context, data.img, holder.image, ImageUtil.TYPE_1_5)
            // The click handler captures this bind's data, so a recycled holder gets the URL of
            // its newest item.
            holder.rootView.setOnClickListener {
                // This catches exceptions thrown by the listener chain, including the activity's
                // failed lookup, and shows a toast instead.
                try {
                    listener?.invoke(data.img)
                } catch (e: Exception) {
                    Toast.makeText(context, "图片数据有误，请致电我们联系，谢谢", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            if (context == null) context = parent?.context
            val view = LayoutInflater.from(context).inflate(R.layout.layout_photolist_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return imaList?.size ?: 0
        }

        class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var image: ImageView

            init {
                image = rootView.findViewById(R.id.ima) as ImageView
            }
        }

    }

}
