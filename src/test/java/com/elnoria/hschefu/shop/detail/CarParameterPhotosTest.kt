/*
 * Follows the detail page for car c100 into its parameter and photo screens. The parameter screen
 * takes the car's title and lists three rows. The photo viewer starts at 1/3, and its right button
 * opens PhotoListActivity with request code 1000. A photo picked there comes back as a result that
 * moves the viewer to 3/3.
 */
package com.elnoria.hschefu.shop.detail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.CarDetailActivity
import com.elnoria.hschefu.shop.activity.CarParameterActivity
import com.elnoria.hschefu.shop.activity.PhotoActivity
import com.elnoria.hschefu.shop.activity.PhotoListActivity
import com.elnoria.hschefu.shop.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CarParameterPhotosTest {

    /** From the detail: the parameters list the car's configuration; the photos page opens the photo list, and a picked photo is shown. */
    @Test
    fun parametersAndPhotos() {
        StandInServer.start()
        val detail = Robolectric.buildActivity(CarDetailActivity::class.java, Intent().putExtra(C.BuyCar.CAR_ID, "c100")).setup().get()
        Await.until { detail.findViewById<TextView>(R.id.car_title).text == "朗逸 2018款" }

        detail.window.decorView.tap("参数配置")
        // nextStartedActivity takes the intent from the detail's queue of started activities, so
        // each tap's intent is used once and in order.
        val params = Robolectric.buildActivity(CarParameterActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        assertEquals("朗逸 2018款", params.findViewById<TextView>(R.id.title_label).text)
        assertEquals(3, params.findViewById<RecyclerView>(R.id.pa_list).adapter!!.itemCount)

        detail.window.decorView.tap("查看全部图片")
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        assertEquals("1/3", photo.findViewById<TextView>(R.id.banner_num).text)
        // The first photo's title, 图1, is shown as the screen title.
        assertEquals("图1", photo.findViewById<TextView>(R.id.title_label).text)
        photo.findViewById<Button>(R.id.btnRight).performClick()
        val toList = shadowOf(photo).nextStartedActivityForResult
        assertEquals(1000, toList.requestCode)

        val list = Robolectric.buildActivity(PhotoListActivity::class.java, toList.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Each photo_list row holds a nested grid, and the first group's grid holds the car's
        // three photos.
        val group = list.findViewById<RecyclerView>(R.id.photo_list).findViewHolderForAdapterPosition(0)!!.itemView
        val grid = group.findViewById<RecyclerView>(R.id.list)
        assertEquals(3, grid.adapter!!.itemCount)
        // Position 2 is the third photo, so after the result the banner reads 3/3.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The list's result goes back to the viewer by hand, paired with the intent that started
        // the list.
        shadowOf(photo).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).resultIntent)
        assertEquals("3/3", photo.findViewById<TextView>(R.id.banner_num).text)
    }
}
