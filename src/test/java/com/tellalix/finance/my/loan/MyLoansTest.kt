/*
 * Seeds one application (id 5, through ApplyingLoanDetailTest.loan) and one loan in use (id 1),
 * listed for the signed-in user under LOANS and USING_LOANS, and then checks the my-loans screen.
 * One RecyclerView shows the loan in use first. Clicking the tab layout's children switches its
 * content between applications and loans in use, and row() lays it out again each time before
 * taking position 0. The application row opens its detail. The in-use row opens its detail, and
 * from there the bills screen, each checked through the Intent it started.
 */
package com.tellalix.finance.my.loan

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.activity.MyLoanActivity
import com.tellalix.finance.function.my.activity.SpbcBillActivity
import com.tellalix.finance.function.my.activity.UsingLoansDetailActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

/** My loans: the loans in use and the applications, a loan in use with its details, and its bills. */
@RunWith(RobolectricTestRunner::class)
class MyLoansTest {

    @Test
    fun loansInUseAndApplicationsOpenTheirDetails() {
        val server = AppStart.start()
        val userId = SignIn.user(server)
        ApplyingLoanDetailTest.loan(server, 5, stepNode = 1, nodeState = 0)
        // The list entries are loan ids that point at LOAN entries, here the application seeded
        // just above.
        server.store[FinanceStartEndpoints.LOANS + userId] = mutableListOf<Any>(5)
        server.store[FinanceStartEndpoints.LOAN + 1] = mutableMapOf<String, Any>("id" to 1, "businessId" to 1,
            "carModel" to "2020款 奥迪A4L 40 TFSI 时尚动感型", "loanAmount" to "150000", "loanMonth" to 36,
            "monthPayment" to 3256.0, "carType" to 1, "loanBank" to "中国工商银行", "isAutoRepayment" to true)
        // The in-use list points at loan 1, seeded just above with its own fields.
        server.store[FinanceStartEndpoints.USING_LOANS + userId] = mutableListOf<Any>(1)

        val loans = Robolectric.buildActivity(MyLoanActivity::class.java).setup().get()
        val list = loans.findViewById<RecyclerView>(R.id.rv_my_loan)
        // Two loans are seeded, but only one row shows, the first tab's.
        Await.until { list.adapter!!.itemCount == 1 }
        assertEquals(userId, server.last("carLoan/myLoanInfo").param("userId"))
        val inUse = row(list)
        assertEquals("2020款 奥迪A4L 40 TFSI 时尚动感型", inUse.findViewById<TextView>(R.id.tv_loan_name).text.toString())
        // monthPayment is a Double, so 3256.0 is shown as "3256.0".
        assertEquals("3256.0", inUse.findViewById<TextView>(R.id.tv_loan_month_payment).text.toString())
        assertEquals("36", inUse.findViewById<TextView>(R.id.tv_loan_period).text.toString())

        // the applications tab lists the application with its step, and opens its detail
        (loans.findViewById<ViewGroup>(R.id.ctl_my_loan).getChildAt(1)).performClick()
        val applying = row(list)
        assertEquals("2020款 宝马325Li M运动套装", applying.findViewById<TextView>(R.id.tv_loan_name).text.toString())
        assertEquals("申请分期", applying.findViewById<TextView>(R.id.tv_loan_status).text.toString())
        applying.performClick()
        val toApplying = shadowOf(loans).nextStartedActivity
        assertEquals(ApplyingLoanDetailYcActivity::class.java.name, toApplying.component!!.className)
        // The application's id 5 is passed as loanId.
        assertEquals(5, toApplying.getIntExtra("loanId", 0))

        // a loan in use: its details, then its bills
        (loans.findViewById<ViewGroup>(R.id.ctl_my_loan).getChildAt(0)).performClick()
        row(list).performClick()
        val toUsing = shadowOf(loans).nextStartedActivity
        assertEquals(UsingLoansDetailActivity::class.java.name, toUsing.component!!.className)
        val using = Robolectric.buildActivity(UsingLoansDetailActivity::class.java, toUsing).setup().get()
        Await.until { text(using, R.id.tv_loan_bank).isNotEmpty() }
        assertEquals("1", server.last("carLoan/loanDetailInfo").param("loanId"))
        assertEquals("150000", text(using, R.id.tv_loan_count))
        assertEquals("3256.0", text(using, R.id.tv_month_payment))
        assertEquals("36", text(using, R.id.tv_loan_period))
        assertEquals("新车", text(using, R.id.tv_car_type))
        // With isAutoRepayment true, the repayment row reads "已开通  >".
        assertEquals("已开通  >", text(using, R.id.tv_repayment))
        using.findViewById<android.view.View>(R.id.layout_record).performClick()
        val toBills = shadowOf(using).nextStartedActivity
        assertEquals(SpbcBillActivity::class.java.name, toBills.component!!.className)
        assertEquals(1, toBills.getIntExtra("loanId", 0))
        // The car_type extra carries the car model text, not the numeric carType.
        assertEquals("2020款 奥迪A4L 40 TFSI 时尚动感型", toBills.getCharSequenceExtra("car_type").toString())
    }

    private fun row(list: RecyclerView): android.view.View {
        // Lays the list out again on each call, because its content changes after a tab switch and
        // a fresh layout is needed before position 0 has a holder.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
}
