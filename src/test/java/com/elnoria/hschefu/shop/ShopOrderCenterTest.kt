/*
 * Opens the order centre on its first page and selects each of its three tabs in turn. For each
 * tab the test waits until the latest order-list request carries the matching type and the visible
 * fragment lists at least one order.
 */
package com.elnoria.hschefu.shop

import android.content.Intent
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.activity.order.activity.OrderCenterActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopOrderCenterTest {

    /** Each of the three tabs asks for its own kind of order (1 unpaid, 2 loan approval, 3 after-market) and lists it. */
    @Test
    fun threeTabsListTheirOrders() {
        val server = StandInServer.start()
        // The page extra 0 opens the first tab.
        val center = Robolectric.buildActivity(OrderCenterActivity::class.java, Intent().putExtra("page", 0)).setup().get()
        val tabs = center.findViewById<TabLayout>(R.id.tl_indicator)
        // Counts the items in the one visible fragment's list: a RecyclerView's items or an
        // ExpandableListView's groups. It returns 0 when no single fragment is visible or when
        // there is no list, so the wait keeps going.
        fun shown(): Int {
            val page = center.supportFragmentManager.fragments.singleOrNull { it.isVisible }?.view ?: return 0
            return page.findViewById<RecyclerView>(R.id.rlv_order)?.adapter?.itemCount
                ?: page.findViewById<ExpandableListView>(R.id.elv_order)?.expandableListAdapter?.groupCount ?: 0
        }
        for (tab in 0..2) {
            tabs.getTabAt(tab)!!.select()
            // The tab index plus one is the type sent: tab 0 asks for "1" and tab 2 asks for "3".
            Await.until { server.last("shop/order/order/list")?.param("type") == "${tab + 1}" && shown() > 0 }
        }
    }
}
