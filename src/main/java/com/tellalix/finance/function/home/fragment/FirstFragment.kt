/*
 * Builds a home screen whose scroll position drives the top bar: a banner carousel and a top
 * advert image sit above a tab strip and a pager of article pages, all reloaded by
 * pull-to-refresh. initView wires the listeners, then initTop, carHotView.getHot and initTab start
 * the loads, and refresh repeats the same three. The tab titles live in mDataList and the pages in
 * fragmentlist, filled together on the first successful class load and reused afterwards. The same
 * titles drive two tab strips bound to one pager, and the scroll listener shows the pinned copy
 * once the inline strip slides under the toolbar.
 */
package com.tellalix.finance.function.home.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.headlines.bean.DropDownRefreshHeadline
import com.tellalix.finance.function.home.bean.RefreshSuccessEvent
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.BannerImageLoader
import com.tellalix.finance.widget.SwitchUseLoanDialog
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_first.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class FirstFragment : BaseFragment() {
    override fun getPageName() = "首页"
    override fun getLayoutId(): Int = R.layout.fragment_first
    var pageSelected: Int = 0//数据源变化后为防止数组越界，pagerSelect每次置0

    override fun isImmersionBarEnabled(): Boolean = false

    override fun initView(view: View?) {
        topView = view
        // While the header is pulled or released, toolbar alpha is 1 minus the capped pull
        // fraction: percent 0.4 gives 0.6, and any pull past full height gives 0 so the bar is
        // hidden.
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderPulling(header: RefreshHeader?, percent: Float, offset: Int, bottomHeight: Int, extendHeight: Int) {
                mOffset = offset / 2
                toolbar.alpha = 1f - Math.min(percent, 1f)
            }

            override fun onHeaderReleasing(header: RefreshHeader?, percent: Float, offset: Int, bottomHeight: Int, extendHeight: Int) {
                mOffset = offset / 2
                toolbar.alpha = 1f - Math.min(percent, 1f)
            }
        })


        // Posted because toolbar and magic_indicator heights are only known after layout; until
        // this runs toolBarPositionY stays 0, so the pinned tab strip cannot appear.
        toolbar.post {
            dealWithViewPager()
        }

        //state_bar
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // 变色区域
                var location = IntArray(2)
                magic_indicator.getLocationOnScreen(location)

                val yPosition = location[1]
                // The inline strip's screen top is compared with the toolbar height, so the pinned
                // copy shows only once the strip has scrolled above the toolbar's bottom edge.
                if (yPosition < toolBarPositionY) {
                    magic_indicator_title.visibility = View.VISIBLE
                    scrollView.setNeedScroll(false)
                } else {
                    magic_indicator_title.visibility = View.GONE
                    scrollView.setNeedScroll(true)
                }

                var scrollY = scrollY
                // Fades ll_top and the toolbar background over the first h pixels of scroll. With
                // h = 510 px and scrollY = 255, alpha is 0.5 and the background is 127 shifted
                // into the alpha byte ORed with white's RGB, i.e. 0x7FFFFFFF. Once the last
                // position reached h, one event is skipped while the raw position is stored, so
                // scrolling back resumes the fade on the next event.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY)
                    mScrollY = if (scrollY > h) h else scrollY

                    ll_top.alpha = 1f * mScrollY.toFloat() / h
                    toolbar.setBackgroundColor(255 * mScrollY / h shl 24 or color)
                }
                lastScrollY = scrollY
            }

            var h = DensityUtil.dp2px(170f)
            // Masks off the alpha byte of the white resource, so the computed alpha can be ORed
            // into the top byte.
            var color = ContextCompat.getColor(context!!, R.color.white) and 0x00ffffff
            var lastScrollY = 0
        })
        // Starts fully transparent, matching a scroll position of 0 before any scroll event
        // arrives.
        ll_top.alpha = 0f
        toolbar.setBackgroundColor(Color.TRANSPARENT)

        //top
        initTop()
        //hot
        carHotView.getHot(this, this)
        //tab
        initTab()

        refreshLayout?.setOnRefreshListener { refresh() }
    }

    /**
     * Runs the same three loads as the first display. Only initTop and initTab end the refresh
     * indicator, so it stops at whichever of those responses arrives first.
     */
    private fun refresh() {
        initTop()
        carHotView.getHot(this, this)
        initTab()
    }

    private fun initTab() {
        request(Api.getArticleClasses(), this, {
            pageSelected = 0
            // one article page and tab title per class, built once; a refresh reloads the page shown
            // and stays on it
            if (fragmentlist.isEmpty()) {
                it?.forEachIndexed { i, c -> mDataList.add(c.name ?: ""); fragmentlist.add(ArticleFragment().apply { setFragmentName(c.name ?: "", c.id, i) }) }
                fragmentAdapter = ComFragmentAdapter(childFragmentManager, fragmentlist, mDataList)
                view_pager.adapter = fragmentAdapter
                initMagicIndicator()
                initMagicIndicatorTitle()
            } else EventBus.getDefault().post(DropDownRefreshHeadline(view_pager.currentItem))
            refreshComplete()
        }) { refreshComplete() }
    }

    private fun initTop() {
        initbanner()

        // Click listeners are set again on every refresh; the custom-service icons read loanDialog
        // only when clicked, so the new dialog created below is the one shown.
        tv_top_search.onClick { }
        iv_top_online_custom.onClick { loanDialog.show(childFragmentManager, "loanDialog") }
        layout_search.onClick { }
        iv_online_custom.onClick { loanDialog.show(childFragmentManager, "loanDialog") }


        context?.let { Glide.with(it).asGif().load(R.drawable.homepage_gif).into(iv_gif) }


        loanDialog = SwitchUseLoanDialog()

        //顶部广告
        request(Api.getAdvertisementList(listOf(2)), this, {
            // Only the first advert of the list is used; an empty or null list leaves
            // homepage_iv_top unchanged.
            it?.getOrNull(0)?.advPicUrl?.run { Glide.with(requireContext()).load(this).into(homepage_iv_top) }
            refreshComplete()
        }, { refreshComplete() })
    }


    /**
     * Tab titles, index-aligned with fragmentlist and read by both tab strip adapters.
     */
    val mDataList = ArrayList<String>()
    /**
     * Click targets, index-aligned with bannerGlideUrl because each advert adds one entry to both,
     * with an empty string when a field is null.
     */
    private val bannerWebUrl = ArrayList<String>()
    private val bannerGlideUrl = ArrayList<String>()

    private fun initbanner() {

        //设置banner样式
        banner_ad.setBannerStyle(1)
        //设置指示器位置（当banner模式中有指示器时）
        banner_ad.setIndicatorGravity(6)
        //设置轮播时间
        banner_ad.setDelayTime(3000)
        //设置自定义图片加载器-框架
        banner_ad.setImageLoader(BannerImageLoader())
        //设置自定义图片加载器-glide
        banner_ad.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                Glide.with(context).load(path).into(imageView)
            }
        })
        //设置监听
        banner_ad.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
        //设置点击跳转
        banner_ad.setOnBannerListener(object : OnBannerListener {
            // Empty targets do nothing. A target containing "http" opens as given with isAppend 1;
            // any other is treated as a path, prefixed with EnvironmentHelper.webUrl and followed
            // by "&".
            override fun OnBannerClick(position: Int) {
                if (bannerWebUrl[position].isNullOrEmpty()) return
                if (bannerWebUrl[position].contains("http")) {
                    context?.startActivity<SparkWebActivity>("key_url" to bannerWebUrl[position],"isAppend" to 1)
                } else {
                    context?.startActivity<SparkWebActivity>("key_url" to EnvironmentHelper.webUrl + bannerWebUrl[position] + "&")
                }

            }
        })

        //设置轮播视图

        request(Api.getAdvertisementList(listOf(7, 8, 9)), this, {
            // Both lists are cleared before refilling so a refresh replaces the adverts rather
            // than appending to them.
            bannerGlideUrl.clear()
            bannerWebUrl.clear()
            it?.forEach {
                with(bannerGlideUrl) { add(it.advPicUrl ?: "") }
                with(bannerWebUrl) { add(it.advUrl ?: "") }
            }
            // The banner area is hidden when no adverts arrive or the request fails.
            if (bannerGlideUrl.isNotEmpty()) {
                banner_ad.update(bannerGlideUrl)
                pr_banner.visibility = View.VISIBLE
            } else {
                pr_banner.visibility = View.GONE
            }
        },
                { pr_banner.visibility = View.GONE })
    }

    //处理ViewPager的height
    private fun dealWithViewPager() {
        if (toolbar != null) {
            toolBarPositionY = toolbar.height

            val params = view_pager.getLayoutParams()

            // Sizes the pager to fill the screen below the toolbar and tab strip: a 1920 px screen
            // with a 168 px toolbar and 120 px strip gives 1920 − 168 − 120 + 1 = 1633 px.
            params.height = ScreenUtil.getScreenHeight() - toolBarPositionY.toInt() - magic_indicator.height + 1

            view_pager.setLayoutParams(params)

        }
    }

    /**
     * Root view passed to initView.
     */
    var topView: View? = null
    var toolBarPositionY: Int = 0//y的临界值
    private val REQUEST_CODE_SCAN = 111
    private var mScrollY: Int = 0//透明度渐变
    private var mOffset: Int = 0
    var commonNavigator: CommonNavigator? = null
    var commonNavigatorTitle: CommonNavigator? = null

    /**
     * Builds the inline tab strip; each title click moves the pager to that index, and binding
     * keeps the strip in step with swipes.
     */
    fun initMagicIndicator() {
        commonNavigator = null
        commonNavigator = CommonNavigator(context)
        commonNavigator?.setScrollPivotX(0.65f)
        commonNavigator?.isAdjustMode = true
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mDataList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.text = mDataList[index]
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context)
            }
        }
        // Resets the pager to the first tab, which keeps the current index valid against the
        // freshly built title list.
        view_pager.currentItem = 0
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    /**
     * Same as initMagicIndicator but for the pinned copy, so both strips follow one pager and stay
     * in sync.
     */
    fun initMagicIndicatorTitle() {
        commonNavigatorTitle = null
        commonNavigatorTitle = CommonNavigator(context)
        commonNavigatorTitle?.setScrollPivotX(0.65f)
        commonNavigatorTitle?.isAdjustMode = true
        commonNavigatorTitle?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mDataList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.text = mDataList[index]
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context)
            }
        }
        view_pager.currentItem = 0
        magic_indicator_title.navigator = commonNavigatorTitle
        ViewPagerHelper.bind(magic_indicator_title, view_pager)
    }


    var fragmentAdapter: ComFragmentAdapter? = null
    var fragmentlist = ArrayList<BaseFragment>()

    /**
     * Lets a RefreshSuccessEvent sent through EventBus on the main thread end the pull-to-refresh
     * indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshComplete(event: RefreshSuccessEvent) {
        refreshLayout?.finishRefresh()
    }

    fun refreshComplete() {
        refreshLayout?.finishRefresh()
    }

    private lateinit var loanDialog: SwitchUseLoanDialog

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only request code 111 with a success result, then shows the "codedContent" extra
        // in a long toast.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            data?.run {
                //处理扫描结果（在界面上显示）
                if (null != data) {

                    val content = data.getStringExtra("codedContent")
                    ToastUtil.toastLong(requireContext(), "扫描结果为：" + content)
                }
            }
        }
    }

}
