/*
 * Shows the car images passed in the intent as a swipeable pager with a horizontal thumbnail strip
 * below it, and keeps the title, the "n/total" counter, the current page and the highlighted
 * thumbnail in step. onCreate reads the start index and the image list, closes the screen if the
 * list is empty, then sets up the toolbar and a button that opens PhotoListActivity. initdata
 * connects the pager and the strip through one PhotoListAdapter. Swiping moves the strip, tapping
 * a thumbnail moves the pager, and a result from PhotoListActivity also picks the page.
 */
package com.elnoria.hschefu.shop.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.adapter.CarImaRollBannerAdapter
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.CarImgBean
import com.elnoria.hschefu.shop.util.ImageUtil

class PhotoActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.act_photo
    /**
     * Start index from the "pos" extra, default 0; it is both the first page shown and the first
     * highlighted thumbnail.
     */
    var pos = 0
    private var imaList: ArrayList<CarImgBean> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pos = intent.getIntExtra("pos", 0)
        val imgs = intent.getSerializableExtra("car_imgs")
        if (imgs != null) {
            try {
                // If the extra is not a List, the cast throws and the toast shows; the list then
                // stays empty, so the next check closes the screen.
                imaList.addAll((imgs as List<CarImgBean>))
            } catch (e: Exception) {
                Toast.makeText(this, "图片数据有误，请致电我们联系，谢谢", Toast.LENGTH_SHORT).show()
            }
        }
        // Finishing here, before any view is touched, keeps the imaList[pos] reads below from
        // running on an empty list.
        if (imaList.isEmpty()) {
            TToast(this, "图片加载错误")
            finish()
            return
        }
        findViewById<TextView>(R.id.title_label).text = imaList[pos]
                .name
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.btnRight).text = "全部图片"
        // The counter is one-based: pos 0 of 5 images shows "1/5".
        findViewById<TextView>(R.id.banner_num).text = "${pos + 1}/${imaList.size}"
        findViewById<Button>(R.id.btnRight).setOnClickListener {
            startActivityForResult(
                    Intent(this, PhotoListActivity::class.java).putExtra("car_imgs", imaList), 1000)
        }
        initdata()
    }

    private fun initdata() {
        // One adapter instance serves both the strip and the page listener, so a check() from
        // either side moves the same highlight.
        val adapter = PhotoListAdapter(imaList)
        findViewById<ViewPager>(R.id.photo_pager).adapter = CarImaRollBannerAdapter(imaList)
        findViewById<ViewPager>(R.id.photo_pager).currentItem = pos
        findViewById<ViewPager>(R.id.photo_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This runs for swipes and also whenever currentItem is set to a different page, so
            // thumbnail taps and the returned result update the labels here too.
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.banner_num).text = "${position + 1}/${imaList.size}"
                findViewById<TextView>(R.id.title_label).text = imaList[position].name
                adapter.check(position)
                //smoothScrollToPosition
                findViewById<RecyclerView>(R.id.photo_list).smoothScrollToPosition(position)
            }
        })
        findViewById<RecyclerView>(R.id.photo_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.photo_list).adapter = adapter
        adapter.setOnItemClickListener {
            findViewById<TextView>(R.id.title_label).text = imaList[it].name
            findViewById<TextView>(R.id.banner_num).text = "${it + 1}/${imaList.size}"
            findViewById<ViewPager>(R.id.photo_pager).currentItem = it
        }
        // The listener is attached after currentItem is set, so the first page never reaches
        // onPageSelected; this step scrolls and highlights it by hand.
        findViewById<RecyclerView>(R.id.photo_list).smoothScrollToPosition(pos)
        adapter.check(pos)
    }

    class PhotoListAdapter(private var imaList: List<CarImgBean>) : RecyclerView.Adapter<PhotoListAdapter.ViewHolder>() {
        /**
         * Holds the index of the highlighted thumbnail; it starts outside the valid indices, so no
         * item shows the marker until check is first called.
         */
        private var selectedPosition = -5
        var listener: ((Int) -> Unit)? = null
        fun setOnItemClickListener(listener: (Int) -> Unit) {
            this.listener = listener
        }

        /**
         * Rebinds only the old row and the new row, so the marker moves without redrawing the
         * whole strip.
         */
        fun check(position: Int) {
            notifyItemChanged(selectedPosition)
            selectedPosition = position
            notifyItemChanged(selectedPosition)
        }

        override fun onBindViewHolder(holder: PhotoActivity.PhotoListAdapter.ViewHolder, position: Int) {
            holder.apply {
                val path: String = imaList[position]
                        .img + "/resize,m_lfit,h_300,w_300"
                ImageUtil.loadIma(context, path, image, ImageUtil.TYPE_1_5)
                // A tap highlights the thumbnail first and then reports its index, and
                // PhotoActivity's listener moves the pager to it.
                rootView.setOnClickListener {
                    check(position)
                    listener?.invoke(position)
                }

                // Both branches set visibility because a recycled holder keeps the marker state of
                // the row it showed before.
                if (selectedPosition == position) {
                    selected.visibility = View.VISIBLE
                } else {
                    selected.visibility = View.GONE
                }
            }
        }

        /**
         * Taken from the first parent seen and reused for inflating rows and for loading images.
         */
        var context: Context? = null
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            if (context == null)
                context = parent?.context
            val view = LayoutInflater.from(context).inflate(R.layout.layout_photolist_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return imaList.size
        }

        class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var image: ImageView = rootView.findViewById<View>(R.id.ima) as ImageView
            var selected: View = rootView.findViewById(R.id.iv_selected)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Null data leaves the page unchanged; otherwise the "pos" extra (default 0) picks the
        // page, and the listener then updates the title and the highlight.
        if (data != null) {
            findViewById<TextView>(R.id.banner_num).text = "${data.getIntExtra("pos", 0) + 1}/${imaList.size}"
            findViewById<ViewPager>(R.id.photo_pager).currentItem = data.getIntExtra("pos", 0)
        }
    }
}
