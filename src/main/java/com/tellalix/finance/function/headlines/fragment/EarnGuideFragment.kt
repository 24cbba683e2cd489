/*
 * Shows headline articles in a RecyclerView with two row layouts picked by item type, and opens a
 * web detail page on tap. setFragmentName stores the column name and article id, then requests
 * data at once. If initView has not created the list and adapter when the response arrives, the
 * result is discarded. getData replaces the list when pageNum is 1 and appends otherwise, then
 * redraws the whole adapter. Becoming visible, or a main-thread DropDownRefreshHeadline event with
 * position 1, scrolls the list back to the top.
 */
package com.tellalix.finance.function.headlines.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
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
import com.tellalix.model.StaticUserInfo
import kotlinx.android.synthetic.main.fragment_rv.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class EarnGuideFragment : BaseFragment() {

    fun finishLoamoRefresh() {
    }

    var name: String = "那些故事"
    /**
     * Stays -1 until setFragmentName supplies the id that getData passes to Api.getHeadLines.
     */
    var articeId: Int = -1
    fun setFragmentName(str: String, id: Int) {
        this.name = str
        this.articeId = id
        getData()
    }

    override fun getPageName(): String {
        return getString(R.string.our_story)
    }

    override fun getLayoutId() = R.layout.fragment_rv

    /**
     * Page index sent with a page size of 10; when it is 1, the response replaces the list instead
     * of being appended.
     */
    var pageNum = 1

    override fun isImmersionBarEnabled() = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // The safe call is needed because the hint can arrive before the view exists.
            rv_headlines?.smoothScrollToPosition(0)
        }
        super.setUserVisibleHint(isVisibleToUser)
    }


    private var adapter: BaseQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>? = null
    /**
     * This list is shared by reference with the adapter: getData fills it and notifies the
     * adapter, and the click listener reads it by position.
     */
    private var list: MutableList<HeadlineDataBean.ArticlesBean>? = null


    override fun initView(view: View?) {
        list = mutableListOf()
        // The row layout follows each ArticlesBean's item type: 0 binds a story row into an
        // ImageView, 1 binds a row whose image becomes a background, and any other type is left
        // unbound.
        adapter = object :
                BaseMultiItemQuickAdapter<HeadlineDataBean.ArticlesBean, BaseViewHolder>(list) {

            init {
                addItemType(0, R.layout.item_those_story)
                addItemType(1, R.layout.include_buy_car)
            }

            override fun convert(helper: BaseViewHolder, item: HeadlineDataBean.ArticlesBean) {
                val withView = helper.itemView
                when (helper.itemViewType) {
                    0 -> {
                        withView.find<TextView>(R.id.tv_story_title).text = item.title
                        withView.find<TextView>(R.id.tv_story_time).text = item.updateTime
                        Glide.with(withView.context).load(item.mainPicUrl)
                                .into(withView.findViewById<ImageView>(R.id.iv_headline_story))
                    }
                    1 -> {
                        withView.find<TextView>(R.id.tv_car_title).text = item.title
                        withView.find<TextView>(R.id.tv_video_time).text = item.updateTime
                        // Binding to the fragment stops the load with its lifecycle. The image
                        // becomes the row background instead of an ImageView source. A recycled
                        // row's earlier load is cleared first.
                        (withView.getTag(R.id.homepage_video_rl1) as? HomepageVideoBackgroundTarget)?.let {
                            // Clearing the old target cancels its load, so a late image cannot
                            // paint another article's picture on the reused row.
                            Glide.with(this@EarnGuideFragment).clear(it)
                        }
                        // The target is kept in the row's tag so the next bind of this recycled
                        // view can find and clear it.
                        withView.setTag(R.id.homepage_video_rl1, Glide.with(this@EarnGuideFragment)
                                .load(item.mainPicUrl)
                                .into(HomepageVideoBackgroundTarget(withView)))
                    }
                    else -> {
                    }
                }
            }

        }
        rv_headlines.adapter = adapter
        // The detail URL is built from the web base URL, the user token and the tapped article's
        // id, so id 42 gives …headLines.html?token=…&id=42&. hasVideo is true only when videoUrl
        // is non-empty.
        adapter?.setOnItemClickListener { _, _, p -> //跳转
            context?.startActivity<SparkWebActivity>(
                    "key_url" to "${EnvironmentHelper.webUrl}headLines.html?" + "token=${StaticUserInfo.token}&id=${list?.get(p)?.id}&",
                    "key_title" to "详情",
                    "hasVideo" to (list?.get(p)?.videoUrl.isNullOrEmpty().not()))
        }
    }

    private fun getData() {


        // Asks for 10 articles of the current articeId and pageNum. On failure the list is left as
        // it was.
        request(Api.getHeadLines(articeId, pageNum, 10), this,
                {
                    if (pageNum == 1) {
                        list?.clear()
                    }
                    // A null response or null articles adds nothing, so an empty first page leaves
                    // the list empty.
                    list?.addAll(it?.articles.orEmpty())
                    adapter?.notifyDataSetChanged()
                    finishLoamoRefresh()
                }, {
            finishLoamoRefresh()
        })
    }


    //接收数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLayout(event: DropDownRefreshHeadline) {
        // Only position 1 scrolls to the top; events with any other position are ignored.
        if (event.position == 1) {
            rv_headlines?.smoothScrollToPosition(0)
        }
    }
}
