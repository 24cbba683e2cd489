package com.elnoria.hschefu.shop

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.view.MultiScrollNumber
import com.elnoria.hschefu.shop.widget.rollviewpager.RollPagerView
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
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = main.findViewById<RollPagerView>(R.id.roll_banner)
        val news = main.findViewById<RecyclerView>(R.id.attentionlist)
        val cars = main.findViewById<RecyclerView>(R.id.car_recycler)

        Await.until { banner.viewPager.adapter != null && news.adapter != null && cars.adapter?.itemCount == 3 }
        Await.until { server.last("shop/car/sellCount") != null && main.findViewById<MultiScrollNumber>(R.id.success_text_num).childCount == 5 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals("A", server.last("shop/ad/list").param("type"))
        assertEquals(2, banner.viewPager.adapter!!.count)
        assertEquals(3, news.adapter!!.itemCount)
        assertEquals("12345", main.findViewById<MultiScrollNumber>(R.id.success_text_num).text)
    }
}
