/*
 * Covers paging, sorting and the home tab's price shortcut on the buy car list. The first test
 * stores 12 cars and expects a header plus a page of 10. It then drags up at the bottom to fetch
 * page 2, and finally picks a sort row and checks both the request and the radio label. The second
 * test taps a home quick filter and checks the price band sent in car/page.
 */
package com.elnoria.hschefu.shop.buy

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.widget.smartrefresh.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class BuyCarListTest {

    /** The buy tab lists a page of 10 cars, a drag up at the end loads page 2, and a sort row asks again sorted by price. */
    @Test
    fun listPagesAndSorts() {
        val server = StandInServer.start()
        // The store entry is untyped, so it is cast to a list of maps in order to copy its first
        // car.
        @Suppress("UNCHECKED_CAST")
        val one = (server.store["shop.cars"] as List<Map<String, Any>>)[0]
        // Twelve cars with ids c1 to c12: page one shows 10 and page two the other 2, which with
        // the header makes 13 rows.
        server.store["shop.cars"] = (1..12).map { one + ("car_id" to "c$it") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioGroup>(R.id.main_group).findViewById<RadioButton>(R.id.radio2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<RecyclerView>(R.id.buy_car_list)
        Await.until { list.adapter?.itemCount == 11 } // a header row and the first page of ten

        // Scrolls to the last of the 11 rows so that an upward drag reaches the end of the list.
        list.scrollToPosition(10)
        shadowOf(Looper.getMainLooper()).idle()
        val layout = main.findViewById<SmartRefreshLayout>(R.id.buy_car_refresh_layout)
        val t = SystemClock.uptimeMillis()
        val y0 = layout.height - 10f // on the list's last row
        // A down, moves up by 20 and then 200 px, and an up, all with the same timestamps, make
        // one upward drag on the refresh layout that must trigger the next page.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to y0, MotionEvent.ACTION_MOVE to y0 - 20, MotionEvent.ACTION_MOVE to y0 - 200, MotionEvent.ACTION_UP to y0 - 200)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        Await.until { list.adapter?.itemCount == 13 }
        // The page number sits in the pager object nested in the JSON body.
        assertEquals(2, server.last("shop/car/page").json().asJsonObject["pager"].asJsonObject["page"].asInt)

        val buy = main.findViewById<View>(R.id.drawer_layout) // the home tab has a radio_1 of its own
        buy.findViewById<RadioButton>(R.id.radio_1).performClick()
        val order = buy.findViewById<RecyclerView>(R.id.filter_list_order)
        shadowOf(Looper.getMainLooper()).idle()
        // The test expects the row at position 2 to send order=price with desc=0 and to rename
        // radio1 to 价格最低.
        order.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Waits for a car/page request that includes order, since the earlier page requests had
        // none.
        Await.until { server.last("shop/car/page").json().asJsonObject.has("order") }
        val sent = server.last("shop/car/page").json().asJsonObject
        assertEquals("price", sent["order"].asString)
        assertEquals(0, sent["desc"].asInt)
        assertEquals("价格最低", buy.findViewById<RadioButton>(R.id.radio1).text)
    }

    /** The home tab's quick filter "5-10万" opens the buy tab, which asks for cars in that price band. */
    @Test
    fun homePriceBandFiltersTheBuyTab() {
        val server = StandInServer.start()
        // The filters are static, so clearing them keeps an earlier test's choices out of the
        // request checked here.
        FilterManager.clearFilter()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.filtercar)
        Await.until { grid.adapter != null }
        // The layout pass creates the grid's holders so position 1 can be fetched.
        grid.layout(0, 0, 480, 2000)
        // The test treats position 1 of the quick-filter grid as the 5-10万 band, which must be
        // sent as minPrice 50000 and maxPrice 100000.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // last() may find no car/page request yet, hence the safe calls inside the wait.
        Await.until { server.last("shop/car/page")?.json()?.asJsonObject?.has("maxPrice") == true }
        val sent = server.last("shop/car/page").json().asJsonObject
        assertEquals(50000, sent["minPrice"].asInt)
        assertEquals(100000, sent["maxPrice"].asInt)
    }
}
