/*
 * Shows the recommended headline feed. initView builds the same two-layout adapter over a fixed
 * list and wires row taps to SparkWebActivity. It then loads page pageNum from
 * Api.getOnTopArticles right away. getData replaces the list by default, or appends to it and ends
 * smart_refresh's load-more animation when isLoadMore is true.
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
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.headlines.bean.HeadlineDataBean
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api

import kotlinx.android.synthetic.main.fragment_recomend.*
import kotlinx.android.synthetic.main.include_buy_car.view.*
import kotlinx.android.synthetic.main.item_those_story.view.*

import org.jetbrains.anko.startActivity

/**
 *  @document 资讯   推荐
 */
class RecomendFragment : BaseFragment() {

    /**
     * lateinit because it is assigned in initView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BaseQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>
    /**
     * A val, so the adapter and getData always share this one instance.
     */
    private val list = mutableListOf<HeadlineDataBean.ArticlesBean>()
    private val bannerTitle = mutableListOf<String>()
    private val bannerGlideUrl = mutableListOf<String>()
    private val bannerWebUrl = mutableListOf<String>()
    var pageNum = 1
    private var dp170 = ScreenUtil.dp2px(170)


    override fun getPageName(): String {
        return getString(R.string.our_story)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recomend
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        // 头条--推荐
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
                            // A null updateTime shows as empty text rather than the text left on a
                            // recycled row.
                            this.tv_story_time.text = item.updateTime ?: ""
                            Glide.with(this.context).load(item.mainPicUrl)
                                    .into(this.iv_headline_story)
                        }
                    }
                    1 -> {
                        helper.itemView.apply {
                            this.tv_car_title.text = item.title
                            this.tv_video_time.text = item.updateTime
                            val view = this
                            (view.homepage_video_rl1.tag as? SimpleTarget<*>)?.let { Glide.with(this@RecomendFragment).clear(it) }
                            // A custom target is needed because the drawable becomes the
                            // background of homepage_video_rl1 instead of an ImageView's content.
                            val target = object : SimpleTarget<Drawable>() {
                                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                            view.homepage_video_rl1.background = resource
                                        }
                                    }
                            // The tag is set before the load starts, so a rebind that happens
                            // while the load is still running can find and cancel it.
                            view.homepage_video_rl1.tag = target
                            Glide.with(this@RecomendFragment).load(item.mainPicUrl)
                                    .into(target)
                        }

                    }
                }
            }
        }

        // Rows map to list by index, so the tap opens that article's headLines.html page, flagged
        // as video when its videoUrl is non-empty.
        adapter.setOnItemClickListener { _, _, position ->
            context?.apply {
                startActivity<SparkWebActivity>(
                        "key_url" to "${EnvironmentHelper.webUrl}headLines.html?id=${list[position].id}&",
                        "key_title" to "详情",
                        "hasVideo" to !list[position].videoUrl.isNullOrEmpty()
                )
            }
        }
        rv_recommend.adapter = adapter

        // Called after the adapter is attached, so the first response fills a list that is already
        // on screen.
        getData()


    }

    /**
     * With the default false, the response replaces the current list, and only a true value takes
     * the append path.
     */
    private fun getData(isLoadMore: Boolean = false) {
        request(Api.getOnTopArticles(pageNum, 10), this@RecomendFragment, {
            if (isLoadMore) {
                // Only the load-more path finishes smart_refresh's loading state, so a plain
                // refresh leaves that widget untouched.
                smart_refresh.finishLoadMore()
            } else {
                list.clear()
            }
            // A null response or null articles list adds nothing, so a replace leaves the list
            // empty.
            list.addAll(it?.articles.orEmpty())
            adapter.notifyDataSetChanged()
        }, {
        })
    }
}
