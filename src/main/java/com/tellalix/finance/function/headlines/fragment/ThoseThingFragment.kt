/*
 * Shows a category's headline articles in a RecyclerView, with two row layouts chosen by item type
 * 0 or 1. setFragmentName stores the category id and calls getData, which requests one page of 10
 * articles. On success, getData fills the shared list and refreshes the adapter. Tapping a row
 * opens SparkWebActivity on that article's web page. A main-thread EventBus handler scrolls the
 * list back to the top. initView must run before any load result arrives: until then list and
 * adapter are null, so the safe calls drop the fetched articles.
 */
package com.tellalix.finance.function.headlines.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.finance.R
import com.tellalix.finance.function.headlines.bean.DropDownRefreshHeadline
import com.tellalix.finance.function.headlines.bean.HeadlineDataBean
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 那些故事
 */
class ThoseThingFragment : BaseFragment() {

    /**
     * Page number sent to the API; while it equals 1, each successful load clears the list before
     * adding, so results replace rather than append.
     */
    var pageNum = 1

    var name = "那些故事"

    /**
     * Stays -1 until setFragmentName supplies the category id passed to getHeadLines.
     */
    var articeId = -1

    /**
     * The adapter reads this list directly, so every change to it must be followed by an adapter
     * notify call.
     */
    private var list: MutableList<HeadlineDataBean.ArticlesBean>? = null

    private var adapter: BaseQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>? = null

    override fun initView(view: View?) {
        list = mutableListOf()
        // The multi-item adapter inflates the layout registered with addItemType for each item's
        // type value; convert then branches on the same value.
        adapter = object : BaseMultiItemQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>(list) {

            init {
                addItemType(0, R.layout.item_those_story)
                addItemType(1, R.layout.include_buy_car)
            }

            override fun convert(helper: BaseViewHolder, item: HeadlineDataBean.ArticlesBean) {
                when (helper.itemViewType) {
                    0 -> {
                        helper.itemView.apply {
                            this.findViewById<TextView>(R.id.tv_story_title).let {
                                it.text = item.title
                            }
                            this.findViewById<TextView>(R.id.tv_story_time).let {
                                // A null time shows as empty text here, while the type-1 row below
                                // assigns updateTime as is.
                                it.text = item.updateTime ?: ""
                            }
                            Glide.with(this.context)
                                .load(item.mainPicUrl)
                                .into(this.findViewById<ImageView>(R.id.iv_headline_story))
                        }
                    }

                    1 -> helper.itemView.apply {
                        this.findViewById<TextView>(R.id.tv_car_title).let {
                            it.text = item.title
                        }
                        this.findViewById<TextView>(R.id.tv_video_time).let {
                            it.text = item.updateTime
                        }
                        // The image is set as the RelativeLayout's background through a custom
                        // ViewTarget rather than as an ImageView source; loading is tied to the
                        // fragment's lifecycle.
                        Glide.with(this@ThoseThingFragment)
                            .load(item.mainPicUrl)
                            .into(object : ViewTarget<RelativeLayout, Drawable>(this.findViewById<RelativeLayout>(R.id.homepage_video_rl1)) {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    this.view.background = resource
                                }
                            })
                    }
                }
            }
        }

        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // For id 42 the URL is webUrl + "headLines.html?id=42&". hasVideo is true only
                // when videoUrl is non-null and non-empty.
                context?.startActivity<SparkWebActivity>(
                    "key_url" to "${EnvironmentHelper.webUrl}${"headLines.html?id="}${list?.get(position)?.id}&",
                    "key_title" to "详情",
                    "hasVideo" to (list?.get(position)?.videoUrl?.run { !isNullOrEmpty() } == true)
                )
            }
        }

        // The fragment's view must already exist here; view!! throws otherwise.
        this.view!!.findViewById<RecyclerView>(R.id.rv_headlines).adapter = adapter
    }

    /**
     * 保存父Fragment传递的名字和分类id，并加载数据
     */
    fun setFragmentName(str: String, id: Int) {
        name = str
        articeId = id
        getData()
    }

    private fun getData() {
        // Requests page pageNum of articeId's list with 10 articles per page.
        request(Api.getHeadLines(articeId, pageNum, 10),
            this,
            {
                if (pageNum == 1) {
                    list?.clear()
                }
                // A null response or null articles adds nothing, but the adapter is still
                // notified.
                list?.addAll(it?.articles.orEmpty())

                adapter?.notifyDataSetChanged()

                finishLoamoRefresh()

            },
            {
                // The failure path also ends the refresh state, so the UI does not wait on a
                // failed request.
                finishLoamoRefresh()
            })

    }

    fun finishLoamoRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLayout(event: DropDownRefreshHeadline) {
        // Only events with this tab's position (3) scroll this list back to the top.
        if (event.position == 3) {
            this.view!!.findViewById<RecyclerView>(R.id.rv_headlines).smoothScrollToPosition(0)
        }
    }

    /**
     * The page name comes from a string resource, independent of the name field set by
     * setFragmentName.
     */
    override fun getPageName(): String = getString(R.string.our_story)

    override fun getLayoutId(): Int {
        return R.layout.fragment_rv
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }
}
