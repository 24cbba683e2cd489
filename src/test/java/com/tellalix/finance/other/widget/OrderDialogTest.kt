package com.tellalix.finance.other.widget

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.home.fragment.OrderFragment
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.widget.OrderDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

/** Orders tab: the order dialog. */
@RunWith(RobolectricTestRunner::class)
class OrderDialogTest {

    /** Orders not yet imported: the dialog offers the import; nothing found, it offers to apply, which goes to the cars tab. */
    @Test
    fun theOrderDialogImportsOrdersOrLeadsToApplying() {
        val server = AppStart.start()
        val id = SignIn.user(server)
        // A stored 0 for SYNC plus the user id is the state under which the dialog offers the
        // import in this test.
        server.store[FinanceStartEndpoints.SYNC + id] = 0
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Await.until { main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().any { it.view != null } }
        val orders = main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single()
        // The lookup runs afresh on each call because the dialog instance is replaced after the
        // import.
        fun shown() = orders.childFragmentManager.findFragmentByTag("tag") as OrderDialog?
        Await.until { shown()?.view != null }
        val offer = shown()!!.requireView()
        assertEquals("如果曾在示例商家申请过分期购买车辆，请点击按钮一键获取订单信息", offer.findViewById<TextView>(R.id.tv_dialog_unbing_content).text.toString())
        offer.findViewById<View>(R.id.tv_agree).performClick()
        // Waiting for a view that differs from offer, not just any view, tells the second dialog
        // apart from the first one that is still being dismissed.
        Await.until { server.last("carLoan/getLoanInfo") != null && shown()?.view != null && shown()!!.requireView() != offer }
        val apply = shown()!!.requireView()
        assertEquals("立即前往", apply.findViewById<TextView>(R.id.tv_agree).text.toString())
        apply.findViewById<View>(R.id.tv_agree).performClick()
        val pager = main.findViewById<ViewPager>(R.id.vp_main)
        Await.until { pager.currentItem == 2 }
    }
}
