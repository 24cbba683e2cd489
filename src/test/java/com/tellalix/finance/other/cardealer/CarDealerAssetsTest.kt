/*
 * Covers the certified dealer's QR code, the assets hub with cash-out, card binding and account
 * opening. Each test starts the app and signs in a user in a shared setup step, then seeds the
 * server's store under keys ending in that user. The open helper asserts that a started intent
 * targets the expected activity before building it, so a wrong navigation fails at the step where
 * it happens.
 */
package com.tellalix.finance.other.cardealer

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.ApplyCashOutActivity
import com.tellalix.finance.function.cardealer.activity.ApproveCarDealerActivity
import com.tellalix.finance.function.cardealer.activity.BankCardDetailActivity
import com.tellalix.finance.function.cardealer.activity.BankCardManagerActivity
import com.tellalix.finance.function.cardealer.activity.BindBankCardActivity
import com.tellalix.finance.function.cardealer.activity.CollectionDetailActivity
import com.tellalix.finance.function.cardealer.activity.MyAssetsActivity
import com.tellalix.finance.function.cardealer.activity.MyQrCodeActivity
import com.tellalix.finance.function.cardealer.activity.OpenAccountActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer
import java.io.File

/** The certified dealer's QR code, the assets hub with cash-out, and the dealer bank card. */
@RunWith(RobolectricTestRunner::class)
class CarDealerAssetsTest {

    /**
     * Obtained when the test instance is created, so every test uses the same application object.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    private lateinit var user: String

    @Before
    fun start() {
        server = AppStart.start()
        user = SignIn.user(server)
    }

    /**
     * Fails if the intent targets another activity, then builds and sets up the requested one from
     * it.
     */
    private fun <T : android.app.Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aCertifiedDealerShowsAndSavesItsQrCode() {
        // Status 6 makes the approval screen show the certified page with the shop code.
        server.store["carShop/$user"] = mutableMapOf<String, Any>("id" to 7, "carShopStatus" to 6, "carShopCode" to "CS0007",
                "carShopName" to "顺达车行", "contactsName" to "张三", "contactsMobile" to "13800000007",
                "province" to "北京市", "city" to "北京市", "area" to "朝阳区")
        val approve = Robolectric.buildActivity(ApproveCarDealerActivity::class.java).setup().get()
        Await.until { approve.findViewById<TextView>(R.id.tvCarCode)?.text?.toString() == "CS0007" }
        // The shop info request identifies the shop by its id, 7.
        assertEquals("7", server.last("carShop/carShopInfo").param("carShopId"))
        approve.findViewById<View>(R.id.llLookQrCode).performClick()

        val qr = open(shadowOf(approve).nextStartedActivity, MyQrCodeActivity::class.java)
        assertEquals("CS0007", qr.findViewById<TextView>(R.id.tvNum).text.toString())
        val image = qr.findViewById<ImageView>(R.id.ivQrCode).drawable as BitmapDrawable
        // The QR bitmap is generated at 600 pixels wide.
        assertEquals(600, image.bitmap.width)
        qr.findViewById<View>(R.id.btnSave).performClick()
        // Saving writes exactly one image file into that folder under external storage.
        val saved = File(Environment.getExternalStorageDirectory(), "惠商车服").listFiles()!!.single()
        assertTrue(saved.name.endsWith(".jpg") && saved.length() > 0)
        // After saving, a media-scan broadcast names the same file, so galleries can list it.
        val scan = shadowOf(app).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertEquals(saved.path, scan.data!!.path)
    }

