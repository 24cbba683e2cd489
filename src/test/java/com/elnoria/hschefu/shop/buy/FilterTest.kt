/*
 * Checks the advanced filter opened from the buy tab. radio_4 starts FilterActivity for a result,
 * and its count label shows how many cars match. Choosing 外地牌照 sends a car/count request with
 * local=1 and updates the count. Confirming finishes with RESULT_OK, and the buy list then
 * searches again with local=1.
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
import com.elnoria.hschefu.shop.activity.FilterActivity
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.util.FilterManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class FilterTest {

    /** The advanced filter counts the matching cars as a choice is made; confirming it searches the buy list with that choice. */
    @Test
    fun chosenFilterIsCountedThenSearched() {
        val server = StandInServer.start()
        FilterManager.clearFilter() // the filters are static: a previous test may have left some
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioGroup>(R.id.main_group).findViewById<RadioButton>(R.id.radio2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Four rows: the header and the three cars the server holds at start.
        Await.until { main.findViewById<RecyclerView>(R.id.buy_car_list).adapter?.itemCount == 4 }
        val buy = main.findViewById<View>(R.id.drawer_layout) // the home tab has a radio_4 of its own
        buy.findViewById<RadioButton>(R.id.radio_4).performClick()
        val toFilter = shadowOf(main).nextStartedActivityForResult
        assertEquals(FilterActivity::class.java.name, toFilter.intent.component!!.className)

        val filter = Robolectric.buildActivity(FilterActivity::class.java, toFilter.intent).setup().get()
        val count = filter.findViewById<TextView>(R.id.search_num_txt)
        // Before any choice the count equals the three stored cars.
        Await.until { count.text.toString() == "3" }
        val local = filter.findViewById<RecyclerView>(R.id.car_local)
        val labels = filter.findViewById<RecyclerView>(R.id.car_laber)
        // Finds the 外地牌照 row by its title among the laid-out children, and returns null until that
        // row is bound.
        fun row() = (0 until local.childCount).map { local.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.text_title).text == "外地牌照" }
        Await.until { local.layout(0, 0, 480, 400); labels.adapter?.itemCount == 3 && row() != null } // the lists are built again when the dictionaries arrive
        server.store["shop.cars"] = (server.store["shop.cars"] as List<*>).take(1) // the stand-in does not filter: now one car matches
        // Tapping type_box selects the option, and the count request that follows must carry
        // local=1.
        row()!!.findViewById<View>(R.id.type_box).performClick()
        // Both conditions share one wait because the request and the label update may land in
        // either order.
        Await.until { server.last("shop/car/count").json()?.asJsonObject?.get("local")?.asInt == 1 && count.text.toString() == "1" }
        filter.findViewById<View>(R.id.btn).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)

        val before = server.calls.size
        // No data intent is passed, so the local=1 in the next request has to come from the static
        // filters, not from the result.
        shadowOf(main).receiveResult(toFilter.intent, Activity.RESULT_OK, null)
        // Two rows: the header and the one car left in the store.
        Await.until { server.calls.drop(before).any { it.path == "shop/car/page" } && main.findViewById<RecyclerView>(R.id.buy_car_list).adapter?.itemCount == 2 }
        assertEquals(1, server.last("shop/car/page").json().asJsonObject["local"].asInt)
    }
}
