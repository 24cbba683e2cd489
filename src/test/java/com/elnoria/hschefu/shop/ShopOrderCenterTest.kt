package com.elnoria.hschefu.shop

import android.content.Intent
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
        val center = Robolectric.buildActivity(OrderCenterActivity::class.java, Intent().putExtra("page", 0)).setup().get()
        val tabs = center.findViewById<TabLayout>(R.id.tl_indicator)
        fun shown(): RecyclerView? = center.supportFragmentManager.fragments.singleOrNull { it.isVisible }?.view?.findViewById(R.id.rlv_order)
        for (tab in 0..2) {
            tabs.getTabAt(tab)!!.select()
            Await.until { server.last("shop/order/order/list")?.param("type") == "${tab + 1}" && (shown()?.adapter?.itemCount ?: 0) > 0 }
        }
    }
}
