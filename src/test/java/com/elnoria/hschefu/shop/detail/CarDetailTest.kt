/*
 * Opens CarDetailActivity for car c101 and checks the loaded title, the photo count, the banner
 * position and the guess-you-like list. It then taps 砍价 and 预约看车, fills in the dialog each one
 * opens, and reads what the server stored under shop.buyInfo.
 */
package com.elnoria.hschefu.shop.detail

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.tap
import com.elnoria.hschefu.shop.activity.CarDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CarDetailTest {

    /** The detail shows the car, its photos and the guess-you-like cars; a bargain and an appointment reach the server through the buy-car dialog. */
    @Test
    fun detailShowsCarAndSendsBargainAndAppointment() {
        val server = StandInServer.start()
        val detail = Robolectric.buildActivity(CarDetailActivity::class.java,
                Intent().putExtra(C.BuyCar.CAR_ID, "c101")).setup().get()
        val title = detail.findViewById<TextView>(R.id.car_title)
        // The wait covers both the title and the love_list adapter, because the guess-you-like
        // list is filled by its own car/favorite request.
        Await.until { title.text == "卡罗拉 2017款" && detail.findViewById<RecyclerView>(R.id.love_list).adapter != null }
        assertEquals(3, detail.findViewById<RecyclerView>(R.id.car_ima_list).adapter!!.itemCount)
        assertEquals("1/3", detail.findViewById<TextView>(R.id.banner_num).text)
        assertEquals(3, detail.findViewById<RecyclerView>(R.id.love_list).adapter!!.itemCount)
        // The favorite request asks for count 4.
        assertEquals("4", server.last("shop/car/favorite").param("count"))

        val root = detail.window.decorView
        root.tap("砍价")
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_phone_1).setText("13800000000")
        dialog.findViewById<EditText>(R.id.edit_price).setText("10")
        dialog.findViewById<TextView>(R.id.ok_button).performClick()
        // A price of 10 is not sent, so nothing is stored and the same dialog stays open for the
        // second price.
        assertNull(server.store["shop.buyInfo"])
        dialog.findViewById<EditText>(R.id.edit_price).setText("8.5")
        dialog.findViewById<TextView>(R.id.ok_button).performClick()
        Await.until { !dialog.isShowing }
        // The entered 8.5 reaches the server multiplied by 10000 as 85000, and the cityCode is 0.
        assertEquals(mapOf("carId" to "c101", "cityCode" to "0", "phone" to "13800000000", "price" to "85000"), server.store["shop.buyInfo"])

        root.tap("预约看车")
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_phone_1).setText("13900000000")
        dialog.findViewById<TextView>(R.id.ok_button).performClick()
        Await.until { !dialog.isShowing }
        // The appointment replaces the stored entry with one that has the new phone and no price.
        assertEquals("13900000000", (server.store["shop.buyInfo"] as Map<*, *>)["phone"])
        assertNull((server.store["shop.buyInfo"] as Map<*, *>)["price"])
    }
}