    @Test
    fun theAssetsHubLeadsToCashOut() {
        // The balance the server reports for cash-out. Each accepted withdrawal is subtracted from
        // it.
        server.store["carShopMoney/$user"] = 500.0
        // A bound card whose number ends in 4567.
        server.store["carShopCard/$user"] = mapOf("bankCard" to "6222020200001234567", "bindingStatus" to "1",
                "name" to "张三", "mobile" to "13800000007")
        val hub = Robolectric.buildActivity(MyAssetsActivity::class.java,
                Intent(app, MyAssetsActivity::class.java).putExtra("amount", "500.0")).setup().get()
        assertEquals("500.0", hub.findViewById<TextView>(R.id.tvTotalAssets).text.toString())
        hub.findViewById<View>(R.id.llFirstPayDetail).performClick()
        assertEquals(CollectionDetailActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        hub.findViewById<View>(R.id.llApplyCash).performClick()

        val cash = open(shadowOf(hub).nextStartedActivity, ApplyCashOutActivity::class.java)
        val balance = cash.findViewById<TextView>(R.id.tvBalance)
        // The balance text drops the fractional part: 500.0 is shown as "500".
        Await.until { balance.text.toString() == "可提现金额500元" }
        // The last four digits of the bound card followed by the card type.
        assertEquals("4567储蓄卡", cash.findViewById<TextView>(R.id.tvCardLastNum).text.toString())
        val amount = cash.findViewById<EditText>(R.id.etCashAmount)
        // A lone "." counts as no amount and is rejected with a prompt.
        amount.setText(".")
        cash.findViewById<View>(R.id.tvCashOut).performClick()
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        amount.setText("600")
        cash.findViewById<View>(R.id.tvCashOut).performClick()
        // 600 exceeds the 500 balance, so no request is sent.
        assertEquals(null, server.last("carShop/applyMoney"))
        cash.findViewById<View>(R.id.tvCashOutAll).performClick()
        // Cash-all fills in the whole balance as a whole number.
        assertEquals("500", amount.text.toString())
        amount.setText("200")
        cash.findViewById<View>(R.id.tvCashOut).performClick()
        Await.until { cash.isFinishing }
        assertEquals("200", server.last("carShop/applyMoney").param("amount"))
        // 500 minus the 200 withdrawn leaves 300.0 in the store.
        assertEquals(300.0, server.store["carShopMoney/$user"])
    }

    @Test
    fun theDealerBindsACardAndSeesItsDetail() {
        val manager = Robolectric.buildActivity(BankCardManagerActivity::class.java).setup().get()
        Await.until { manager.findViewById<View>(R.id.llBindCard).hasOnClickListeners() } // the answer (not bound) has come
        manager.findViewById<View>(R.id.llBindCard).performClick()

        val bind = open(shadowOf(manager).nextStartedActivity, BindBankCardActivity::class.java)
        // The bank-address request is sent when the binding screen opens. It must carry type "9".
        Await.until { server.last("carShop/getbankCardAddr") != null }
        assertEquals("9", server.last("carShop/getbankCardAddr").param("type"))
        bind.findViewById<EditText>(R.id.etCardOwnerName).setText("张三")
        bind.findViewById<EditText>(R.id.etIDCardNum).setText("110101199001011234")
        bind.findViewById<EditText>(R.id.etBankCardNum).setText("6222020200001234567")
        bind.findViewById<EditText>(R.id.etMobileNum).setText("13800000007")
        // Counted before the tap, so the wait below detects the new code request, not one made at
        // sign-in.
        val codes = server.calls.count { it.path == "login/verificationCode" }
        bind.findViewById<View>(R.id.btnGetCode).performClick()
        Await.until { server.calls.count { it.path == "login/verificationCode" } > codes }
        assertEquals("13800000007", server.last("login/verificationCode").param("mobile"))
        // only the code sent to the reserved mobile binds the card
        val sent = server.store[FinanceStartEndpoints.CODE + "13800000007"] as String
        // AppStart.wrongCode turns the sent code into one the server rejects.
        bind.findViewById<EditText>(R.id.etVerCode).setText(AppStart.wrongCode(sent))
        bind.findViewById<android.widget.CheckBox>(R.id.cbAgreeAgreement).isChecked = true
        bind.findViewById<View>(R.id.tvAgreeBind).performClick()
        Await.until { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A rejected code keeps the screen open and stores no card.
        assertTrue(!bind.isFinishing && server.store["carShopCard/$user"] == null)
        bind.findViewById<EditText>(R.id.etVerCode).setText(sent)
        bind.findViewById<View>(R.id.tvAgreeBind).performClick()
        Await.until { bind.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // The binding request carries the entered card number.
        assertEquals("6222020200001234567", server.last("carShop/bankCardBinding").param("bankCardNumber"))

        // back on the manager: it asks again and now opens the card's detail
        val calls = server.calls.count { it.path == "carShop/isBankCarBinding" }
        Robolectric.buildActivity(BankCardManagerActivity::class.java).setup().get().let { again ->
            Await.until { server.calls.count { it.path == "carShop/isBankCarBinding" } > calls && again.findViewById<View>(R.id.llMyCard).visibility == View.VISIBLE }
            again.findViewById<View>(R.id.llMyCard).performClick()
            val detail = open(shadowOf(again).nextStartedActivity, BankCardDetailActivity::class.java)
            // The detail shows only the last four digits of the card.
            Await.until { detail.findViewById<TextView>(R.id.tv_bank_number).text.toString() == "4567" }
            assertEquals("张三", detail.findViewById<TextView>(R.id.tvBankCardOwnerName).text.toString())
            assertEquals("13800000007", detail.findViewById<TextView>(R.id.tvMobileNum).text.toString())
        }
    }

    @Test
    fun theDealerAppliesToOpenAnAccount() {
        val manager = Robolectric.buildActivity(BankCardManagerActivity::class.java).setup().get()
        Await.until { manager.findViewById<View>(R.id.llOpenAccount).hasOnClickListeners() } // the answer (not bound) has come
        manager.findViewById<View>(R.id.llOpenAccount).performClick()
        val open = open(shadowOf(manager).nextStartedActivity, OpenAccountActivity::class.java)
        open.findViewById<EditText>(R.id.etCardOwnerName).setText("张三")
        // With only the name filled in, the application is not sent.
        open.findViewById<View>(R.id.tvApplyOpenAccount).performClick()
        assertEquals(null, server.last("carShop/bankOpenCard"))
        open.findViewById<EditText>(R.id.etIDCardNum).setText("110101199001011234")
        open.findViewById<EditText>(R.id.etMobileNum).setText("13800000007")
        open.findViewById<View>(R.id.tvApplyOpenAccount).performClick()
        Await.until { open.isFinishing }
        // The request carries the entered ID number.
        assertEquals("110101199001011234", server.last("carShop/bankOpenCard").param("identityNumber"))
    }
}
