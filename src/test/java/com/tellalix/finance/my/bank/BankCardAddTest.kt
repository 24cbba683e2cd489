package com.tellalix.finance.my.bank

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.bank.activity.BankCardListActivity
import com.tellalix.finance.function.bank.activity.BankVerifyPhoneNumberActivity
import com.tellalix.finance.function.my.activity.VerifyRealNameActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.FinanceAccountEndpoints
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer

/** Clicks the confirm button of the one-button notice the bank screens show. */
fun confirmNotice(activity: Activity, title: String) {
    Await.until {
        activity.fragmentManager.executePendingTransactions()
        activity.fragmentManager.findFragmentByTag("BindBackCardDialog")?.view != null
    }
    val notice = activity.fragmentManager.findFragmentByTag("BindBackCardDialog").view!!
    assertEquals(title, notice.findViewById<TextView>(R.id.tv_notice_title).text.toString())
    notice.findViewById<View>(R.id.tv_notice_right).performClick()
}

/** Binds a debit card as the card screens do: its type, the binding to its reserved mobile, the SMS code sent to it. */
fun bindCard(server: StandInServer, cardNo: String = "6222020200112233445") {
    val card = Api.getCardType(cardNo).blockingFirst().getData()!!
    val order = Api.cardBind(cardNo, card.bankCode!!, card.bankName!!, card.bankMobile!!, "" + card.cardType, null, null).blockingFirst().getData()!!
    Api.verifyCode(order, cardNo, card.bankMobile!!, server.store[FinanceStartEndpoints.CODE + card.bankMobile] as String, 0).blockingFirst()
}

/** Waits until the screen's request has been answered (its loading dialog is gone) and nothing else was shown. */
fun answered() = Await.until { ShadowDialog.getLatestDialog()?.isShowing != true }

@RunWith(RobolectricTestRunner::class)
class BankCardAddTest {

    @Test
    fun addsADebitCardWithTheSmsCodeAndTheListShowsIt() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val list = Robolectric.buildActivity(BankCardListActivity::class.java).setup().get()
        Await.until { server.last("bankCard/cardList") != null && list.findViewById<View>(R.id.layout_no_data).visibility == View.VISIBLE }

        val add = Robolectric.buildActivity(BankCardAddActivity::class.java).setup().get()
        Await.until { add.findViewById<TextView>(R.id.tv_user_hint).text.toString() == "请添加 王小明 的银行卡" }
        // the camera (OCR) is not there: typing it is
        add.findViewById<View>(R.id.iv_camera).performClick()
        assertEquals("无法打开相机，请手动输入卡号", ShadowToast.getTextOfLatestToast())
        val number = add.findViewById<EditText>(R.id.et_bank_number)
        number.setText("6222021234567890123")
        assertEquals("6222 0212 3456 7890 123", number.text.toString())
        number.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Await.until { add.findViewById<TextView>(R.id.tv_bank_type).text.toString() == "借记卡" }
        add.findViewById<View>(R.id.tv_next).performClick()
        val toSms = app.nextStartedActivity
        assertEquals(BankVerifyPhoneNumberActivity::class.java.name, toSms.component!!.className)

        val sms = Robolectric.buildActivity(BankVerifyPhoneNumberActivity::class.java, toSms).setup().get()
        // the code entry counts only once the bind has answered (its countdown runs)
        Await.until { server.last("bankCard/cardBind") != null && sms.findViewById<TextView>(R.id.tv_count_down).text.endsWith("s") }
        assertEquals("6222021234567890123", server.last("bankCard/cardBind").param("cardNo"))
        assertEquals("13912345678", server.last("bankCard/cardBind").param("mobile"))
        // the code sent to the reserved mobile adds the card; another is refused
        val sent = server.store[FinanceStartEndpoints.CODE + "13912345678"] as String
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(AppStart.wrongCode(sent))
        sms.findViewById<View>(R.id.tv_verification).performClick()
        answered()
        assertEquals(null, server.store[FinanceAccountEndpoints.BANK_CARDS + user])
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode(sent)
        sms.findViewById<View>(R.id.tv_verification).performClick()
        confirmNotice(sms, "添加成功")
        assertEquals(sent, server.last("bankCard/verifyCode").param("code"))

        // the list hears of the new card and shows it
        val rows = list.findViewById<RecyclerView>(R.id.rv_credit_card)
        Await.until { rows.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, list.findViewById<View>(R.id.layout_no_data).visibility)
    }

    /** Without a real name, 添加银行卡 asks for it: the recorded real-person check passes on the server, the user confirms his ID card, and the card form opens. */
    @Test
    fun realNameFirstThroughTheCheckThenTheCardForm() {
        val server = AppStart.start()
        val userId = SignIn.user(server, realName = null)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val list = Robolectric.buildActivity(BankCardListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.layout_add).performClick()
        Await.until { list.fragmentManager.findFragmentByTag("dialog")?.view != null }
        val notice = list.fragmentManager.findFragmentByTag("dialog").view!!
        assertEquals("为了保障您的信息安全，请先实名认证", notice.findViewById<TextView>(R.id.tv_common_content).text.toString())
        notice.findViewById<View>(R.id.tv_right_view).performClick()

        // the user allows the screen recording; the check is done on the device and passed by the server
        Await.until { shadowOf(list).peekNextStartedActivityForResult() != null }
        val consent = app.nextStartedActivity // the system's consent screen, started for a result
        shadowOf(list).receiveResult(consent, Activity.RESULT_OK, Intent())
        Await.until { app.peekNextStartedActivity() != null }
        assertEquals(userId, server.last("real/name/liveDetectionUrl").param("userid"))
        val confirm = Robolectric.buildActivity(VerifyRealNameActivity::class.java, app.nextStartedActivity).setup().get()

        // the ID card's name and number are shown greyed; the user fills in the rest
        val card = server.store[FinanceStartEndpoints.REAL_NAME_INFO + userId] as Map<*, *>
        Await.until { text(confirm, R.id.tv_id) == card["cardId"] }
        assertEquals(card["name"], text(confirm, R.id.tv_name))
        assertEquals(confirm.getColor(R.color.c_999999), confirm.findViewById<TextView>(R.id.tv_name).currentTextColor)
        mapOf(R.id.tv_id_start_time to "2016-05-01", R.id.tv_dead_time to "2036-05-01", R.id.tv_id_assue to "北京市公安局东城分局",
            R.id.tv_id_address to "北京市东城区东长安街1号", R.id.tv_sex to "女", R.id.tv_nation to "汉族")
            .forEach { (id, value) -> confirm.findViewById<TextView>(id).text = value }
        confirm.findViewById<View>(R.id.tv_next).performClick()
        Await.until { confirm.isFinishing }
        assertEquals(card["cardId"], server.last("real/name/updateUserInfo").param("idCardNo"))
        assertEquals(BankCardAddActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
}
