/*
 * Drives the buy tab's city choice. Switching to the buy tab loads the car list, and the city
 * label starts CityActivity for a result. A tapped city finishes that picker with RESULT_OK.
 * Handing the result back to MainActivity must rename the label and send a new car/page request
 * that carries the picked city's code.
 */
package com.elnoria.hschefu.shop.buy

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.CityActivity
import com.elnoria.hschefu.shop.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class BuyCarCityTest {

    /** The buy tab's city opens the city picker (cities from the server); the picked city names the tab and filters the next search. */
    @Test
    fun pickedCityFiltersTheList() {
        val server = StandInServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // radio2 selects the buy tab, and idling the looper lets the tab switch run before the
        // list is awaited.
        main.findViewById<RadioGroup>(R.id.main_group).findViewById<RadioButton>(R.id.radio2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Await.until { main.findViewById<RecyclerView>(R.id.buy_car_list).adapter?.itemCount == 4 } // a header row and three cars
        // Lookups below go through this view, so they reach the buy tab's controls.
        val buy = main.findViewById<View>(R.id.drawer_layout) // the home tab has a city of its own
        buy.findViewById<TextView>(R.id.choose_city).performClick()
        val toCity = shadowOf(main).nextStartedActivityForResult
        assertEquals(CityActivity::class.java.name, toCity.intent.component!!.className)

        val city = Robolectric.buildActivity(CityActivity::class.java, toCity.intent).setup().get()
        val list = city.findViewById<RecyclerView>(R.id.city_list)
        // The wait is for more than three rows, not an exact count, because the city list's size
        // comes from the server's data.
        Await.until { (list.adapter?.itemCount ?: 0) > 3 }
        // The layout pass gives the list child rows, and the city is then found by its text rather
        // than by its position.
        list.layout(0, 0, 480, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.text_title)?.text == "北京" }.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(city).resultCode)

        // Marks the call count so that only requests made after the result are searched.
        val before = server.calls.size
        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent is delivered to MainActivity here.
        shadowOf(main).receiveResult(toCity.intent, Activity.RESULT_OK, shadowOf(city).resultIntent)
        Await.until { server.calls.drop(before).any { it.path.endsWith("car/page") } }
        assertEquals("北京", buy.findViewById<TextView>(R.id.choose_city).text)
        // The request body is JSON, and its city field must hold 110100 after 北京 was picked.
        assertEquals("110100", server.last("shop/car/page").json().asJsonObject["city"].asString)
    }
}
