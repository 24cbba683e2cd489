/*
 * Checks the brand screens in two tests. CarFragment, hosted in AppStart.Host, must list the
 * server's brands under letter headers and show the letter for a side-bar touch, and a brand row
 * must open CarSeriesActivity. CarHotView must fetch hot brands by POST and show seven in its
 * grid, and its first hot brand must open the series screen by route.
 */
package com.tellalix.car

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.tellalix.car.activity.CarSeriesActivity
import com.tellalix.car.fragment.CarFragment
import com.tellalix.car.widget.CarHotView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.AppStart.Host
import standin.Await
import standin.Routes
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CarFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = AppStart.start()
    }

    @Test
    fun brandTabListsBrandsByLetterAndOpensTheSeriesOfOne() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = CarFragment()
        // commitNow attaches the fragment at once, so its binding exists on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.mViewBinding.rvCar
        Await.until { list.adapter!!.itemCount > 0 }

        // The side bar has six entries: "#" followed by the five letters that have brands.
        assertArrayEquals(arrayOf("#", "A", "B", "D", "F", "J"), fragment.mViewBinding.lsb.characters)
        val rows = fragment.mViewBinding.adapter!!.data
        // Header rows have a letter and brand rows do not, so the map yields one flat list in
        // which headers A, B, D, F and J each come before their brands.
        assertEquals(listOf("A", "奥迪", "B", "宝马", "奔驰", "本田", "D", "大众", "F", "丰田", "J", "Jeep"),
            rows.map { it.letter ?: it.carBrandName })

        // pressing "D" on the side bar shows the letter; letting go scrolls to the first D brand
        val bar = fragment.mViewBinding.lsb
        // With six entries, 3.5 slot heights down is the middle of slot 3, which is D.
        val y = bar.height * 3.5f / 6
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5f, y, 0))
        assertEquals("D", fragment.mViewBinding.tvCenter.text.toString())
        assertEquals(View.VISIBLE, fragment.mViewBinding.tvCenter.visibility)
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, y, 0))
        assertEquals(View.GONE, fragment.mViewBinding.tvCenter.visibility)

        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // Position 3 is 宝马, the first brand under B (the rows run A, 奥迪, B, 宝马).
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(CarSeriesActivity::class.java.name, next.component!!.className)
        // 宝马 is expected to carry brandId 2.
        assertEquals(2, next.getIntExtra("brandId", -1))
        assertEquals("宝马", next.getStringExtra("carBrandName"))
    }

    @Test
    fun hotBrandsShowAndOpenTheirSeriesByRoute() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val hot = CarHotView(host)
        host.setContentView(hot)
        // The grid is filled only after this call, and the host is passed as both of its
        // arguments.
        hot.getHot(host, host)
        val grid = hot.findViewById<RecyclerView>(R.id.rv_one)
        // Seven hot brands are expected, with 宝马 at position 1.
        Await.until { grid.adapter!!.itemCount == 7 }
        assertEquals("POST", server.last("car/getHotBrand").method)
        assertEquals(View.VISIBLE, hot.findViewById<View>(R.id.hot_vew_layout_two).visibility)

        grid.measure(0, 0)
        grid.layout(0, 0, 480, 800)
        assertEquals("宝马", (grid.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.tv_car_hont_name)).text.toString())

        // iv_one is expected to open the series route for 奥迪 with id 1, read from the
        // application's started activities.
        hot.findViewById<View>(R.id.iv_one).performClick()
        Await.until { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(Routes.target("/car/series"), next.component!!.className)
        assertEquals(1, next.getIntExtra("brandId", -1))
        assertEquals("奥迪", next.getStringExtra("carBrandName"))
    }
}
