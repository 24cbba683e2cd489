package com.tellalix.finance.my.bank

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.bank.activity.BankCardListActivity
import com.tellalix.finance.function.bank.activity.BankVerifyPhoneNumberActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.widget.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await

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

@RunWith(RobolectricTestRunner::class)
class BankCardAddTest {

    @Test
    fun addsADebitCardWithTheSmsCodeAndTheListShowsIt() {
        val server = AppStart.start()
        SignIn.user(server)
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
        sms.findViewById<VerificationCodeView>(R.id.vcv_code).setCode("123456")
        sms.findViewById<View>(R.id.tv_verification).performClick()
        confirmNotice(sms, "添加成功")
        assertEquals("123456", server.last("bankCard/verifyCode").param("code"))

        // the list hears of the new card and shows it
        val rows = list.findViewById<RecyclerView>(R.id.rv_credit_card)
        Await.until { rows.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, list.findViewById<View>(R.id.layout_no_data).visibility)
    }
}
