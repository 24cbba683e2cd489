/*
 * Walks StageActivity from an empty city to a sent application. Submitting without a city is
 * refused with a toast. The city is then chosen by building CityChangeActivity from the intent
 * StageActivity started, tapping a row and handing its result back with receiveResult. The pick is
 * expected to show up in three places, and the test checks each: FilterManager's city filter, the
 * saved CURRENT_LOCATION value and the form's city label. The stored application must carry the
 * picked city's code.
 */
package com.elnoria.hschefu.shop.info

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.CityChangeActivity
import com.elnoria.hschefu.shop.activity.StageActivity
import com.elnoria.hschefu.shop.tap
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Await
import standin.server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StageApplyTest {

    /** The instalment form refuses an application without a city; the city picker (cities from the server) sets it, and the application is sent. */
    @Test
    fun applicationNeedsACityFromThePicker() {
        val server = StandInServer.start()
        val stage = Robolectric.buildActivity(StageActivity::class.java).setup().get()
        // Waits for the ad request first, so the next line can check the "B" type it sends.
        Await.until { server.calls.any { it.path.endsWith("ad/list") } }
        assertEquals("B", server.last("shop/ad/list").param("type"))
        stage.findViewById<EditText>(R.id.name).setText("张三")
        stage.findViewById<EditText>(R.id.phone).setText("13800000000")
        stage.window.decorView.tap("提交申请")
        assertEquals("请选择您的城市", ShadowToast.getTextOfLatestToast())

        stage.window.decorView.tap("选择城市")
        val toCity = shadowOf(stage).nextStartedActivity
        val city = Robolectric.buildActivity(CityChangeActivity::class.java, toCity).setup().get()
        val list = city.findViewById<RecyclerView>(R.id.city_list)
        // The city list fills asynchronously, so the test waits for rows before tapping, or the
        // tap would find nothing.
        Await.until { (list.adapter?.itemCount ?: 0) > 4 }
        // RecyclerView creates no children until it is laid out, so a tall box gives tap a row
        // with the 上海 text to hit.
        list.layout(0, 0, 480, 4000)
        list.tap("上海")
        assertEquals(Activity.RESULT_OK, shadowOf(city).resultCode)
        assertEquals("310100", FilterManager.findFilter(C.Dict.CITY).code)
        assertEquals("上海", SharedPreferenceUtil.getValue("CURRENT_LOCATION"))

        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent is handed back to StageActivity by hand.
        shadowOf(stage).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).resultIntent)
        // Advances the main looper one second, so work posted after the result runs before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("上海", stage.findViewById<TextView>(R.id.choose_city).text)
        // Nothing is stored before the second submit, which shows the refused first attempt sent
        // nothing.
        assertNull(server.store["shop.stage"])
        stage.window.decorView.tap("提交申请")
        Await.until { server.store["shop.stage"] != null }
        // The comparison is on the whole string, so the body must hold name, the picker's 310100
        // and phone in exactly this key order.
        assertEquals("{\"name\":\"张三\",\"cityCode\":\"310100\",\"phone\":\"13800000000\"}", server.store["shop.stage"].toString())
    }
}
