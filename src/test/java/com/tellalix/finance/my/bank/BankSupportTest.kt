/*
 * Opens the supported-banks screen and checks that it queries the bank list twice, once with
 * creditSupport "true" and once with "false". It then waits for the first tab fragment's list to
 * hold six banks. Finally it checks that moving the ViewPager to page 1 also moves the
 * CommonTabLayout to tab 1.
 */
package com.tellalix.finance.my.bank

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankSupportActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class BankSupportTest {

    @Test
    fun tabsListTheBanksForCreditAndDebitCards() {
        val server = AppStart.start()
        val activity = Robolectric.buildActivity(BankSupportActivity::class.java).setup().get()
        // Both tab fragments load on start, so the test waits for exactly two calls before
        // comparing their parameters.
        Await.until { server.calls.count { it.path == "bankCard/queryBankCardList" } == 2 }
        // Comparing sets ignores which of the two requests came first.
        assertEquals(setOf("true", "false"), server.calls.filter { it.path == "bankCard/queryBankCardList" }.map { it.param("creditSupport") }.toSet())
        // Fragment 0 is the first page of the pager, and requireView throws if it has no view yet.
        val credit = activity.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rv_view)
        Await.until { credit.adapter!!.itemCount == 6 }

        activity.findViewById<ViewPager>(R.id.vp_bank_support).currentItem = 1
        // The page is set directly on the pager, not by tapping a tab, so this checks that the
        // pager drives the tab layout.
        assertEquals(1, activity.findViewById<CommonTabLayout>(R.id.tab_bank_support).currentTab)
    }
}
