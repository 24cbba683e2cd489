/*
 * Drives the loan-application detail screens with loans seeded through loan(), whose stepNode and
 * nodeState choose what the tvGoImmediately button offers. Step 1 with state 3 offers e-signing,
 * step 15 with state 1 the deposit page, step 220 with state 1 amount confirmation, and step 1
 * with state 4 re-application. Each test waits for the button to become visible, as the sign that
 * the detail has loaded, before asserting texts or clicking. Started screens are read from the
 * detail activity's shadow, and the server's logged calls are checked for the parameters sent. Two
 * tests also check that the detail reloads after a result or confirmation. The last test runs
 * ApplyingLoanDetailActivity on the same kind of seed.
 */
package com.tellalix.finance.my.loan

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.EditText
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellezo.signvisa.activity.EnterActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.my.activity.AmountConfirmationActivity
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailActivity
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.activity.LoanProgressActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.my.bank.bindCard
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.FinanceAccountEndpoints
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** The applying-loan detail: its progress and what its button offers by step: e-sign (through EstagesUtils, the result coming back), deposit, amount confirmation, re-apply. */
@RunWith(RobolectricTestRunner::class)
class ApplyingLoanDetailTest {

    @Test
    fun progressAndESignFromTheDetail() {
        val server = AppStart.start()
        SignIn.user(server)
        // With step 1 and state 3, the third seeded step is still unfinished.
        loan(server, 7, stepNode = 1, nodeState = 3)

        val detail = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java,
            Intent().putExtra("loanId", 7)).setup().get()
        val go = detail.findViewById<TextView>(R.id.tvGoImmediately)
        Await.until { go.visibility == View.VISIBLE }
        // The loanId extra is sent as the request's loanId.
        assertEquals("7", server.last("carLoan/loanDetailInfo").param("loanId"))
        assertEquals("2020款 宝马325Li M运动套装", text(detail, R.id.tv_loan_name))
        assertEquals("150000", text(detail, R.id.tv_loan_count))
        assertEquals("4520.5", text(detail, R.id.tv_loan_month_payment))
        assertEquals("月供(元)", text(detail, R.id.tv_loan_month_payment_hint))
        assertEquals("申请分期", text(detail, R.id.tvProgressNode))
        // This is the time of the second seeded step, the last one with isFinish 1; the unfinished
        // third step has an empty time.
        assertEquals("2026-12-14 11:00:00", text(detail, R.id.tvNodeTime))
        assertEquals("去电子签约", go.text.toString())

