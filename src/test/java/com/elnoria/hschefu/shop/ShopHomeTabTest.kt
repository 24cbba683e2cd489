/*
 * A Robolectric test of the shop app's home tab against a local server. It waits until the banner
 * pager, news list, good-car list and sold-count digits are all filled, then checks each against
 * the server's data. It then opens the first car, waits for the database to hold a history record,
 * cycles the activity from pause to resume, and checks that the radio_3 tab lists that same car.
 */
package com.elnoria.hschefu.shop

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.db.DBManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShopHomeTabTest {

    /** The home tab shows the server's banners, sold-car count, news and good cars. */
    @Test
    fun homeTabShowsTheServersData() {
        val server = StandInServer.start()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // The banner's pager is its first child view.
        val banner = main.findViewById<ViewGroup>(R.id.roll_banner).getChildAt(0) as ViewPager
        val count = main.findViewById<ViewGroup>(R.id.success_text_num)
        val news = main.findViewById<RecyclerView>(R.id.attentionlist)
        val cars = main.findViewById<RecyclerView>(R.id.car_recycler)

        // Polls until every widget is filled; the car list must hold exactly 3 rows.
        Await.until { banner.adapter != null && news.adapter != null && cars.adapter?.itemCount == 3 && count.childCount > 0 }
        // A further second of looper time lets queued work run before the counts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals("A", server.last("shop/ad/list").param("type"))
        assertEquals(2, banner.adapter!!.count)
        assertEquals(3, news.adapter!!.itemCount)
        // The count is a row of child TextViews, joined child by child to read 12345.
        assertEquals("12345", (0 until count.childCount).joinToString("") { (count.getChildAt(it) as TextView).text })

        // a car opened from the list is kept in the browsing history (浏览历史), shown once the user is back
        val title = { row: Int -> cars.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.text_title).text.toString() }
        val viewed = title(0)
        cars.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Waits on the database itself, since the click's write may finish after performClick
        // returns.
        Await.until { DBManager.getInstance(AppManager.instance).loadCarHistroy().isNotEmpty() }
        screen.pause().stop().restart().start().resume()
        main.findViewById<View>(R.id.radio_3).performClick()
        Await.until { cars.adapter!!.itemCount == 1 && cars.findViewHolderForAdapterPosition(0) != null }
        assertEquals(viewed, title(0))
    }
}
