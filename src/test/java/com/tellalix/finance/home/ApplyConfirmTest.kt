/*
 * Walks the loan application's manager step. ApplyConfirmActivity sends a user with no manager to
 * ScanQRCodeActivity. There, a code typed into SalesmanCodeDialog or a QR result from the capture
 * screen fills in the manager, and next binds him through carLoan/bindProxy and stores proxyId.
 * Once the manager is bound, the confirm screen leads to ApplyLoanActivity, where the first of
 * five channels goes on to ApplyLoanICBCActivity. The class itself subscribes to ScanQRCodeEvent,
 * so the test can check that binding posts exactly one.
 */
package com.tellalix.finance.home

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyConfirmActivity
import com.tellalix.finance.function.home.activity.ApplyLoanActivity
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.activity.ScanQRCodeActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.SalesmanCodeDialog
import com.tellalix.finance.widget.VerificationCodeView
import com.tellalix.model.event.ScanQRCodeEvent
import com.yzq.zxinglibrary.android.CaptureActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

@RunWith(RobolectricTestRunner::class)
class ApplyConfirmTest {

    /**
     * Filled by on only while the test object is registered; binding must add exactly one
     * ScanQRCodeEvent.
     */
    private val posted = mutableListOf<Any>()

    @Subscribe
    fun on(event: ScanQRCodeEvent) {
        posted.add(event)
    }

    @Test
    fun applyingBindsAManagerByCodeThenChoosesTheChannel() {
        val server = AppStart.start()
        SignIn.user(server)
        // Called after SignIn.user, so the info it fetches belongs to the user just signed in.
        UserInfoUtil.getUserInfo()
        EventBus.getDefault().register(this)
        // Granted before any screen is built, so a contacts permission check along the way passes
        // without a prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS)

        // no manager yet: next goes to the manager screen
        val confirm = Robolectric.buildActivity(ApplyConfirmActivity::class.java).setup().get()
        confirm.findViewById<View>(R.id.tv_loan_next).performClick()
        // The next screen is started asynchronously, so the test polls for the started intent.
        Await.until { shadowOf(confirm).peekNextStartedActivity() != null }
        val scanIntent = shadowOf(confirm).nextStartedActivity
        assertEquals(ScanQRCodeActivity::class.java.name, scanIntent.component!!.className)

        // the manager's code typed by hand, then next binds him
        val scan = Robolectric.buildActivity(ScanQRCodeActivity::class.java, scanIntent).setup().get()
        scan.findViewById<View>(R.id.iv_input).performClick()
        // The dialog appears through the fragment manager under tag "salesmancode" only after its
        // transaction runs, hence the wait.
        Await.until { scan.supportFragmentManager.findFragmentByTag("salesmancode") != null }
        val dialog = scan.supportFragmentManager.findFragmentByTag("salesmancode") as SalesmanCodeDialog
        // Filling the code view triggers the manager lookup, and the name appears on the scan
        // screen once it returns.
        dialog.requireView().findViewById<VerificationCodeView>(R.id.vcv_code).setCode("10010001")
        Await.until { scan.findViewById<TextView>(R.id.tv_name).text.toString() == "王经理" }
        scan.findViewById<View>(R.id.tv_next).performClick()
        // Next binds the manager and then finishes the scan screen; the bound proxyId and the
        // stored proxyId both equal the typed code.
        Await.until { scan.isFinishing }
        assertEquals("10010001", server.last("carLoan/bindProxy").param("proxyId"))
        assertEquals("10010001", PreUtil.getValue<String>("proxyId", ""))
        assertTrue(posted.single() is ScanQRCodeEvent)
        EventBus.getDefault().unregister(this)

        // back on the confirm screen, next now opens the channel choice
        Robolectric.buildActivity(ApplyConfirmActivity::class.java).setup().get().let { again ->
            again.findViewById<View>(R.id.tv_loan_next).performClick()
            Await.until { shadowOf(again).peekNextStartedActivity() != null }
            assertEquals(ApplyLoanActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        }
        val apply = Robolectric.buildActivity(ApplyLoanActivity::class.java).setup().get()
        val channels = apply.findViewById<RecyclerView>(R.id.rv_channel)
        // The channel list and the user's name both load asynchronously; the test needs five
        // channels and the name before it goes on.
        Await.until { channels.adapter!!.itemCount == 5 && apply.findViewById<TextView>(R.id.tv_Name).text.toString() == "王小明" }
        // Without measure and layout the list binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        channels.measure(0, 0); channels.layout(0, 0, 480, 1600)
        channels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        apply.findViewById<View>(R.id.tv_next).performClick()
        Await.until { shadowOf(apply).peekNextStartedActivity() != null }
        val icbc = shadowOf(apply).nextStartedActivity
        assertEquals(ApplyLoanICBCActivity::class.java.name, icbc.component!!.className)
        // The first channel in the list is sent as channel "1" on the app/dict request.
        assertEquals("1", server.last("app/dict").param("channel"))
    }

    /** The manager screen: an appointment asks for a manager; a scanned manager's QR code fills him in and next binds him. */
    @Test
    fun aManagerByAppointmentOrByQrScan() {
        val server = AppStart.start()
        // SignIn.user returns the user id, which the appointment request must carry as userId.
        val user = SignIn.user(server)
        UserInfoUtil.getUserInfo()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val scan = Robolectric.buildActivity(ScanQRCodeActivity::class.java).setup().get()
        val appointment = scan.findViewById<TextView>(R.id.tv_appointment)
        appointment.performClick()
        // The appointment button turns disabled once the request succeeds; the text and the toast
        // below confirm it.
        Await.until { !appointment.isEnabled }
        assertEquals(user, server.last("carLoan/appointmentProxy").param("userId"))
        assertEquals("已预约", appointment.text.toString())
        assertEquals("预约成功，请等待客户经理联系您", ShadowToast.getTextOfLatestToast())

        // The camera and storage permissions let the scan icon start the capture screen for a
        // result.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        scan.findViewById<View>(R.id.iv_scan).performClick()
        Await.until { shadowOf(scan).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(scan).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, camera.intent.component!!.className)
        val manager = Base64.encodeToString("""{"id":"10010002","name":"李经理","phone":"13800001002","proxyType":"1"}""".toByteArray(), Base64.NO_WRAP)
        // The capture screen's result is handed back by hand, with the scanned text under
        // codedContent.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("codedContent", "hscf://start?info=$manager"))
        assertEquals("李经理", scan.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("13800001002", scan.findViewById<TextView>(R.id.tv_phone).text.toString())
        scan.findViewById<View>(R.id.tv_next).performClick()
        Await.until { scan.isFinishing }
        // Binding uses the id from the QR code, 10010002, both on the server and in the stored
        // proxyId.
        assertEquals("10010002", server.last("carLoan/bindProxy").param("proxyId"))
        assertEquals("10010002", PreUtil.getValue<String>("proxyId", ""))
    }
}
