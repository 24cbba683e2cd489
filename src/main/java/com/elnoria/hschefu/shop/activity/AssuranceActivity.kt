/*
 * Shows a service-assurance screen as a list whose first row is a banner image from an ad request
 * and whose other four rows are fixed icon, title and text entries. onCreate sets the banner
 * height on the adapter, attaches it, starts the banner request and hides the title bar. A scroll
 * listener then fades the title bar background in with the scroll distance and shows the title
 * text once that distance passes 255. The activity and its adapter share baseHeight and bannerUrl.
 * baseHeight must be set before rows are created, and bannerUrl only takes effect after the
 * adapter is notified.
 */
package com.elnoria.hschefu.shop.activity

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.ADBean
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.util.ImageUtil
import retrofit2.Call

/**
 * 服务保障
 */
class AssuranceActivity : BaseActivity() {
    private var adapter: AssuranceAdapter = AssuranceAdapter()

    override fun getLayoutResource(): Int {
        return R.layout.act_assurance
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }

        // 指定布局
        val mRecyclerView: RecyclerView = findViewById(R.id.assureance_list)
        // 创建布局管理
        val mLayoutManager = LinearLayoutManager(this)
        // 设置布局管理器
        mRecyclerView.layoutManager = mLayoutManager

        // This is set before the adapter is attached so that onCreateViewHolder already sees it
        // when it builds the banner row.
        adapter.baseHeight = ImageUtil.checkHeight(this, 750, 430)
        findViewById<RecyclerView>(R.id.assureance_list).adapter = adapter

        getBanner()

        findViewById<FrameLayout>(R.id.title_layout).background?.mutate()?.alpha = 0
        findViewById<FrameLayout>(R.id.title_layout).background?.mutate()?.alpha = 0
        findViewById<TextView>(R.id.toolbar_title).visibility = View.INVISIBLE

        findViewById<RecyclerView>(R.id.assureance_list).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager: LinearLayoutManager? = recyclerView?.layoutManager as LinearLayoutManager?
                var firstPosition: Int? = layoutManager?.findFirstVisibleItemPosition()

                var firstPositionView: View? = layoutManager?.findViewByPosition(firstPosition!!)

                var itemHeight: Int? = firstPositionView?.height

                // Gives an estimate of scroll distance in pixels. For example, first visible
                // position 0 with top -100 gives 0*h+100 = 100. Position 1, 200 px tall, with top
                // -50 gives 1*200+50 = 250.
                var scrollY = firstPosition!! * itemHeight!! - firstPositionView?.top!!

