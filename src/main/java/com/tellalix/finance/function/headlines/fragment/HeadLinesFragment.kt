/*
 * Shows a tabbed headlines screen: it requests article classes, builds up to four child pages in a
 * ViewPager and adds one custom tab per returned class. Selecting a tab enlarges its label, slides
 * the shared indicator view towards that tab's centre, posts DropDownRefreshHeadline with the tab
 * index and switches the pager page. The fields lastPosition and count carry state between
 * selections, and lastPosition is only useful because the listener writes it on unselect before
 * reading it on select. A delayed handler highlights the first tab, and two EventBus subscribers
 * jump to tabs 0 and 2.
 */
package com.tellalix.finance.function.headlines.fragment

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.function.headlines.bean.DropDownRefreshHeadline
import com.tellalix.finance.function.headlines.bean.ToRecomendEvent
import com.tellalix.finance.function.home.bean.ToKnowledgeEvent
import com.tellalix.finance.network.Api
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeadLinesFragment : BaseFragment() {

    override fun getPageName() = getString(R.string.headline)

    override fun getLayoutId(): Int {
        return R.layout.fragment_headline
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    /**
     * Each time the fragment becomes visible, a refresh for index 0 is posted, whichever tab is
     * currently shown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventBus.getDefault().post(DropDownRefreshHeadline(0))
        }
    }

    /**
     * lastPosition holds the tab that was most recently unselected, and count counts the
     * selections made so far, up to two.
     */
    var lastPosition = 0
    var count = 0
    override fun initView(view: View?) {

        // This needs an attached context; if context is null, the cast throws.
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // For example, a width of 1080 gives half 540 and sigle 135, so the centres are 135, 405,
        // 675 and 945 px.
        val half = dm.widthPixels / 2
        val sigle = dm.widthPixels / 8
        // Horizontal centres of the four tabs
        val pointList = arrayListOf<Int>(sigle, sigle * 3, sigle * 5, sigle * 7)

        requireView().findViewById<TabLayout>(R.id.tl_headlines).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // This runs before onTabSelected for the new tab, so lastPosition then holds the
            // previous tab when the offset is computed.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                lastPosition = tab.position
                tab.customView?.findViewById<TextView>(com.elnoria.hschefu.shop.R.id.tv_tab_name)?.textSize = 15f
                tab.customView?.findViewById<View>(R.id.view_indictor)?.visibility = View.INVISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(com.elnoria.hschefu.shop.R.id.tv_tab_name)?.textSize = 16f
                // Offsets are measured from screen centre: tab 2 at width 1080 gives 675 - 540 =
                // 135.
                val toX = (pointList.get(tab.position) - half).toFloat()
                // The slide always starts from the neighbouring tab, not from lastPosition itself:
                // moving 0 to 2 starts at tab 1 (405 - 540 = -135). When the positions are equal,
                // the else branch starts from the tab to the right.
                var fromX = if (lastPosition < tab.position) {
                    (pointList.get(tab.position - 1) - half).toFloat()
                } else {
                    (pointList.get(tab.position + 1) - half).toFloat()
                }
                val animation = TranslateAnimation(fromX, toX, 0f, 0f)

                animation.duration = 150
                animation.startOffset = 150

                // The first two selections happen during setup and are not animated
                if (count < 2) {
                    count++
                } else {
                    requireView().findViewById<View>(R.id.indictor)?.startAnimation(animation)
                }
                // The per-tab marker becomes visible only after the slide ends, so it appears once
                // the indicator has arrived.
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        tab.customView?.findViewById<View>(R.id.view_indictor)?.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                EventBus.getDefault().post(DropDownRefreshHeadline(tab.position))
                when (tab.position) {
                    0 -> {
                        requireView().findViewById<ViewPager>(R.id.vp_headlines).currentItem = 0
                    }
                    1 -> {
                        requireView().findViewById<ViewPager>(R.id.vp_headlines).currentItem = 1
                    }
                    2 -> {
                        requireView().findViewById<ViewPager>(R.id.vp_headlines).currentItem = 2
                    }
                    3 -> {
                        requireView().findViewById<ViewPager>(R.id.vp_headlines).currentItem = 3
                    }
                }
            }
        })
        // After 500 ms the handler gives tab 0 the selected look, because the first selections
        // skip the animation.
        MyHanlder(view!!).sendEmptyMessageDelayed(1, 500)
        request(Api.articleClasses, this) {

            val earnFragemt = EarnGuideFragment()
            val knowFragemt = KnowledgeFragment()
            val thoseFragemt = ThoseThingFragment()
            val list = ArrayList<Fragment>()
            // Page 0 is always RecomendFragment, and entries 1 to 3 name the other pages. A null
            // list or a size outside 1 to 4 leaves the list empty, so the pager has no pages.
            when (it?.size) {
                1 -> list.add(RecomendFragment())
                2 -> {
                    list.add(RecomendFragment())
                    list.add(earnFragemt)
                    earnFragemt.setFragmentName(it!![1].name ?: "",it[1].id)
                }
                3 -> {
                    list.add(RecomendFragment())
                    list.add(earnFragemt)
                    list.add(knowFragemt)

                    earnFragemt.setFragmentName(it!![1].name ?: "",it[1].id)
                    knowFragemt.setFragmentName(it[2].name ?: "",it[2].id)

                }
                4 -> {
                    list.add(RecomendFragment())
                    list.add(earnFragemt)
                    list.add(knowFragemt)
                    list.add(thoseFragemt)

                    earnFragemt.setFragmentName(it!![1].name ?: "",it[1].id)
                    knowFragemt.setFragmentName(it[2].name ?: "",it[2].id)
                    thoseFragemt.setFragmentName(it[3].name ?: "",it[3].id)
                }

            }
            val viewPagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {

                override fun getItem(position: Int) = list.get(position)

                override fun getCount(): Int {
                    return list.size
                }
            }
            // A limit of 4 keeps all four possible pages alive when switching tabs.
            requireView().findViewById<ViewPager>(R.id.vp_headlines).offscreenPageLimit = 4
            requireView().findViewById<ViewPager>(R.id.vp_headlines).adapter = viewPagerAdapter
            // setupWithViewPager builds tabs from the adapter, and the next line removes them so
            // they can be replaced with the custom tab views.
            requireView().findViewById<TabLayout>(R.id.tl_headlines).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_headlines))
            requireView().findViewById<TabLayout>(R.id.tl_headlines).removeAllTabs()
            // One tab is added per class. A null name becomes the text "null" through toString.
            it?.forEach {
                requireView().findViewById<TabLayout>(R.id.tl_headlines).addTab(requireView().findViewById<TabLayout>(R.id.tl_headlines).newTab().setCustomView(getTab(it.name.toString())))
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper, here the main
     * thread's. It holds the fragment's root view until the message runs.
     */
    class MyHanlder(var view: View) : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            view.findViewById<TabLayout>(R.id.tl_headlines).getTabAt(0)?.customView?.findViewById<TextView>(com.elnoria.hschefu.shop.R.id.tv_tab_name)?.textSize = 16f

            view.findViewById<TabLayout>(R.id.tl_headlines).getTabAt(0)?.customView?.findViewById<View>(R.id.view_indictor)?.visibility = View.VISIBLE
        }
    }

    fun getTab(name: String): View {
        // Inflating with a null parent means the root's layout parameters in the item layout are
        // not applied.
        val tabView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_headlines_tablayout, null)
        tabView.findViewById<TextView>(com.elnoria.hschefu.shop.R.id.tv_tab_name).text = name
        return tabView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun toRecomend(event: ToRecomendEvent) {
        // The strip scrolls to position 0 before the tab is selected, and selecting it runs
        // onTabSelected, which moves the pager as well.
        requireView().findViewById<TabLayout>(R.id.tl_headlines).setScrollPosition(0, 0f, true)
        requireView().findViewById<TabLayout>(R.id.tl_headlines).getTabAt(0)?.select()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun toKnowLedge(event: ToKnowledgeEvent) {
        // getTabAt returns null if fewer than three tabs exist, so then nothing is selected,
        // though the scroll call still runs.
        requireView().findViewById<TabLayout>(R.id.tl_headlines).setScrollPosition(2, 0f, true)
        requireView().findViewById<TabLayout>(R.id.tl_headlines).getTabAt(2)?.select()
    }
}
