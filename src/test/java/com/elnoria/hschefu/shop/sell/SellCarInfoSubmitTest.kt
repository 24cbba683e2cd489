/*
 * Checks the order in which the sell-car form validates its fields, then the body it sends. The
 * form is opened with a BuyBackVo extra and with city values pushed to SharedPreferenceUtil
 * beforehand, and it must show them as the brand-model label and the sell city. With no name and a
 * bad phone, the name toast comes first. With name, sex, date and mileage filled, the same bad
 * phone gives the phone toast and nothing is stored. With a valid phone, the form finishes and the
 * sellClue body carries every field.
 */
package com.elnoria.hschefu.shop.sell

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.sellcar.activity.SellCarInfoSubmitActivity
import com.elnoria.hschefu.shop.activity.sellcar.vo.BuyBackVo
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SellCarInfoSubmitTest {

    /** The form refuses a missing name and a malformed phone; filled in, it sends the clue and closes. */
    @Test
    fun formRefusesBadFieldsThenSubmits() {
        val server = StandInServer.start()
        // Pushed before the activity is built, so that its start-up can read them.
        SharedPreferenceUtil.push("CURRENT_LOCATION_CODE", "310100")
        SharedPreferenceUtil.push("CURRENT_LOCATION", "上海")
        val car = BuyBackVo().apply { car_brand_id = "1"; car_model_id = "11"; car_model_name = "朗逸"; brandName = "大众" }
        val form = Robolectric.buildActivity(SellCarInfoSubmitActivity::class.java, Intent().putExtra("carInfo", car)).setup().get()
        // The label is the brand name directly followed by the model name, with no separator.
        assertEquals("大众朗逸", form.findViewById<TextView>(R.id.tv_brandModelName).text)
        assertEquals("上海", form.findViewById<TextView>(R.id.tv_sellCity).text)
        val submit = form.findViewById<Button>(R.id.btn_submit)

        // A phone starting with 2 is set first so the later phone check has something to reject;
        // the name check must still fire before it.
        form.findViewById<EditText>(R.id.et_sellerPhone).setText("23800000000")
        submit.performClick()
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast())

        form.findViewById<EditText>(R.id.et_sellerName).setText("张三")
        form.findViewById<RadioButton>(R.id.rb_female).performClick()
        form.findViewById<TextView>(R.id.tv_registeredDate).performClick()
        // Tapping the registered date is expected to open a DatePickerDialog, taken here as the
        // newest dialog.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so 5 is June, which is why the label must read
        // 2018-06-01.
        picker.updateDate(2018, 5, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the date callback update the label before the label is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2018-06-01", form.findViewById<TextView>(R.id.tv_registeredDate).text)
        form.findViewById<EditText>(R.id.et_kilometre).setText("3.5")
        submit.performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        // The refused submit must not reach the server.
        assertNull(server.store["shop.sellClue"])

        form.findViewById<EditText>(R.id.et_sellerPhone).setText("13800000000")
        submit.performClick()
        Await.until { form.isFinishing }
        val sent = server.last("shop/car/sellClue").json().asJsonObject
        // Both sellCity and licenseCity must equal the 310100 pushed as CURRENT_LOCATION_CODE,
        // while brandId and modelId come from the BuyBackVo.
        assertEquals(listOf("张三", "13800000000", "310100", "310100", "1", "11", "2018-06-01"),
                listOf("name", "mobile", "sellCity", "licenseCity", "brandId", "modelId", "licenseDate").map { sent[it].asString })
        // Clicking rb_female is expected to send sex 2.
        assertEquals(2, sent["sex"].asInt)
        // The delta is zero, so the text "3.5" must arrive in the body as exactly that double.
        assertEquals(3.5, sent["mileage"].asDouble, 0.0)
    }
}
