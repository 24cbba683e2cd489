/*
 * Tests the orders tab of the main screen, whose list the server fills from a per-user list of
 * loan ids plus one stored loan map per id. The first test signs in through the real code and
 * login calls, taps the single row, and follows the order detail to the progress screen. The other
 * two tests share tapOrderFromTheCarPage, which stores a loan carrying a chexzId and taps it. A
 * user without a real name is then sent through the real-name check, never reaching the card list.
 * A real-named user goes to add a card first, and once a BankBindEvent is posted, on to the
 * application. tapFirstRow lays the list out and sends a synthetic tap.
 */
package com.tellalix.finance.home

import android.app.Activity
import android.app.DialogFragment
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.home.activity.OrderDetailActivity
import com.tellalix.finance.function.home.fragment.OrderFragment
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.activity.VerifyRealNameActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.event.BankBindEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.Routes
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class OrderFragmentTest {

    @Test
    fun myLoansListOpensTheOrderDetailAndItsProgress() {
        val server = AppStart.start()
        // signed in as the login screen does, with one application on the server
        val mobile = "13912345678"
        // Both calls block on their first emission. The code comes back in the response and goes
        // straight into login type 1, and the returned user is saved as the app saves it after
        // login.
        val code = Api.getCode(mobile, 2, MD5Util.sign(mobile, 2)).blockingFirst().getData()!!.verificationCode!!
        val user = Api.login(1, mobile, null, code).blockingFirst().getData()!!
        UserInfoUtil.saveUserInfo(user)
        // A loan is stored under LOAN plus its id, and the user's list under LOANS plus the user
        // id; this pair is what makes the orders tab show exactly one row.
        server.store[FinanceStartEndpoints.LOAN + 5] = mutableMapOf<String, Any>("id" to 5, "businessId" to 5,
            "carModel" to "2020款 宝马325Li M运动套装", "channelName" to "中国工商银行", "loanChannel" to 1,
            "stepNodeName" to "银行审批", "createTime" to "2026-12-14 10:00:00",
            "loanStepVOs" to listOf(mapOf("isFinish" to 1, "stepName" to "提交申请", "stepNo" to 1, "time" to "2026-12-14 10:00:00")))
        server.store[FinanceStartEndpoints.LOANS + user.id] = mutableListOf<Any>(5)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab loads its list only after its view exists, so the view and then the item count
        // are waited for in turn.
        Await.until { main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().any { it.view != null } }
        val orders = main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single()
        val list = orders.requireView().findViewById<RecyclerView>(R.id.rv_my_order)
        Await.until { list.adapter!!.itemCount == 1 }
        // The list request must carry the signed-in user's id.
        assertEquals(user.id.toString(), server.last("carLoan/myLoanInfo").param("userId"))
        // The row returned is the first child after layout, which shows the fields of loan 5.
        val row = tapFirstRow(list)
        assertEquals("中国工商银行", row.findViewById<TextView>(R.id.tv_channelName).text.toString())
        assertEquals("2020款 宝马325Li M运动套装", row.findViewById<TextView>(R.id.tv_title).text.toString())

        // tapping the row opens its detail
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, intent.component!!.className)
        // Loans opened from this list start OrderDetailActivity with orderType 0.
        assertEquals(0, intent.getIntExtra("orderType", -1))

        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        val title = detail.findViewById<TextView>(R.id.tv_title)
        // The detail fills its views from the server, so the title is waited for before the other
        // labels are read.
        Await.until { title.text.toString() == "2020款 宝马325Li M运动套装" }
        // The progress label is a fixed prefix followed by the loan's stepNodeName.
        assertEquals("当前进度：银行审批", detail.findViewById<TextView>(R.id.tv_loan_status).text.toString())
        assertEquals("2026-12-14 10:00:00", detail.findViewById<TextView>(R.id.tv_time).text.toString())
        detail.findViewById<View>(R.id.btn_next).performClick()
        Await.until { shadowOf(detail).peekNextStartedActivity() != null }
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(ApplyingLoanDetailYcActivity::class.java.name, next.component!!.className)
        // The progress screen receives loan 5, the id stored for the row.
        assertEquals(5, next.getIntExtra("loanId", -1))
    }

    /** An order from the car page (with a car-finance id) of a user without real name: the main screen starts the real-name check, which passes. */
    @Test
    fun notRealNamedOrderStartsTheRealNameCheckFromTheMainScreen() {
        val server = AppStart.start()
        // With realName null the user has no real name, which is what makes the main screen ask
        // for the check.
        val userId = SignIn.user(server, realName = null)
        val main = tapOrderFromTheCarPage(server, userId)
        // The confirmation lives in the platform fragment manager under the tag "dialog".
        Await.until { main.fragmentManager.findFragmentByTag("dialog") != null }
        assertEquals(userId, server.last("real/name/getInfo").query["userid"])
        (main.fragmentManager.findFragmentByTag("dialog") as DialogFragment).view!!
            .findViewById<TextView>(R.id.tv_right_view).performClick()

        // the check records the screen: the main screen asks for the consent; the server passes the check, and the
        // user is to confirm his ID card
        Await.until { shadowOf(main).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(main).nextStartedActivity // the system's consent screen, started for a result
        // Granting the consent is what lets the main screen move on to VerifyRealNameActivity.
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, Intent())
        Await.until { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(VerifyRealNameActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // No card list is ever requested, because the real-name check comes before the card step.
        assertEquals(null, server.last("bankCard/cardList"))
    }

    /** A real-named user's order from the car page: no card yet goes to add one; once bound, automatic repayment on, it goes to the application. */
    @Test
    fun realNamedOrderGoesThroughTheCardToTheApplication() {
        val server = AppStart.start()
        val userId = SignIn.user(server)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        tapOrderFromTheCarPage(server, userId)
        Await.until { app.peekNextStartedActivity() != null }
        // With no card yet, the next screen is the class behind the /bank/bankAdd route, and the
        // card list was asked for with the user's id.
        assertEquals(Routes.target("/bank/bankAdd"), app.nextStartedActivity.component!!.className)
        assertEquals(userId, server.last("bankCard/cardList").param("userId"))

        // the card bound and automatic repayment on: the card screen's event takes the order on
        Applying.cardAndAutoRepayment(server, userId)
        EventBus.getDefault().post(BankBindEvent())
        Await.until { app.peekNextStartedActivity() != null }
        val apply = app.nextStartedActivity
        assertEquals(Routes.target("/loan/applyLoan"), apply.component!!.className)
        // The application screen receives the chexzId CX6 taken from the stored loan.
        assertEquals("CX6", apply.getStringExtra("chexzId"))
    }

    /** With a manager bound, the user's one order from the car page (car-finance id CX6) listed on the orders tab and tapped. */
    private fun tapOrderFromTheCarPage(server: StandInServer, userId: String): MainActivity {
        // proxyId is written before the main screen exists, so it is already in place when the
        // order is tapped.
        PreUtil.setValue("proxyId", "10010001")
        // Unlike loan 5 in the first test, loan 6 carries a chexzId, which is handed on to the
        // application at the end of the card path.
        server.store[FinanceStartEndpoints.LOAN + 6] = mutableMapOf<String, Any>("id" to 6, "businessId" to 6,
            "chexzId" to "CX6", "carModel" to "2020款 宝马325Li M运动套装", "channelName" to "中国工商银行", "loanChannel" to 1,
            "stepNodeName" to "提交申请", "createTime" to "2026-12-14 10:00:00")
        server.store[FinanceStartEndpoints.LOANS + userId] = mutableListOf<Any>(6)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Await.until { main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().any { it.view != null } }
        val list = main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_my_order)
        // The helper waits for exactly one row, so tapFirstRow lands on this loan.
        Await.until { list.adapter!!.itemCount == 1 }
        tapFirstRow(list)
        return main
    }

    private fun tapFirstRow(list: RecyclerView): View {
        // Rows exist only after layout, so the list is first measured and laid out at 480 by 800.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val t = SystemClock.uptimeMillis()
        // A down event and an up event at (20, 10), 50 ms apart, make a tap inside the first row,
        // whose top edge is at 0 after layout.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 10f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20f, 10f, 0))
        // Returns the first laid-out child, which is the row that was tapped.
        return list.getChildAt(0)
    }
}
