/*
 * Opens CarSeriesActivity for brand 2 (宝马) and checks that it asks the server for that brand's
 * series and lists 宝马3系 and 宝马X3. Clicking the first series must then start CarDetailActivity with
 * series id 21, the series name and the brand name, and must leave the brand id in StaticUserInfo.
 */
package com.tellalix.car

import android.content.Intent
import com.tellalix.car.activity.CarDetailActivity
import com.tellalix.car.activity.CarSeriesActivity
import com.tellalix.model.StaticUserInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CarSeriesActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = AppStart.start()
    }

    @Test
    fun listsTheSeriesOfTheBrandAndOpensTheModelsOfOne() {
        val intent = Intent(app, CarSeriesActivity::class.java)
            .putExtra("brandId", 2).putExtra("carBrandName", "宝马")
        val activity = Robolectric.buildActivity(CarSeriesActivity::class.java, intent).setup().get()
        val list = activity.mViewBinding.rvCarList
        Await.until { list.adapter!!.itemCount > 0 }

        // The brandId extra 2 goes out as the carBrandId query value, as the string "2".
        assertEquals("2", server.last("car/carSeries").query["carBrandId"])
        assertEquals("宝马", activity.mViewBinding.tvCarName.text.toString())
        // The series names are read from the carModelName field of the adapter data.
        assertEquals(listOf("宝马3系", "宝马X3"), activity.mViewBinding.adapter!!.data.map { it.carModelName })

        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // Measuring and laying out make the first row exist, and clicking it must pass id 21 and
        // both names on.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CarDetailActivity::class.java.name, next.component!!.className)
        assertEquals(21, next.getIntExtra("carSeriesId", -1))
        assertEquals("宝马3系", next.getStringExtra("carSeriesName"))
        assertEquals("宝马", next.getStringExtra("carBrandName"))
        assertEquals(2, StaticUserInfo.carBrandId)
    }
}
