package com.tellalix.finance.my.loan

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellezo.signvisa.activity.EnterActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.activity.LoanProgressActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** The applying-loan detail: its progress, and the e-sign it starts through EstagesUtils with the result coming back. */
@RunWith(RobolectricTestRunner::class)
class ApplyingLoanDetailTest {

    @Test
    fun progressAndESignFromTheDetail() {
        val server = AppStart.start()
        SignIn.user(server)
        loan(server, 7, stepNode = 1, nodeState = 3)

        val detail = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java,
            Intent().putExtra("loanId", 7)).setup().get()
        val go = detail.findViewById<TextView>(R.id.tvGoImmediately)
        Await.until { go.visibility == View.VISIBLE }
        assertEquals("7", server.last("carLoan/loanDetailInfo").param("loanId"))
        assertEquals("2020款 宝马325Li M运动套装", text(detail, R.id.tv_loan_name))
        assertEquals("150000", text(detail, R.id.tv_loan_count))
        assertEquals("4520.5", text(detail, R.id.tv_loan_month_payment))
        assertEquals("申请分期", text(detail, R.id.tvProgressNode))
        assertEquals("2026-12-14 11:00:00", text(detail, R.id.tvNodeTime))
        assertEquals("去电子签约", go.text.toString())

        // the progress row opens the step list
        detail.findViewById<View>(R.id.layout_Node).performClick()
        val toProgress = shadowOf(detail).nextStartedActivity
        assertEquals(LoanProgressActivity::class.java.name, toProgress.component!!.className)
        val progress = Robolectric.buildActivity(LoanProgressActivity::class.java, toProgress).setup().get()
        val steps = progress.findViewById<RecyclerView>(R.id.rv_loan_detail)
        steps.measure(0, 0); steps.layout(0, 0, 480, 800)
        assertEquals(3, steps.adapter!!.itemCount)
        assertEquals("电子签约", steps.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_step_name).text.toString())

        // e-sign starts on the sign service of the server stand-in
        go.performClick()
        val toSign = shadowOf(detail).nextStartedActivity
        assertEquals(EnterActivity::class.java.name, toSign.component!!.className)
        assertEquals("http://127.0.0.1:" + StandInServer.PORT, toSign.getStringExtra("Host"))
        assertEquals("88", toSign.getStringExtra("orderNo"))
        assertEquals("dzqydb", toSign.getStringExtra("assurerNo"))

        // all signed: the detail reloads and no longer offers the signing
        shadowOf(detail).receiveResult(toSign, 257, Intent().putExtra("orderNo", "88"))
        val before = server.calls.count { it.path == "carLoan/loanDetailInfo" }
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        Await.until { server.calls.count { it.path == "carLoan/loanDetailInfo" } > before }
        assertEquals(View.GONE, go.visibility)
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    companion object {
        /** One application of the signed-in user, as the server keeps it after the channel's steps so far. */
        fun loan(server: StandInServer, id: Int, stepNode: Int, nodeState: Int) {
            server.store[FinanceStartEndpoints.LOAN + id] = mutableMapOf<String, Any>("id" to id, "businessId" to id,
                "carModel" to "2020款 宝马325Li M运动套装", "channelName" to "中国工商银行", "loanChannel" to 1,
                "loanAmount" to "150000", "loanMonth" to 36, "monthPayment" to 4520.5,
                "icbcBaseId" to 88, "assurerNo" to "dzqydb", "preStoreOrderNo" to "P9",
                "stepNode" to stepNode, "nodeState" to nodeState, "stepNodeName" to "申请分期",
                "loanStepVOs" to listOf(
                    mapOf("isFinish" to 1, "stepName" to "提交申请", "stepNo" to 1, "time" to "2026-12-14 10:00:00"),
                    mapOf("isFinish" to 1, "stepName" to "银行审批", "stepNo" to 2, "time" to "2026-12-14 11:00:00"),
                    mapOf("isFinish" to 0, "stepName" to "电子签约", "stepNo" to 3, "time" to "")))
        }
    }
}
