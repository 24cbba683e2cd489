/*
 * Opens the PSBC car page for a used car directly by intent, with the car model set beforehand in
 * StaticUserInfo. It takes the VIN from the camera result and fills the rest of the form through
 * list dialogs, date pickers and text fields. It then checks the applyOrder body, the success
 * toast and the start of the loan detail. choose walks one list dialog per label, waiting for each
 * level's dialog before tapping its row. date sets a picker's date and confirms it. The assertions
 * show how each input is turned into the value sent: months counted from 0, scaled mileage, and
 * coded choices.
 */
package com.tellalix.finance.home

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCCarActivity
import com.tellalix.finance.function.home.fragment.SpbcCarInfoOldFragment
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.SelectPhotoDialog
import com.tellalix.model.ApplyLoanPSBCBean
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.StaticUserInfo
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

@RunWith(RobolectricTestRunner::class)
class SpbcCarInfoOldTest {

    /** The PSBC used-car page, started by intent (nothing in the app starts it): the form through its pickers, then the order. */
    @Test
    fun usedCarInfoGoesInAsAnOrderAndOpensTheLoanDetail() {
        val server = AppStart.start()
        SignIn.user(server)
        // the model chosen on the car pages
        StaticUserInfo.carModelId = 212
        StaticUserInfo.carModelName = "2020款 宝马330Li xDrive M运动曜夜套装"
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A bean without carType gives SpbcCarInfoOldFragment.
        val intent = Intent(app, ApplyLoanSPBCCarActivity::class.java).putExtra("applyLoanPSBCBean", ApplyLoanPSBCBean())
                .putExtra("applyLoanPSBCOsBean", Api.dict(7).blockingFirst().getData() as ApplyLoanPSBCOsBean)
        val car = Robolectric.buildActivity(ApplyLoanSPBCCarActivity::class.java, intent).setup().get()
        Await.until { car.supportFragmentManager.fragments.any { it is SpbcCarInfoOldFragment && it.view != null } }
        val v = car.supportFragmentManager.fragments.filterIsInstance<SpbcCarInfoOldFragment>().single().requireView()

        // the VIN from the recognition camera
        v.findViewById<View>(R.id.iv_vin).performClick()
        Await.until { car.supportFragmentManager.fragments.any { it is SelectPhotoDialog && it.view != null } }
        car.supportFragmentManager.fragments.filterIsInstance<SelectPhotoDialog>().single().requireView().findViewById<View>(R.id.tv_shoot).performClick()
        // The camera start is taken from the activity for its request. The next line drains the
        // same start from the application's queue, so the later wait for the detail screen sees
        // only that start.
        val camera = shadowOf(car).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity
        // The camera result comes back with code 200, not RESULT_OK, and carries the VIN under
        // resultInfo; that VIN is sent as vin.
        shadowOf(car).receiveResult(camera.intent, 200, Intent().putExtra("resultInfo", "LSVAM4187C2184847"))
        // Months count from 0, so 2019, 4, 10 goes out as firstRegisterAt 2019-05-10.
        date(v, R.id.tv_car_card_time, 2019, 4, 10)
        choose(v, R.id.tv_car_card_city, "广东省", "深圳市")
        // The buy city is what the order sends as address, 广州市, with areaCode 440100.
        choose(v, R.id.tv_car_buy_city, "广东省", "广州市")
        choose(v, R.id.tv_car_color, "白色")
        // Mileage is typed as 3.5 and sent as 350, the typed figure times 100.
        v.findViewById<EditText>(R.id.et_car_mileage_number).setText("3.5")
        // The condition 良好 is sent as technicalSituation 1.
        choose(v, R.id.tv_car_technical_condition, "良好")
        // 2018, 2, 1 becomes factoryDate 2018-03-01 00:00:00.
        date(v, R.id.tv_car_production_date, 2018, 2, 1)
        v.findViewById<EditText>(R.id.et_car_transaction_times).setText("1")
        choose(v, R.id.tv_car_energy_type, "汽油")
        v.findViewById<EditText>(R.id.et_car_shop_name).setText("深圳二手车行")
        // The shop type 二手车商 is sent as vendorType 2.
        choose(v, R.id.tv_car_shop_address, "二手车商")
        v.findViewById<View>(R.id.tv_next).performClick()

        // The wait ends on the start of the detail screen; the toast and loanId 1 are checked
        // after it.
        Await.until { shadowOf(app).peekNextStartedActivity()?.component?.className == ApplyingLoanDetailYcActivity::class.java.name }
        val sent = server.last("psbc/applyOrder").json().asJsonObject
        assertEquals("LSVAM4187C2184847", sent["vin"].asString)
        assertEquals("广州市", sent["address"].asString)
        assertEquals("440100", sent["areaCode"].asString)
        assertEquals("白色", sent["color"].asString)
        assertEquals("350", sent["mileage"].asString)
        assertEquals("1", sent["technicalSituation"].asString)
        assertEquals("2018-03-01 00:00:00", sent["factoryDate"].asString)
        assertEquals("1", sent["switchNum"].asString)
        val carInfo = sent["carInfo"].asJsonObject
        assertEquals(212, carInfo["carModelId"].asInt)
        assertEquals("2020款 宝马330Li xDrive M运动曜夜套装", carInfo["carModelName"].asString)
        assertEquals("汽油", carInfo["energyType"].asString)
        assertEquals("2019-05-10", carInfo["firstRegisterAt"].asString)
        assertEquals("2", carInfo["vendorType"].asString)
        assertEquals("深圳二手车行", carInfo["vendorName"].asString)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra("loanId", -1))
    }

    /** Taps the field, then in each list dialog it opens the row showing the label given for that level. */
    private fun choose(v: View, field: Int, vararg labels: String) {
        v.findViewById<View>(field).performClick()
        for (label in labels) {
            // rows is a lambda, so each poll reads whichever dialog is latest at that moment.
            // Between levels the previous dialog closes and a new one opens, and the wait holds
            // until a showing AlertDialog lists the label.
            val rows = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.listView?.adapter }
            Await.until { rows()?.let { a -> (0 until a.count).any { a.getItem(it).toString() == label } } == true }
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            // single requires exactly one row with that label and fails on none or on duplicates.
            val i = (0 until list.adapter.count).single { list.adapter.getItem(it).toString() == label }
            // The click passes a view that the adapter builds for that position, standing in for
            // the row the list would hand to its listener.
            list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        }
    }

    /** Taps the field and sets the day (month from 0) in the date picker it opens. */
    private fun date(v: View, field: Int, year: Int, month: Int, day: Int) {
        v.findViewById<View>(field).performClick()
        // The picker is waited for until it is showing; updateDate sets the date before the
        // positive button confirms it.
        Await.until { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, month, day) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
