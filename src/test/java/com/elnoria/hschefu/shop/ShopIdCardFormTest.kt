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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopIdCardFormTest {

    /** The my page of a new user (a plain sign-in) opens the identity check; the card form (number checked by the server) is sent with the
     *  uploaded photos; the result says so, the stored card shows and the my page has it under review. */
    @Test
    fun cardFormIsSentResultShownAndCardShown() {
        val server = StandInServer.start()
        shopSignIn()
        val before = myPage("您还未进行身份验证")
        before.window.decorView.tap("立即去验证")
        assertEquals(SendCardActivity::class.java.name, shadowOf(before).nextStartedActivity.component!!.className)
        CardMessageManager.saveCardFront("img/id_card/f.jpg") // as the photo screen left them after upload
        CardMessageManager.saveCardBack("img/id_card/b.jpg")
        CardMessageManager.saveCardHand("img/id_card/h.jpg")
        val form = Robolectric.buildActivity(SendCardMessageActivity::class.java, Intent().putExtra("state", -1)).setup().get()
        val away = form.findViewById<EditText>(R.id.test_view)
        fun fill(id: Int, text: String) = form.findViewById<EditText>(id).run { requestFocus(); setText(text); away.requestFocus() }
        fill(R.id.name_edit, "张三")
        fill(R.id.nation_edit, "汉")
        fill(R.id.card_id_edit, "110101199001011234")
        fill(R.id.mechanism_edit, "北京市公安局")
        fill(R.id.address_edit, "北京市东城区")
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
        val shown = Robolectric.buildActivity(SendResultActivity::class.java, result).setup().get()
        assertEquals("身份验证提交成功", shown.findViewById<TextView>(R.id.title_label).text.toString())

        val card = Robolectric.buildActivity(ShowCardMessageActivity::class.java).setup().get()
        Await.until { card.findViewById<TextView>(R.id.card_id_edit).text.toString() == "110101199001011234" }
        assertEquals("张三", card.findViewById<TextView>(R.id.name_edit).text.toString())
        assertEquals("男", card.findViewById<TextView>(R.id.sex_text).text.toString())
        myPage("身份验证审核中")
    }

    /** The main screen on the my tab, once its identity-check message reads [message]. */
    private fun myPage(message: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioButton>(R.id.radio4).performClick()
        Await.until { main.findViewById<TextView>(R.id.empty_message).text.toString() == message }
        return main
    }
}