        // the progress row opens the step list
        detail.findViewById<View>(R.id.layout_Node).performClick()
        val toProgress = shadowOf(detail).nextStartedActivity
        assertEquals(LoanProgressActivity::class.java.name, toProgress.component!!.className)
        val progress = Robolectric.buildActivity(LoanProgressActivity::class.java, toProgress).setup().get()
        val steps = progress.findViewById<RecyclerView>(R.id.rv_loan_detail)
        steps.measure(0, 0); steps.layout(0, 0, 480, 800)
        // Three items, one for each map in loanStepVOs.
        assertEquals(3, steps.adapter!!.itemCount)
        assertEquals("电子签约", steps.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_step_name).text.toString())

        // e-sign starts on the sign service of the server stand-in
        go.performClick()
        val toSign = shadowOf(detail).nextStartedActivity
        assertEquals(EnterActivity::class.java.name, toSign.component!!.className)
        // Host is the server's base address; orderNo "88" is the loan's icbcBaseId, and assurerNo
        // is its assurerNo field.
        assertEquals("http://127.0.0.1:" + StandInServer.PORT, toSign.getStringExtra("Host"))
        assertEquals("88", toSign.getStringExtra("orderNo"))
        assertEquals("dzqydb", toSign.getStringExtra("assurerNo"))

        // all signed (the order moves on to its next step): the detail reloads and no longer offers the signing
        @Suppress("UNCHECKED_CAST")
        (server.store[FinanceStartEndpoints.LOAN + 7] as MutableMap<String, Any>).putAll(mapOf(
            "stepNode" to 15, "nodeState" to 0, "stepNodeName" to "征信审核"))
        // The store already holds step 15, so the reload set off by this result (code 257 with the
        // orderNo) sees the signing as done.
        shadowOf(detail).receiveResult(toSign, 257, Intent().putExtra("orderNo", "88"))
        // Runs the main-looper work queued up to two seconds ahead before polling the node name.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        Await.until { text(detail, R.id.tvProgressNode) == "征信审核" }
        // At step 15 with state 0 the button is hidden.
        assertEquals(View.GONE, go.visibility)
    }

    @Test
    fun depositOpensThePayPage() {
        val server = AppStart.start()
        SignIn.user(server)
        // Step 15 with state 1 offers the deposit.
        loan(server, 7, stepNode = 15, nodeState = 1)
        val detail = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java,
            Intent().putExtra("loanId", 7)).setup().get()
        val go = detail.findViewById<TextView>(R.id.tvGoImmediately)
        Await.until { go.visibility == View.VISIBLE }
        assertEquals("立即前往", go.text.toString())

        // the pay page opens in Alipay, so it is there only once Alipay is installed
        val page = "http://127.0.0.1:" + StandInServer.PORT + "/allpay/P9_2_7"
        go.performClick()
        // With nothing able to handle the view Intent, the click only shows a toast and starts
        // nothing.
        assertEquals("请安装支付宝", ShadowToast.getTextOfLatestToast())
        // Registering a resolver for exactly this VIEW Intent is what lets the second click start
        // it.
        shadowOf(detail.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "Pay" } })
        go.performClick()
        val toPay = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, toPay.action)
        assertEquals(page, toPay.dataString)
    }

    @Test
    fun amountConfirmationAuthorisesAndConfirms() {
        val server = AppStart.start()
        val mobile = "13912345678"
        SignIn.user(server, mobile)
        bindCard(server) // its reserved mobile is the one the confirmation offers
        // Loan 2 at step 220 with state 1 offers amount confirmation.
        loan(server, 2, stepNode = 220, nodeState = 1)
        val detail = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java,
            Intent().putExtra("loanId", 2)).setup().get()
        val go = detail.findViewById<TextView>(R.id.tvGoImmediately)
        Await.until { go.visibility == View.VISIBLE }
        go.performClick()
        val toConfirm = shadowOf(detail).nextStartedActivity
        assertEquals(AmountConfirmationActivity::class.java.name, toConfirm.component!!.className)

        val confirm = Robolectric.buildActivity(AmountConfirmationActivity::class.java, toConfirm).setup().get()
        // Both fields are filled in before any of them is compared.
        Await.until { text(confirm, R.id.tv_loan_count).isNotEmpty() && text(confirm, R.id.tv_phone).isNotEmpty() }
        // These figures differ from loan()'s seed (150000 over 36 months), so they do not come
        // from that map.
        assertEquals("80000", text(confirm, R.id.tv_loan_count))
        assertEquals("100000元", text(confirm, R.id.tv_loan_amout))
        assertEquals("1600元", text(confirm, R.id.tv_service_amout))
        assertEquals("24", text(confirm, R.id.tv_loan_year))
        assertEquals(mobile, text(confirm, R.id.tv_phone))
        // The checkbox text is set asynchronously, so the test waits for the authorisation title
        // in it.
        Await.until { text(confirm, R.id.checkbox).contains("个人信息使用授权书") }

        server.store.remove(FinanceStartEndpoints.CODE + mobile) // the sign-in's code; the stand-in logs a call before it keeps the new one
        confirm.findViewById<View>(R.id.tv_get_code).performClick()
        // Waits for a type "10" code request and for a new code under that mobile, which the
        // removal above tells apart from the old one.
        Await.until { server.last("login/verificationCode")?.param("type") == "10" && server.store[FinanceStartEndpoints.CODE + mobile] != null }
        confirm.findViewById<EditText>(R.id.et_code).setText(server.store[FinanceStartEndpoints.CODE + mobile] as String)
        // Detail loads are counted before confirming, so a later higher count proves a reload.
        val loads = server.calls.count { it.path == "carLoan/loanDetailInfo" }
        confirm.findViewById<View>(R.id.tv_next).performClick()
        Await.until { confirm.isFinishing }
        // The authorisation is sent with type "12" and this loan's id.
        assertEquals("12", server.last("pub/personalAuthorization").param("type"))
        assertEquals("2", server.last("pub/personalAuthorization").param("loanId"))
        assertEquals("2", server.last("carLoan/confirmLoanAmount").param("loanId"))
        // the detail hears of it and loads again, its lists spaced as before
        Await.until { server.calls.count { it.path == "carLoan/loanDetailInfo" } > loads && go.visibility == View.VISIBLE }
        // After the reload each list still has one decoration, so loading again does not add
        // another.
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_channel).itemDecorationCount)
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_sg).itemDecorationCount)
    }

    @Test
    fun reApplyOpensTheApplicationWithWhatWasSent() {
        val server = AppStart.start()
        SignIn.user(server)
        // Step 1 with state 4 offers re-application; the APPLY_LOAN entry holds what was sent
        // before.
        loan(server, 7, stepNode = 1, nodeState = 4)
        server.store[FinanceAccountEndpoints.APPLY_LOAN + 7] = mapOf("loanId" to 7, "intentAmount" to "150000")
        val detail = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java,
            Intent().putExtra("loanId", 7)).setup().get()
        val go = detail.findViewById<TextView>(R.id.tvGoImmediately)
        Await.until { go.visibility == View.VISIBLE }
        assertEquals("立即前往", go.text.toString())

        go.performClick()
        // The detail finishes itself after starting the application screen.
        Await.until { detail.isFinishing }
        // The dict request carries channel "1", the same as the seeded loanChannel.
        assertEquals("1", server.last("app/dict").param("channel"))
        assertEquals("7", server.last("carLoan/queryApplyLoan").param("loanId"))
        val toApply = shadowOf(detail).nextStartedActivity
        assertEquals(ApplyLoanICBCActivity::class.java.name, toApply.component!!.className)
        assertEquals(7, toApply.getIntExtra("loanId", 0))
        // The application screen gets the VO serialized under "appcarloanVO".
        val sent = toApply.getSerializableExtra("appcarloanVO") as ApplyCarLoanVO
        assertEquals("中国工商银行", sent.channelName)
    }

    @Test
    fun olderDetailScreenShowsStepsDialsTheManagerAndStartsESign() {
        val server = AppStart.start()
        SignIn.user(server)
        // ApplyingLoanDetailActivity also reads loanAuditStatus and the proxy's name and phone,
        // which are added to the seeded map.
        loan(server, 7, stepNode = 1, nodeState = 3)
        @Suppress("UNCHECKED_CAST")
        (server.store[FinanceStartEndpoints.LOAN + 7] as MutableMap<String, Any>).putAll(mapOf(
            "loanAuditStatus" to 1, "proxyName" to "李经理", "proxyPhone" to "13800138000"))
        val detail = Robolectric.buildActivity(ApplyingLoanDetailActivity::class.java,
            Intent().putExtra("loanId", 7)).setup().get()
        // The phone text filling in is the sign that this screen has loaded.
        Await.until { text(detail, R.id.tv_phone).isNotEmpty() }
        assertEquals("资质审核", text(detail, R.id.tv_loan_status))
        assertEquals("36", text(detail, R.id.tv_loan_period))
        assertEquals("李经理", text(detail, R.id.tv_customer_name))
        val steps = detail.findViewById<RecyclerView>(R.id.rv_loan_detail)
        steps.measure(0, 0); steps.layout(0, 0, 480, 800)
        assertEquals(3, steps.adapter!!.itemCount)

        detail.findViewById<View>(R.id.tv_phone).performClick()
        // The dial Intent is read from the application shadow rather than the activity's.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800138000", dial.dataString)

        // tv_go on this screen starts the same EnterActivity with the same Host and orderNo.
        detail.findViewById<View>(R.id.tv_go).performClick()
        val toSign = shadowOf(detail).nextStartedActivity
        assertEquals(EnterActivity::class.java.name, toSign.component!!.className)
        assertEquals("http://127.0.0.1:" + StandInServer.PORT, toSign.getStringExtra("Host"))
        assertEquals("88", toSign.getStringExtra("orderNo"))
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * loan is shared with MyLoansTest. It stores a mutable map so that tests can putAll later
     * steps into it, and its step list always holds two finished steps and one unfinished one.
     */
    companion object {
        /** One application of the signed-in user, as the server keeps it after the channel's steps so far. */
        fun loan(server: StandInServer, id: Int, stepNode: Int, nodeState: Int) {
            // icbcBaseId becomes the sign screen's orderNo and assurerNo its assurerNo, as the
            // e-sign assertions check.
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
