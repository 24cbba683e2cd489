/*
 * Exercises AddressSelectActivity. Tapping the region field opens a popup whose lists come from
 * the server's app/area data. Picking a province, a city and a district fills the field. Saving
 * with a detail address posts WorkAddressEvent with four names and WorkAddressCodeEvent with three
 * codes, stores the codes under CodeList and finishes the screen. The second test switches between
 * the popup's tabs before it picks the district.
 */
package com.tellalix.finance.home

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.AddressSelectActivity
import com.tellalix.finance.function.home.bean.WorkAddressCodeEvent
import com.tellalix.finance.function.home.bean.WorkAddressEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await

/** The work address screen: a region from the server's areas and the detail address go out as events. */
@RunWith(RobolectricTestRunner::class)
class AddressSelectTest {

    @Test
    fun regionAndDetailAddressArePosted() {
        val server = AppStart.start()
        val names = mutableListOf<List<String>>()
        val codes = mutableListOf<List<String>>()
        // Its two @Subscribe methods each collect one event type into its own list, in the order
        // the events are posted.
        val subscriber = object {
            @Subscribe
            fun on(event: WorkAddressEvent) { names.add(event.address.toList()) }

            @Subscribe
            fun on(event: WorkAddressCodeEvent) { codes.add(event.code.toList()) }
        }
        EventBus.getDefault().register(subscriber)
        val screen = Robolectric.buildActivity(AddressSelectActivity::class.java).setup().get()
        val region = screen.findViewById<TextView>(R.id.tv_select)
        region.performClick()
        // Each pick goes to the latest popup window, whose list moves on to the next level after
        // every choice.
        for (name in listOf("广东省", "广州市", "天河区")) {
            Applying.pick(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow, R.id.pop_select_address_rv, name)
        }
        // Once the district is picked, the field shows the three names joined with no separator.
        Await.until { region.text.toString() == "广东省广州市天河区" }
        assertTrue(server.last("app/area") != null)

        // Saving without a detail address only shows a toast and posts nothing, so the names list
        // ends with a single entry.
        screen.findViewById<TextView>(R.id.tv_save).performClick()
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.et_unit_name).setText("天河路1号")
        screen.findViewById<TextView>(R.id.tv_save).performClick()
        // Unregistered before the assertions, so a failing assertion cannot leave the subscriber
        // on the default bus.
        EventBus.getDefault().unregister(subscriber)
        // The detail address is appended as a fourth name, while the code list keeps only the
        // three region codes.
        assertEquals(listOf(listOf("广东省", "广州市", "天河区", "天河路1号")), names)
        assertEquals(1, codes.size)
        assertEquals(3, codes[0].size)
        // The stored CodeList equals the posted codes.
        assertEquals(codes[0], PreUtil.getValue<List<String>>("CodeList"))
        assertTrue(screen.isFinishing)
    }

    /** Back on the province tab, the district tab still lists the districts of the city chosen. */
    @Test
    fun theDistrictTabReachedFromTheProvinceTabListsTheChosenCitysDistricts() {
        AppStart.start()
        val screen = Robolectric.buildActivity(AddressSelectActivity::class.java).setup().get()
        val region = screen.findViewById<TextView>(R.id.tv_select)
        region.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        Applying.pick(popup, R.id.pop_select_address_rv, "广东省")
        Applying.pick(popup, R.id.pop_select_address_rv, "广州市")
        val tabs = popup.contentView.findViewById<TabLayout>(R.id.pop_address_tablayout)
        // The tabs are switched by clicking their views, as a user taps them, rather than by
        // calling select().
        tabs.getTabAt(0)!!.view.performClick()
        tabs.getTabAt(2)!!.view.performClick()
        Applying.pick(popup, R.id.pop_select_address_rv, "天河区")
        Await.until { region.text.toString() == "广东省广州市天河区" }
    }
}
