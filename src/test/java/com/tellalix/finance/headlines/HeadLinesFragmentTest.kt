/*
 * Adds HeadLinesFragment to AppStart.Host and waits for four tabs built from the server's article
 * classes. It clicks the first recommended article and checks that SparkWebActivity starts with a
 * headLines.html URL. It then selects the third tab and checks that its KnowledgeFragment loaded
 * articles for class id 3, confirmed through the calls the server recorded.
 */
package com.tellalix.finance.headlines

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tellalix.finance.R
import com.tellalix.finance.function.headlines.fragment.HeadLinesFragment
import com.tellalix.finance.function.headlines.fragment.KnowledgeFragment
import com.tellalix.finance.function.headlines.fragment.RecomendFragment
import com.tellalix.finance.function.other.SparkWebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class HeadLinesFragmentTest {

    @Test
    fun headlinesTabsFollowTheArticleClassesAndOpenAnArticle() {
        // AppStart.start returns the server, whose recorded calls are read at the end.
        val server = AppStart.start()
        // hosted by nothing in this version: a plain host adds it
        val host = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        val fragment = HeadLinesFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tl_headlines)
        // The tabs come from a server response, so the test polls until all four exist.
        Await.until { tabs.tabCount == 4 }
        // The names are read from tv_tab_name in each tab's custom view.
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_name).text.toString() }

        // the recommended articles; one opens its page
        val recommend = fragment.childFragmentManager.fragments.filterIsInstance<RecomendFragment>().single()
        val rv = recommend.requireView().findViewById<RecyclerView>(R.id.rv_recommend)
        Await.until { rv.adapter!!.itemCount >= 3 }
        // A RecyclerView binds no view holders until it is measured and laid out; 480 by 1600
        // pixels leaves room for position 0.
        rv.measure(0, 0); rv.layout(0, 0, 480, 1600)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The start is recorded on the application, not on the host activity.
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SparkWebActivity::class.java.name, web.component!!.className)
        assertEquals(true, web.getStringExtra("key_url")!!.contains("headLines.html?id="))

        // the third tab: its class's articles
        tabs.getTabAt(2)!!.select()
        // Selecting tab index 2 moves the pager to page 2, the third class.
        assertEquals(2, fragment.requireView().findViewById<ViewPager>(R.id.vp_headlines).currentItem)
        val knowledge = fragment.childFragmentManager.fragments.filterIsInstance<KnowledgeFragment>().single()
        val list = knowledge.requireView().findViewById<RecyclerView>(R.id.rv_headlines)
        Await.until { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("推荐", "赚钱攻略", "车贷知识", "用车那些事"), names)
        // The third tab's fragment holds class id 3, matching the classId of the getClassArticles
        // call found below.
        assertEquals(3, knowledge.articeId)
        // last throws when no call matches, so this line fails unless a getClassArticles request
        // with classId 3 reached the server.
        assertEquals("3", server.calls.last { it.path == "headLines/getClassArticles" && it.param("classId") == "3" }.param("classId"))
    }
}
