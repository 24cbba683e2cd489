/*
 * Shows a paged list of headline articles for one category, fetched only when setFragmentName
 * supplies the category name and id. initView builds a two-layout adapter over the shared list,
 * and getData fills that list from Api.getHeadLines, clearing it first when pageNum is 1. Tapping
 * a row opens SparkWebActivity with a URL built from that article's id. An EventBus subscriber
 * scrolls the list back to the top on a DropDownRefreshHeadline event with position 2. initView
 * must run before setFragmentName, because until then list and adapter are null and a fetched page
 * has nowhere to go.
 */
package com.tellalix.finance.function.headlines.fragment

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.function.headlines.bean.DropDownRefreshHeadline
import com.tellalix.finance.function.headlines.bean.HeadlineDataBean
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api

import kotlinx.android.synthetic.main.fragment_rv.*
import kotlinx.android.synthetic.main.include_buy_car.view.*
import kotlinx.android.synthetic.main.item_those_story.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 *  @document 资讯   那些故事   其他
 */
class KnowledgeFragment : BaseFragment() {

    /**
     * Stays null until initView creates it, and every use goes through ?., so calls made earlier
     * are skipped without error.
     */
    private var adapter: BaseQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>? = null
    /**
     * The adapter holds this same list instance, so getData changes it in place and then notifies;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private var list: MutableList<HeadlineDataBean.ArticlesBean>? = null
    /**
     * Page index sent to getHeadLines; while it is 1, each response replaces the list instead of
     * appending to it.
     */
    var pageNum = 1
    var name = "那些故事"
    /**
     * Category id sent to getHeadLines; it stays -1 until setFragmentName is called.
     */
    var articeId = -1
    override fun getPageName(): String {
        return getString(R.string.our_story)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rv
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    fun setFragmentName(str: String, id: Int) {
        name = str
        articeId = id
        getData()
    }

    override fun initView(view: View?) {

        list = mutableListOf()
        // The view type each bean reports picks the row layout: 0 is a story row with an
        // ImageView, and 1 is a row whose picture becomes a container background.
        adapter = object : BaseMultiItemQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>(list) {
            init {
                addItemType(0, R.layout.item_those_story)
                addItemType(1, R.layout.include_buy_car)
            }

            override fun convert(helper: BaseViewHolder, item: HeadlineDataBean.ArticlesBean) {
                when (helper.itemViewType) {
                    0 -> {
                        helper.itemView.apply {
                            this.tv_story_title.text = item.title
                            this.tv_story_time.text = item.updateTime
                            Glide.with(this.context).load(item.mainPicUrl)
                                    .into(this.iv_headline_story)
                        }
                    }
                    1 -> {
                        helper.itemView.apply {
                            this.tv_car_title.text = item.title
                            this.tv_video_time.text = item.updateTime
                            val view = this
                            (view.getTag(R.id.homepage_video_rl1) as? SimpleTarget<*>)?.let {
                                Glide.with(this@KnowledgeFragment).clear(it)
                            }
                            // A custom target is needed because the drawable is set as the
                            // background of homepage_video_rl1 rather than loaded into an
                            // ImageView.
                            val target = Glide.with(this@KnowledgeFragment).load(item.mainPicUrl)
                                    .into(object : SimpleTarget<Drawable>() {
                                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                            view.homepage_video_rl1.background = resource
                                        }


                                    })
                            // Saves the new target so the next bind of this view can clear it.
                            view.setTag(R.id.homepage_video_rl1, target)

                        }
                    }
                }
            }
        }


        // position indexes list directly, so position 3 opens list[3]'s id; hasVideo is true only
        // when that article's videoUrl is non-empty.
        adapter?.setOnItemClickListener { _, _, position ->
            context?.apply {
                startActivity<SparkWebActivity>(
                        "key_url" to "${EnvironmentHelper.webUrl}headLines.html?id=${list?.get(position)?.id}&",
                        "key_title" to "详情",
                        "hasVideo" to !list?.get(position)?.videoUrl.isNullOrEmpty()
                )
            }
        }
        rv_headlines.adapter = adapter
    }

    private fun getData() {
        // Requests 10 articles of page pageNum for category articeId.
        request(Api.getHeadLines(articeId, pageNum, 10), this@KnowledgeFragment, {
            if (pageNum == 1) {
                list?.clear()
            }
            // A null response or null articles list appends nothing, but the adapter is still
            // notified.
            list?.addAll(it?.articles.orEmpty())
            adapter?.notifyDataSetChanged()
            finishLoamoRefresh()
        }, {
            finishLoamoRefresh()
        })
    }

    fun finishLoamoRefresh() {
    }

    /**
     * Delivered on the main thread, which the RecyclerView scroll requires; events for any other
     * position are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLayout(event: DropDownRefreshHeadline) {
        if (event.position == 2) {
            rv_headlines.smoothScrollToPosition(0)
        }
    }
}
