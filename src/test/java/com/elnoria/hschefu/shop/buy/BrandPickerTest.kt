/*
 * Checks the brand picker from start to finish. At app start the brands come from the server and
 * are saved to the database, and the picker lists them. A tapped brand asks the server for its
 * models. A tapped model sets the brand and model filters and closes with RESULT_OK. A second
 * picker then reads the database: the count of brands calls stays the same.
 */
package com.elnoria.hschefu.shop.buy

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.BrandActivity
import com.elnoria.hschefu.shop.db.DBManager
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
class BrandPickerTest {

    /** With an empty database the brands come from the server and are saved; a brand then a model sets both filters. Next time the database answers. */
    @Test
    fun brandsFromServerThenDatabaseAndModelSetsFilters() {
        val server = StandInServer.start()
        // the app's start saves the server's brands in the database
        Await.until { DBManager.getInstance(AppManager.getInstance()).loadAllCarBrand().map { it.car_brand_name_cn } == listOf("A", "奥迪", "D", "大众") }
        val brand = Robolectric.buildActivity(BrandActivity::class.java).setup().get()
        val brands = brand.findViewById<RecyclerView>(R.id.brand_list)
        // The row count is awaited, not read once, because the list fills asynchronously. Nine
        // rows show for the four stored names.
        Await.until { brands.adapter?.itemCount == 9 }
        assertEquals(listOf("A", "奥迪", "D", "大众"), DBManager.getInstance(AppManager.getInstance()).loadAllCarBrand().map { it.car_brand_name_cn })

        // Without a layout pass the RecyclerView has no children, so
        // findViewHolderForAdapterPosition would return null.
        brands.layout(0, 0, 480, 4000)
        brands.findViewHolderForAdapterPosition(8)!!.itemView.findViewById<TextView>(R.id.title).performClick()
        val models = brand.findViewById<RecyclerView>(R.id.model_list)
        Await.until { models.adapter?.itemCount == 4 }
        // The brand at position 8 must be the one whose id, 1, the models request carries as
        // brandId.
        assertEquals("1", server.last("shop/car/models").param("brandId"))
        // Drains pending main-thread work so the model rows are bound before a holder is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        val row = models.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.title)
        assertEquals("朗逸", row.text)
        row.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(brand).resultCode)
        assertEquals("1", FilterManager.findFilter(C.Dict.CAR_BRAND).code)
        assertEquals("11", FilterManager.findFilter(C.Dict.CAR_MODEL).code)

        // Counting the brands calls now lets the last assertion prove that the second picker made
        // none.
        val asked = server.calls.count { it.path.endsWith("car/brands") }
        // Clears the filters set above so the second picker starts with no selection.
        FilterManager.clearFilter()
        val again = Robolectric.buildActivity(BrandActivity::class.java).setup().get()
        assertEquals(9, again.findViewById<RecyclerView>(R.id.brand_list).adapter!!.itemCount)
        assertEquals(asked, server.calls.count { it.path.endsWith("car/brands") })
    }
}
