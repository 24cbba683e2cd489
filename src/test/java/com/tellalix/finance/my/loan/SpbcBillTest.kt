/*
 * Signs a user in, opens the bill list of loan 1, waits for its 36 rows and checks that
 * bill/getBillList was asked with loanId 1, then taps the first bill. The detail screen is built
 * from the started intent and makes its own bill/getBillInfo request. The test therefore waits for
 * both that request and the status text before it checks the repayment date that was sent and
 * shown.
 */
package com.tellalix.finance.my.loan

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.SpbcBillActivity
import com.tellalix.finance.function.my.activity.SpbcBillDetailActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class SpbcBillTest {

    @Test
    fun billsOfALoanAndTheDetailOfOne() {
        val server = AppStart.start()
        SignIn.user(server)
        val bills = Robolectric.buildActivity(SpbcBillActivity::class.java,
            Intent().putExtra("loanId", 1).putExtra("car_type", "奥迪A4L")).setup().get()
        val rows = bills.findViewById<RecyclerView>(R.id.recyclerview)
        Await.until { rows.adapter!!.itemCount == 36 }
        assertEquals("1", server.last("bill/getBillList").param("loanId"))
        // Without a layout pass no view holder exists for position 0 and the !! throws.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap's intent is read from the application's queue of started activities rather than
        // from the list activity's shadow.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SpbcBillDetailActivity::class.java.name, next.component!!.className)

        val detail = Robolectric.buildActivity(SpbcBillDetailActivity::class.java, next).setup().get()
        // Both conditions are waited on because the request can be recorded before the screen
        // shows its answer; an empty status text means the detail is not bound yet.
        Await.until { server.last("bill/getBillInfo") != null && detail.findViewById<TextView>(R.id.tv_status).text.isNotEmpty() }
        assertEquals("2020-06-10", server.last("bill/getBillInfo").param("repaymentTime"))
        // The bill number field is expected to show 2020-06-10, the same value that was sent as
        // repaymentTime.
        assertEquals("2020-06-10", detail.findViewById<TextView>(R.id.tv_bill_number).text.toString())
        assertEquals("已还款", detail.findViewById<TextView>(R.id.tv_status).text.toString())
    }
}
