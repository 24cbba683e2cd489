/*
 * Opens the detail of order 1 and waits for its status to load. It then checks that the hours left
 * are rounded up and that cancelling, after the confirm dialog, finishes the screen and opens the
 * order centre on page 2. A second detail of the same order must then show it closed, and direct
 * ApiService calls must show the order gone from the unpaid list with a pending count of zero.
 */
package com.elnoria.hschefu.shop

import android.content.Intent
import android.widget.TextView
import com.elnoria.hschefu.shop.activity.order.activity.OrderCenterActivity
import com.elnoria.hschefu.shop.activity.order.activity.OrderDetailActivity
import com.elnoria.hschefu.shop.api.remote.ApiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopOrderDetailTest {

    /** An unpaid order shows its hours left rounded up (150 min: 3 h); cancelling closes it (it leaves 待付款 and its count) and opens the after-market tab. */
    @Test
    fun unpaidOrderShowsHoursLeftAndCancels() {
        val server = StandInServer.start()
        // Order 1 is unpaid on the server, so its status shows the time until it expires.
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java,
                Intent().putExtra("orderId", 1)).setup().get()
        val status = detail.findViewById<TextView>(R.id.tv_status)
        // The detail loads from the server after setup, so the status stays empty until the answer
        // arrives.
        Await.until { status.text.isNotEmpty() }
        assertEquals("1", server.last("shop/order/order/detail").param("orderId"))
        // With 150 minutes left, 150 / 60 = 2.5 hours, which is rounded up to 3.
        assertEquals("3小时后过期", status.text.toString())

        detail.findViewById<TextView>(R.id.tv_cancelOrder).performClick()
        // Cancelling asks for confirmation first; ok_button is the confirm dialog's accept button.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok_button).performClick()
        Await.until { detail.isFinishing }
        assertEquals("1", server.last("shop/order/order/cancel").param("orderId"))
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(OrderCenterActivity::class.java.name, next.component!!.className)
        // Page 2 is the third tab, which lists type 3 orders.
        assertEquals(2, next.getIntExtra("page", -1))

        // A new detail of the same order reads the server state after the cancel, which must now
        // be closed.
        val closed = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", 1)).setup().get()
        Await.until { closed.findViewById<TextView>(R.id.tv_status).text.toString() == "订单关闭" }
        // ApiService(true) asks the server directly, without the UI; the list of type 1 must no
        // longer hold order 1.
        assertTrue(ApiService(true).myOrderList(0, 0, "", "", 1).execute().body()!!.data.none { it.id == 1 })
        assertEquals(0, ApiService(true).myOrderCount().execute().body()!!.data.pendingCount)
    }
}
