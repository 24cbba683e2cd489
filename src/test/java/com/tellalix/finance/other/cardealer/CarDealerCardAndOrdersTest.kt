/*
 * Checks the dealer's customer orders: the list loads two orders, the first opens its detail by
 * id, and submitting the amounts closes the detail. After that, the still-open list fetches its
 * orders again. Each test starts the app in a setup step, and the server supplies the orders
 * without any seeding here.
 */
package com.tellalix.finance.other.cardealer

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.CustomerOrderActivity
import com.tellalix.finance.function.cardealer.activity.CustomerOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.StandInServer

/** The dealer's customer orders and their detail. */
@RunWith(RobolectricTestRunner::class)
class CarDealerCardAndOrdersTest {

    private lateinit var server: StandInServer

    @Before
    fun start() {
        // No user is signed in or seeded, so the orders come from the server as it starts.
        server = AppStart.start()
    }

    @Test
    fun anOrderGetsItsAmountsAndTheListReloads() {
        val orders = Robolectric.buildActivity(CustomerOrderActivity::class.java).setup().get()
        val list = orders.findViewById<RecyclerView>(R.id.rvCustomerOrder)
        // The list fills asynchronously. Two rows means the server's orders have arrived.
        Await.until { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        // A manual measure and layout creates the row views that the lookup below needs.
        list.layout(0, 0, 480, 1600)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toDetail: Intent = shadowOf(orders).nextStartedActivity
        // The detail is opened by the first order's id, 501.
        assertEquals(501, toDetail.getIntExtra("id", 0))

        val detail = Robolectric.buildActivity(CustomerOrderDetailActivity::class.java, toDetail).setup().get()
        val model = detail.findViewById<TextView>(R.id.tvCarModel)
        // The detail's fields load asynchronously, so the test waits for the car model before
        // entering amounts.
        Await.until { model.text.toString() == "2021款 凯美瑞 2.0G 豪华版" }
        detail.findViewById<EditText>(R.id.etTotalAmount).setText("180000")
        detail.findViewById<EditText>(R.id.etFirstPay).setText("50000")
        detail.findViewById<View>(R.id.tvSubmit).performClick()
        Await.until { detail.isFinishing }
        // The first payment is sent as entered.
        assertEquals("50000", server.last("carShop/orderDetailCommit").param("firstAmount"))
        // A second list request shows that the list reloads after the commit, on top of its first
        // load.
        Await.until { server.calls.count { it.path == "carShop/myCustomerOrderList" } == 2 }
    }
}
