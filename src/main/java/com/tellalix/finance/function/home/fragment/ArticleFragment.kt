/*
 * Shows a paged list of articles in a RecyclerView and opens a web detail page when a row is
 * tapped. Tab index 0 fetches top articles, and any other index fetches headlines for articeId.
 * Every fetch goes through getData. Page 1 replaces the list, later pages append to it, and the
 * size of each response decides whether load-more stays on. Pull-to-refresh arrives as a
 * DropDownRefreshHeadline event and resets pageNum to 1, while load-more raises pageNum. Both
 * paths share list, adapter, pageNum and indext.
 */
package com.tellalix.finance.function.home.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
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
import com.tellalix.finance.function.home.bean.RefreshSuccessEvent
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.model.StaticUserInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ArticleFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    override fun getPageName(): String {
        return getString(R.string.our_story)
    }

    /**
     * The adapter holds this same list, so getData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private var list: MutableList<HeadlineDataBean.ArticlesBean>? = null
    private var adapter: BaseQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>? = null
    /**
     * Chooses which endpoint getData calls, and is compared with the position of refresh events.
     */
    var indext = 0
    /**
     * Counts from 1. Page 1 means a fresh load that clears the list and reports through
     * refreshComplete.
     */
    var pageNum = 1
    var pageSize = 10
    var name = "那些故事"
    var articeId = -1
    /**
     * Sets this tab's identity and fetches at once.
     */
    fun setFragmentName(str: String, id: Int, indext: Int) {
        name = str
        articeId = id
        this.indext = indext
        getData()
    }

    override fun getLayoutId() = R.layout.fragment_rv

    override fun isImmersionBarEnabled() = false

    /**
     * When the tab becomes visible, the list scrolls back to the top.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The hint can arrive before the view exists
        if (isVisibleToUser && view?.findViewById<RecyclerView>(R.id.rv_headlines) != null) {
            view?.findViewById<RecyclerView>(R.id.rv_headlines)?.smoothScrollToPosition(0)
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun initView(view: View?) {
        list = ArrayList()
        adapter = object :
            BaseMultiItemQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>(list) {
            // View type 0 uses the story row layout and type 1 uses the image-background layout
            // that convert fills in.
            init {
                addItemType(0, R.layout.item_those_story)
                addItemType(1, R.layout.include_buy_car)
            }

            override fun convert(helper: BaseViewHolder, item: HeadlineDataBean.ArticlesBean) {
                when (helper.itemViewType) {
                    0 -> {
                        helper.itemView?.apply {
                            findViewById<TextView>(R.id.tv_story_title).text = item.title
                            findViewById<TextView>(R.id.tv_story_time).text = item.updateTime
                            Glide.with(context).load(item.mainPicUrl).into(findViewById<ImageView>(R.id.iv_headline_story))
                        }
                    }
                    1 -> {
                        helper.itemView?.apply {
                            findViewById<TextView>(R.id.tv_car_title).text = item.title
                            findViewById<TextView>(R.id.tv_video_time).text = item.updateTime
                            val rl = findViewById<RelativeLayout>(R.id.homepage_video_rl1)
                            // A recycled holder can be rebound to another item before Glide
                            // finishes. The tag records the URL this view now shows, so a late
                            // image for an old item is dropped.
                            rl.tag = item.mainPicUrl
                            Glide.with(this@ArticleFragment).load(item.mainPicUrl).into(object :
                                SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    if (rl.tag == item.mainPicUrl) rl.background = resource
                                }

                            })
                        }
                    }
                }

            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_headlines).adapter = adapter
        // The URL is webUrl + "headLines.html?token=<token>&id=<id>&"; for id 42 it ends in
        // "&id=42&". hasVideo is true only when the row's videoUrl is non-empty.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            context?.startActivity<SparkWebActivity>("key_url" to "${EnvironmentHelper.webUrl}headLines.html?" +
                    "${"token="}${StaticUserInfo.token}" +
                    "&id=" +
                    "${list?.get(position)?.id}&",
                "hasVideo" to !(list?.get(position)?.videoUrl.isNullOrEmpty())
                , "key_title" to "详情")
        }
        // Index 0 is the top-articles tab. It enables load-more only after the first response
        // returns a full page. Every tab registers this fragment as the load-more listener.
        adapter?.setOnLoadMoreListener(this)
        if (indext == 0)
            adapter?.setEnableLoadMore(false)
        else {
            adapter?.setOnLoadMoreListener(this)
            adapter?.setEnableLoadMore(true)
        }
        getData() // the list exists now; what setFragmentName fetched before had nowhere to go
    }

    private fun getData() {
        if (indext == 0) {
            (Api.getOnTopArticles(pageNum, pageSize).request(this, {
                // On page 1, the old rows are removed before the new ones are added.
                if (pageNum == 1)
                    list?.clear()
                it?.articles?.let { a -> list?.addAll(a) }
                adapter?.notifyDataSetChanged()
                finishLoamoRefresh()
                // A full page suggests more rows exist. With pageSize 10, a response of 10
                // articles keeps load-more on and 7 turns it off; a null list also turns it off.
                if (it?.articles != null && it.articles!!.size >= pageSize) adapter?.setEnableLoadMore(true)
                else adapter?.setEnableLoadMore(false)
            }, {
                finishLoamoRefresh()
                // Undoes the increment from onLoadMoreRequested, so the next load-more asks for
                // the same page again. pageNum never drops below 1.
                if (pageNum > 1) pageNum--

            }))
        } else {
            (Api.getHeadLines(articeId, pageNum, pageSize)
                .request(this, {
                    // This branch matches the top-articles branch, but its request includes
                    // articeId.
                    if (pageNum == 1)
                        list?.clear()
                    it?.articles?.let { a -> list?.addAll(a) }
                    adapter?.notifyDataSetChanged()
                    finishLoamoRefresh()
                    if (it?.articles != null && it.articles!!.size >= pageSize)
                        adapter?.setEnableLoadMore(true)
                    else adapter?.setEnableLoadMore(false)
                }, {
                    finishLoamoRefresh()
                    // Rolls the page back as in the top-articles branch.
                    if (pageNum > 1) pageNum--
                }))
        }
    }

    /**
     * Page-1 loads finish by posting RefreshSuccessEvent on the default EventBus instead of
     * touching the adapter.
     */
    fun refreshComplete() {
        EventBus.getDefault().post(RefreshSuccessEvent())
    }

    /**
     * Sends completion to the footer for pages after the first and to the refresh event for page
     * 1. Both success and error call it.
     */
    fun finishLoamoRefresh() {
        if (pageNum > 1) adapter?.loadMoreComplete()
        else refreshComplete()
    }

    /**
     * Only the tab whose indext equals the event position reloads, starting again from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLayout(e: DropDownRefreshHeadline) {
        if (e.position == indext) {
            pageNum = 1
            getData()
        }
    }

    /**
     * Moves to the next page before fetching; on error, getData's error handler moves it back.
     */
    override fun onLoadMoreRequested() {
        pageNum++
        getData()
    }
}