                // 标题栏随滚动距离渐显
                if (scrollY <= 0) {
                    findViewById<FrameLayout>(R.id.title_layout).background?.mutate()?.alpha = 0
                    findViewById<TextView>(R.id.toolbar_title).visibility = View.INVISIBLE
                } else if (1 <= scrollY && scrollY <= 255) {
                    findViewById<FrameLayout>(R.id.title_layout).background?.mutate()?.alpha = scrollY
                    findViewById<TextView>(R.id.toolbar_title).visibility = View.INVISIBLE
                } else {
                    findViewById<FrameLayout>(R.id.title_layout).background?.mutate()?.alpha = 255
                    findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun getBanner() {
        var call = ApiService.getInstance().getAd("H")
        call.enqueue(object : BaseCallBack<Resps<List<ADBean>>>(){
            override fun onSuccess(response: Resps<List<ADBean>>) {
                super.onSuccess(response)

                // Only the first ad's image is used, and an empty list leaves the banner
                // unchanged.
                var adBeans: List<ADBean> = response.data
                if (adBeans.isNotEmpty()){
                    adapter.bannerUrl = adBeans[0].ad_img
                    // This rebinds every row, which reloads the banner from the new bannerUrl.
                    adapter.notifyDataSetChanged()

                    // The rebind can reset the title bar's look. It is made transparent again only
                    // when the list is still at the top, so that a bar the user has already faded
                    // in by scrolling stays as it is.
                    if (findViewById<RecyclerView>(R.id.assureance_list).computeVerticalScrollOffset() <= 0) {
                        findViewById<FrameLayout>(R.id.title_layout).background?.mutate()?.alpha = 0
                    }
                }
            }

            override fun onFailure(call: Call<Resps<List<ADBean>>>?, t: Throwable?) {
                super.onFailure(call, t)
            }
        })
    }

    /**
     * Shows exactly five rows. Position 0 is the banner and positions 1 to 4 are fixed entries.
     */
    private class AssuranceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Taken from the parent in onCreateViewHolder. onBindViewHolder then uses it to load the
         * banner image.
         */
        var context: Context? = null
        /**
         * strTitle, strContent and strIma are indexed directly by adapter position, so each needs
         * at least getItemCount() entries. Index 0 belongs to the banner row.
         */
        private val strTitle = arrayOf("", "车源保障", "检测保障", "价格透明", "售后保障")
        private val strContent = arrayOf(
                "",
                "专业评估师上门验车,严格把控质量",
                "所有车辆均通过249项专业检测,确保无火烧，无泡水,无重大事故",
                "免费陪同看车,权威价格指导,双方当面谈价格,不赚取任何差价",
                "14天可退车,1年2万公里质保,提供交易担保,全程代办过户"
        )
        private val strIma = arrayOf(
                R.mipmap.ass_1,
                R.mipmap.ass_2,
                R.mipmap.ass_3,
                R.mipmap.ass_4,
                R.mipmap.ass_5
        )
        /**
         * A value of 0 keeps the banner image's layout height from the XML.
         */
        var baseHeight: Int = 0
        /**
         * Read at bind time, so a change needs a notify call before it shows.
         */
        var bannerUrl: String? = ""
        private val viewTypeImage: Int = 1000
        private val viewTypeItem: Int = 2000

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) viewTypeImage else viewTypeItem
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            context = parent?.context
            if (viewType == viewTypeImage) {
                // Uses the parent's context and falls back to the stored one only when the parent
                // is null.
                var view = LayoutInflater.from(parent?.context ?: context)
                        .inflate(R.layout.layout_assure_ima, parent, false)

                var viewHolder = ViewHolder(view)

                // Applies the height computed by the activity to the banner image only.
                if (baseHeight != 0) {
                    val params = viewHolder.ima.layoutParams
                    params.height = baseHeight
                    viewHolder.ima.layoutParams = params
                }

                return viewHolder
            }

            val view = LayoutInflater.from(parent?.context ?: context)
                    .inflate(R.layout.layout_assure_list_item, parent, false)

            return ViewHolder2(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            if (holder is ViewHolder) {
                ImageUtil.loadIma(context, bannerUrl, holder.ima, ImageUtil.TYPE_1_3)
            } else if (holder is ViewHolder2) {
                holder.ima.setBackgroundResource(strIma[position])
                holder.textTitle.text = strTitle[position]
                holder.textContent.text = strContent[position]

                // Alternates row backgrounds: positions 2 and 4 get ash_parameter, while 1 and 3
                // get the light background.
                if (position % 2 == 0) {
                    holder.layoutview.setBackgroundResource(R.color.ash_parameter)
                } else {
                    holder.layoutview.setBackgroundResource(android.R.color.background_light)
                }
            }
        }

        override fun getItemCount(): Int {
            // Fixed to match the banner plus the four entries in the text and image arrays.
            return 5
        }

        private class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
            /**
             * Both holder classes expect an R.id.ima view in their layouts.
             */
            var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
        }

        private class ViewHolder2(rootView: View) : RecyclerView.ViewHolder(rootView) {
            var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
            var textContent: TextView = rootView.findViewById(R.id.content) as TextView
            var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
            var layoutview: View = rootView.findViewById(R.id.layoutview)
        }

    }
}
