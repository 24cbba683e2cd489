/*
 * Opens RepaymentActivity and shows TypeOfPaymentDialog, tag "付款方式", twice through the Next
 * button. The first time, adding a card starts AddBankCardActivity and removes the dialog. The
 * second time, confirming toasts "支付成功" and turns the same dialog view into a result page with an
 * OK button; closing it finishes the activity. ShadowToast.reset first clears toasts, so the
 * latest-toast check sees only this test's toast.
 */
package com.tellalix.finance.other.widget

import android.view.View
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.RepaymentActivity
import com.tellalix.finance.function.xhg.AddBankCardActivity
import com.tellalix.finance.widget.TypeOfPaymentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart

/** Repayment: the payment-type dialog. */
@RunWith(RobolectricTestRunner::class)
class PaymentTypeDialogTest {

    /** "Next" offers the ways to pay: adding a card opens the card screen; confirming shows the result, and closing it leaves the repayment. */
    @Test
    fun thePaymentTypeDialogAddsACardOrConfirms() {
        AppStart.start()
        ShadowToast.reset()
        val activity = Robolectric.buildActivity(RepaymentActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // The click commits the dialog asynchronously. executePendingTransactions makes
        // findFragmentByTag see it, and the cast throws if no dialog of that type was added.
        fun open(): TypeOfPaymentDialog {
            activity.findViewById<View>(R.id.tv_next).performClick()
            fragments.executePendingTransactions()
            return fragments.findFragmentByTag("付款方式") as TypeOfPaymentDialog
        }

        val first = open()
        first.requireView().findViewById<View>(R.id.tv_add_bank_card).performClick()
        fragments.executePendingTransactions()
        assertEquals(AddBankCardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // isAdded is false, showing that the dialog removed itself when it started the card
        // screen.
        assertFalse(first.isAdded)

        val view = open().requireView()
        view.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // The result title is read from the view captured before the click, so the result replaces
        // the content in place rather than opening another dialog.
        assertEquals("还款结果", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_ok).visibility)
        assertFalse(activity.isFinishing)
        view.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
