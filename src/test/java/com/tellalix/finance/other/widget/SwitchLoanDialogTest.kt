/*
 * Adds FirstFragment to a bare host activity with commitNow, so its view exists at once. Clicking
 * the online-service icon shows SwitchUseLoanDialog, tag "loanDialog", in the fragment's child
 * manager. Its list has zero items, and back on the dialog removes the fragment.
 */
package com.tellalix.finance.other.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.home.fragment.FirstFragment
import com.tellalix.finance.widget.SwitchUseLoanDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AppStart
import standin.Await

/** Home tab: the switch-loan dialog. */
@RunWith(RobolectricTestRunner::class)
class SwitchLoanDialogTest {

    /** The online-service icon opens the loan chooser; the home tab loads no loans, so it lists none, and back closes it. */
    @Test
    fun theOnlineServiceIconOpensTheLoanChooser() {
        AppStart.start()
        val host = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        val fragment = FirstFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<View>(R.id.iv_online_custom).performClick()
        // The dialog is committed asynchronously in the child manager. Executing the pending
        // transactions lets the lookup below find it.
        fragment.childFragmentManager.executePendingTransactions()
        val dialog = fragment.childFragmentManager.findFragmentByTag("loanDialog") as SwitchUseLoanDialog
        assertEquals(0, dialog.requireView().findViewById<RecyclerView>(R.id.rv_using_loan).adapter!!.itemCount)

        dialog.dialog!!.onBackPressed()
        // The removal after back is not immediate, so the test polls until the tag no longer
        // resolves.
        Await.until { fragment.childFragmentManager.findFragmentByTag("loanDialog") == null }
    }
}
