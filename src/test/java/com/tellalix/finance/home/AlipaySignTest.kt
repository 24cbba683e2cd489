/*
 * Covers two flows around SubmitApplicationActivity and LoanStatusActivity, with the server from
 * AppStart. In the first, the apply button meets each of its guards before the signing URL opens
 * in a view intent. After a resume the order status is polled until applyStatus -4 leads to
 * LoanStatusActivity, whose resubmit button opens ApplyLoanActivity. In the second, status -5
 * shows as a successful order, and MainActivity starts EnterActivity with the order's icbcBaseId
 * and assurerNo.
 */
package com.tellalix.finance.home

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.ellezo.signvisa.activity.EnterActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanActivity
import com.tellalix.finance.function.home.activity.LoanStatusActivity
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.home.activity.SubmitApplicationActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer

/** The Alipay e-sign: protocols read and ticked, signing in Alipay, the order status polled to the loan status screen. */
@RunWith(RobolectricTestRunner::class)
class AlipaySignTest {

    @Test
    fun signingInAlipayPollsTheStatusToTheFailedOrder() {
        val server = AppStart.start()
        // preKey "PK1" later becomes the preStoreKey parameter and part of the signing URL, and
        // name becomes its customerName.
        val submit = Robolectric.buildActivity(SubmitApplicationActivity::class.java, Intent()
            .putExtra("name", "张三").putExtra("id", "110101199001011234").putExtra("phone", "13912345678")
            .putExtra("preKey", "PK1")).setup()
        val page = submit.get()
        val titles = page.findViewById<TextView>(R.id.tv_protocol)
        // The protocol titles arrive from the server, so the test waits for the text before
        // pressing the button.
        Await.until { titles.text.isNotEmpty() }
        assertEquals("《开户协议》《借款合同》", titles.text.toString())
        val go = page.findViewById<View>(R.id.tv_go_apply)

        // This press and the next two each stop at one guard in turn: agreement not scrolled to
        // the end, box not ticked, app not installed; a failing guard only shows a toast.
        go.performClick()
        assertEquals("请滑动到底部阅读完服务协议", ShadowToast.getTextOfLatestToast())
        // Scrolling the WebView by one pixel is enough here to pass the scrolled-to-the-end guard.
        page.findViewById<WebView>(R.id.webview).scrollTo(0, 1)
        go.performClick()
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast())
        page.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        go.performClick()
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast())

        // with Alipay there, the signing page opens in it
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        go.performClick()
        // The signature request has to finish before the view intent is started, so the test waits
        // for it.
        Await.until { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals("PK1", server.last("app/netdeduct/protocol/signature").param("preStoreKey"))
        val alipay = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, alipay.action)
        // Built from the server port, the preKey and the customer name from the extras.
        assertEquals("http://127.0.0.1:" + StandInServer.PORT + "/allpay/PK1&customerName=张三", alipay.dataString)

        // back from Alipay the order is still pending; the next poll finds it failed
        submit.pause().resume()
        Await.until { server.last("app/netdeduct/order/status") != null }
        // isContinueQuery 0 ends the polling, and applyStatus -4 sends the screen to the failed
        // status page.
        server.store[FinanceStartEndpoints.ORDER_STATUS + "PK1"] = mapOf("applyStatus" to -4, "isContinueQuery" to 0)
        Await.until { shadowOf(page).peekNextStartedActivity() != null }
        val toStatus = shadowOf(page).nextStartedActivity
        assertEquals(LoanStatusActivity::class.java.name, toStatus.component!!.className)

        // Built from the captured intent, so the status screen gets whatever extras the submit
        // screen passed.
        val status = Robolectric.buildActivity(LoanStatusActivity::class.java, toStatus).setup().get()
        val again = status.findViewById<TextView>(R.id.tv_go)
        // The button text changes only once the status has arrived, so the test waits on it.
        Await.until { again.text.toString() == "重新提交" }
        assertEquals("订单申请失败，请重新提交", status.findViewById<TextView>(R.id.tv_loan_title).text.toString())
        assertEquals(View.VISIBLE, status.findViewById<View>(R.id.tv_go_apply).visibility)
        again.performClick()
        assertEquals(ApplyLoanActivity::class.java.name, shadowOf(status).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedOrderStartsTheESignFromTheMainScreen() {
        val server = AppStart.start()
        SignIn.user(server)
        // Status -5 marks an order ready for e-sign; icbcBaseId 88 becomes the orderNo extra as
        // the string "88", and assurerNo passes through unchanged.
        server.store[FinanceStartEndpoints.ORDER_STATUS + "PK2"] = mapOf("applyStatus" to -5, "isContinueQuery" to 0,
            "id" to 7, "icbcBaseId" to 88, "assurerNo" to "dzqydb")
        // MainActivity is built before the button is pressed, because the e-sign start is looked
        // up on the main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val status = Robolectric.buildActivity(LoanStatusActivity::class.java, Intent().putExtra("preKey", "PK2")).setup().get()
        val go = status.findViewById<TextView>(R.id.tv_go)
        Await.until { go.text.toString() == "立即前往" }
        assertEquals("订单申请成功，请立即电子签", status.findViewById<TextView>(R.id.tv_loan_title).text.toString())

        // the main screen starts the e-sign of the order; the application's screens close
        go.performClick()
        Await.until { shadowOf(main).peekNextStartedActivity() != null }
        val toSign = shadowOf(main).nextStartedActivity
        assertEquals(EnterActivity::class.java.name, toSign.component!!.className)
        assertEquals("88", toSign.getStringExtra("orderNo"))
        assertEquals("dzqydb", toSign.getStringExtra("assurerNo"))
        assertTrue(status.isFinishing)
    }
}
