/*
 * Mounts the home FirstFragment in a bare host activity and checks what it loads from the server:
 * the ad banner, seven hot brands, four article tabs and their article lists. It then clicks a
 * banner and expects SparkWebActivity to start with that banner's URL. Last, it pulls the refresh
 * layout on the second tab, compares the calls recorded after that point with the expected reload,
 * and checks the tab stays selected.
 */
package com.tellalix.finance.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tellalix.car.widget.CarHotView
import com.tellalix.finance.R
import com.tellalix.finance.function.home.fragment.ArticleFragment
import com.tellalix.finance.function.home.fragment.FirstFragment
import com.tellalix.finance.function.other.SparkWebActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class FirstFragmentTest {

    @Test
    fun homeShowsAdsHotBrandsAndArticlesAndRefreshesOnPull() {
        val server = AppStart.start()
        val host = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        val fragment = FirstFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        val pager = root.findViewById<ViewPager>(R.id.view_pager)
        // The hot-brand list sits inside CarHotView and takes its id from the car module's R.
        val hot = root.findViewById<CarHotView>(R.id.carHotView).findViewById<RecyclerView>(com.tellalix.car.R.id.rv_one)
        // All four conditions are polled together because ads, brands and article classes come
        // from separate requests.
        Await.until {
            root.findViewById<View>(R.id.pr_banner).visibility == View.VISIBLE && hot.adapter!!.itemCount == 7 &&
                pager.adapter?.count == 4 && fragment.childFragmentManager.fragments.size >= 2
        }
        // Two ad requests are expected, one for each types value, and sorting keeps the check
        // independent of which request went first.
        assertEquals(listOf("[2]", "[7,8,9]"),
            server.calls.filter { it.path == "app/advertisement/getAdvertisementList" }.map { it.param("types") }.sorted())

        // the article pages follow the classes; the first lists the articles on top, the second its class
        val pages = fragment.childFragmentManager.fragments.filterIsInstance<ArticleFragment>()
        // The pages are told apart by their indext value, not by their order in the fragment list.
        val first = pages.first { it.indext == 0 }.requireView().findViewById<RecyclerView>(R.id.rv_headlines)
        val second = pages.first { it.indext == 1 }.requireView().findViewById<RecyclerView>(R.id.rv_headlines)
        Await.until { first.adapter!!.itemCount >= 3 && second.adapter!!.itemCount >= 2 }
        assertEquals("推荐", pages.first { it.indext == 0 }.name)
        assertTrue(server.calls.any { it.path == "headLines/getClassArticles" && it.param("classId") == "2" })
        // Without a measure and layout no row is bound, and findViewHolderForAdapterPosition would
        // return null.
        first.measure(0, 0); first.layout(0, 0, 480, 1600)
        assertEquals("分期购车，首付怎么付最划算",
            first.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_story_title).text.toString())

        // a banner opens its web page
        val banner = root.findViewById<Banner>(R.id.banner_ad)
        // The banner's first child is taken as its ViewPager, and it is laid out so that its first
        // page exists to click.
        val bannerPager = banner.getChildAt(0) as ViewPager
        bannerPager.measure(0, 0); bannerPager.layout(0, 0, 480, 200)
        bannerPager.getChildAt(0).performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SparkWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1:18080/web/activity/banner-1.html", web.getStringExtra("key_url"))

        // pulling down on the second tab loads the top again, reloads that article page and stays on it
        pager.currentItem = 1
        // Only calls made after this count are checked, so the first load cannot satisfy the
        // refresh wait.
        val before = server.calls.size
        val pull = root.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        root.findViewById<View>(R.id.scrollView).scrollTo(0, 0) // back at the top, where a pull refreshes
        val t = SystemClock.uptimeMillis()
        // A down at y 10, moves to 200 and 600, then up: a 590-pixel downward drag over 90 ms,
        // which the test expects to start a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 10f, 0))
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 50f, 200f, 0))
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 50f, 600f, 0))
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 50f, 600f, 0))
        // The refresh must reload the ads, hot brands and article classes, and it must request
        // classId 2 again for the open tab.
        Await.until { server.calls.drop(before).map { it.path }.containsAll(listOf("app/advertisement/getAdvertisementList",
            "car/getHotBrand", "headLines/getArticleClasses")) &&
            server.calls.drop(before).any { it.path == "headLines/getClassArticles" && it.param("classId") == "2" } }
        assertEquals(1, pager.currentItem)
    }
}
