package com.elnoria.hschefu.shop

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.core.sendcard.CardMessageManager
import com.elnoria.hschefu.shop.core.sendcard.SendCardActivity
import com.elnoria.hschefu.shop.core.sendcard.SendCardMessageActivity
import com.elnoria.hschefu.shop.core.sendcard.SendResultActivity
import com.elnoria.hschefu.shop.core.sendcard.ShowCardMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Await
import standin.server.ShopEndpoints
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopIdCardFormTest {

    /** The my page of a new user (a plain sign-in) opens the identity check; the card form (number checked by the server) is sent with the
     *  uploaded photos; the result says so, the stored card shows and the my page has it under review; once the backend passes him it shows
     *  his card; another user's form refuses the number his card holds. */
    @Test
    fun cardFormIsSentResultShownAndCardShown() {
        val server = StandInServer.start()
        shopSignIn(server)
        val before = myPage("您还未进行身份验证")
        before.window.decorView.tap("立即去验证")
        assertEquals(SendCardActivity::class.java.name, shadowOf(before).nextStartedActivity.component!!.className)
        CardMessageManager.saveCardFront("img/id_card/f.jpg") // as the photo screen left them after upload
        CardMessageManager.saveCardBack("img/id_card/b.jpg")
        CardMessageManager.saveCardHand("img/id_card/h.jpg")
        val form = form()
        fill(form, R.id.name_edit, "张三")
        fill(form, R.id.nation_edit, "汉")
        fill(form, R.id.card_id_edit, "110101199001011234")
        fill(form, R.id.mechanism_edit, "北京市公安局")
        fill(form, R.id.address_edit, "北京市东城区")
        Await.until { CardMessageManager.getInstence().certNo != null }
        assertEquals("110101199001011234", server.last("shop/user/checkCertNo").param("certNo"))
        val man = ArrayList<View>().also { form.window.decorView.findViewsWithText(it, "男", View.FIND_VIEWS_WITH_TEXT) }
        man.single().performClick()
        form.findViewById<TextView>(R.id.endday_text).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2036, 0, 1); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2036-01-01", form.findViewById<TextView>(R.id.endday_text).text.toString())

        form.findViewById<View>(R.id.next_button).performClick()
        Await.until { shadowOf(form).peekNextStartedActivity() != null }
        val result = shadowOf(form).nextStartedActivity
        assertEquals(SendResultActivity::class.java.name, result.component!!.className)
        assertEquals("S", result.getStringExtra("result"))
        assertEquals("张三", server.last("shop/user/card").param("name"))
        // the preset dates are sent as the form shows them
        assertEquals(form.findViewById<TextView>(R.id.birthday_text).text.toString(), server.last("shop/user/card").param("birthday"))
        assertEquals(form.findViewById<TextView>(R.id.startday_text).text.toString(), server.last("shop/user/card").param("validityStartDate"))
        val shown = Robolectric.buildActivity(SendResultActivity::class.java, result).setup().get()
        assertEquals("身份验证提交成功", shown.findViewById<TextView>(R.id.title_label).text.toString())

        val card = Robolectric.buildActivity(ShowCardMessageActivity::class.java).setup().get()
        Await.until { card.findViewById<TextView>(R.id.card_id_edit).text.toString() == "110101199001011234" }
        assertEquals("张三", card.findViewById<TextView>(R.id.name_edit).text.toString())
        assertEquals("男", card.findViewById<TextView>(R.id.sex_text).text.toString())
        myPage("身份验证审核中")

        @Suppress("UNCHECKED_CAST") // the backend passes him
        (server.store[ShopEndpoints.USER + "13800000000"] as MutableMap<String, Any>)["certStatus"] = 1
        val passed = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        passed.findViewById<RadioButton>(R.id.radio4).performClick()
        Await.until { passed.findViewById<TextView>(R.id.card_state).text.toString() == "验证状态：已通过" }
        assertEquals("姓名：张三", passed.findViewById<TextView>(R.id.card_name).text.toString())
        assertEquals("身份证号：110101199001011234", passed.findViewById<TextView>(R.id.card_number).text.toString())

        shopSignIn(server, "13800000001")
        fill(form(), R.id.card_id_edit, "110101199001011234")
        Await.until { ShadowToast.getTextOfLatestToast() == "✓ 该身份证号已认证" }
        assertNull(CardMessageManager.getInstence().certNo)
    }

    private fun form() = Robolectric.buildActivity(SendCardMessageActivity::class.java, Intent().putExtra("state", -1)).setup().get()

    /** Types a field of the card form and leaves it (the form checks a field when it loses focus). */
    private fun fill(form: SendCardMessageActivity, id: Int, text: String) =
        form.findViewById<EditText>(id).run { requestFocus(); setText(text); form.findViewById<EditText>(R.id.test_view).requestFocus() }

    /** The main screen on the my tab, once its identity-check message reads [message]. */
    private fun myPage(message: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioButton>(R.id.radio4).performClick()
        Await.until { main.findViewById<TextView>(R.id.empty_message).text.toString() == message }
        return main
    }
}
