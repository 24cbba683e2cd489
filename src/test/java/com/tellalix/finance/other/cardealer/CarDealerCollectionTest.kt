package com.tellalix.finance.other.cardealer

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.CollectionDetailActivity
import com.tellalix.finance.function.cardealer.activity.FirstPayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import standin.AppStart
import standin.Await
import standin.server.StandInServer

/** The dealer's collection detail with its period filter, and a row's first-payment page. */
@RunWith(RobolectricTestRunner::class)
class CarDealerCollectionTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = AppStart.start()
    }

    /**
     * Under Robolectric the list is not laid out by itself, so findViewHolderForAdapterPosition
     * would return null. Measuring and then laying it out at a fixed 480x1600 creates the holders
     * first. The !! throws if the position has no bound holder.
     */
    private fun RecyclerView.row(position: Int) = run {
        measure(0, 0)
        layout(0, 0, 480, 1600)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun collectionsFollowThePeriodAndOpenTheFirstPayment() {
        val activity = Robolectric.buildActivity(CollectionDetailActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // The adapter fills only after the server reply arrives, so the test waits until exactly
        // one row is present.
        Await.until { list.adapter!!.itemCount == 1 }
        assertEquals("1", server.last("carShop/payChargeDetails").param("timeFlag"))

        val period = activity.findViewById<TextView>(R.id.tvSearchCondition)
        period.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        menu.menu.performIdentifierAction(R.id.menu3, 0)
        assertEquals("本季", period.text.toString())
        // Counting the calls, rather than reading the last one, proves that a second request was
        // sent: one on load and one for the period change.
        Await.until { server.calls.count { it.path == "carShop/payChargeDetails" } == 2 }
        assertEquals("3", server.last("carShop/payChargeDetails").param("timeFlag"))

        list.row(0).performClick()
        // nextStartedActivity pops the intent. Building FirstPayActivity from it shows that the
        // row's data travels in the extras.
        val toFirstPay = shadowOf(activity).nextStartedActivity
        val firstPay = Robolectric.buildActivity(FirstPayActivity::class.java, toFirstPay).setup().get()
        assertEquals("139860", firstPay.findViewById<TextView>(R.id.tvPayAmount).text.toString())
        assertEquals("张三", firstPay.findViewById<TextView>(R.id.tvPayName).text.toString())
        assertTrue(firstPay.findViewById<TextView>(R.id.tvPayCarModel).text.contains("凯美瑞"))
    }
}
