/*
 * Drives the repayment history screen for loan 1 after signing a user in, then follows a tap on
 * its first row into the deduction detail. The history screen gets loanId and car_type as extras.
 * The test waits for eight rows and checks that the request carried loanId 1. It then compares the
 * first row with the detail screen built from the intent that the row's click started.
 */
package com.tellalix.finance.my.loan

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.RepaymentHistoryActivity
import com.tellalix.finance.function.my.activity.RepaymentHistoryDetailActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

/** The repayment history of a loan (started by intent: nothing in the app opens it) and one deduction's detail. */
@RunWith(RobolectricTestRunner::class)
class RepaymentHistoryTest {

    @Test
    fun deductionsOfALoanAndTheDetailOfOne() {
        val server = AppStart.start()
        SignIn.user(server)
        val history = Robolectric.buildActivity(RepaymentHistoryActivity::class.java,
            Intent().putExtra("loanId", 1).putExtra("car_type", "奥迪A4L")).setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.re_record)
        // The list fills after its request answers, so the test waits for all eight deductions
        // before it reads the request or any row.
        Await.until { rows.adapter!!.itemCount == 8 }
        assertEquals("1", server.last("carLoan/deductRecord").param("loanId"))
        // Measuring and laying out the RecyclerView makes it bind view holders; without this,
        // findViewHolderForAdapterPosition(0) returns null and the !! throws.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("3256", first.findViewById<TextView>(R.id.tv_number).text.toString())
        assertEquals("还款成功", first.findViewById<TextView>(R.id.tv_state).text.toString())

        first.performClick()
        // nextStartedActivity takes the intent out of the queue, so the detail is built from
        // exactly the intent the row tap produced.
        val next = shadowOf(history).nextStartedActivity
        assertEquals(RepaymentHistoryDetailActivity::class.java.name, next.component!!.className)
        val detail = Robolectric.buildActivity(RepaymentHistoryDetailActivity::class.java, next).setup().get()
        assertEquals("奥迪A4L", detail.findViewById<TextView>(R.id.tv_car_type).text.toString())
        // The detail shows the row's amount 3256 with a minus sign, and the car type comes from
        // the extra given to the history screen.
        assertEquals("-3256", detail.findViewById<TextView>(R.id.tv_detail_number).text.toString())
        assertEquals("中国工商银行", detail.findViewById<TextView>(R.id.tv_bank_name).text.toString())
        // The repayment time on the detail must match, character for character, the time text
        // shown in the list row.
        assertEquals(first.findViewById<TextView>(R.id.tv_time).text.toString(),
            detail.findViewById<TextView>(R.id.tv_repayment_time).text.toString())
        assertEquals("还款成功", detail.findViewById<TextView>(R.id.tv_repayment_state).text.toString())
    }
}
