package com.elnoria.hschefu.shop.buy

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.AppointmentActivity
import com.elnoria.hschefu.shop.activity.BargainActivity
import com.elnoria.hschefu.shop.activity.CarExamActivity
import com.elnoria.hschefu.shop.activity.FavoriteActivity
import com.elnoria.hschefu.shop.activity.OrderDetailActivityDeprecated
import com.elnoria.hschefu.shop.widget.MyAnimationDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer
import java.io.Closeable

@RunWith(RobolectricTestRunner::class)
class UnlinkedScreensTest {

    /** The screens nothing starts open by intent: the appointment, bargain and favourite lists show the server's good cars; car exam and the old order detail show. */
    @Test
    fun screensNothingStartsOpenByIntent() {
        val server = StandInServer.start()
        for (screen in listOf(AppointmentActivity::class.java, BargainActivity::class.java, FavoriteActivity::class.java)) {
            val before = server.calls.size
            val list = Robolectric.buildActivity(screen).setup().get().findViewById<RecyclerView>(R.id.buy_car_list)
            Await.until { list.adapter?.itemCount == 3 }
            // a copy first: the rows' images add calls meanwhile, and drop() reads the size before the elements
            assertEquals("5", server.calls.toList().drop(before).single { it.path == "shop/car/good" }.param("count"))
            list.layout(0, 0, 480, 2000)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("朗逸 2018款", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_title).text.toString())
        }
        val exam = Robolectric.buildActivity(CarExamActivity::class.java).setup().get()
        assertEquals("检测报告", exam.findViewById<TextView>(R.id.title_label).text.toString())
        assertEquals(false, Robolectric.buildActivity(OrderDetailActivityDeprecated::class.java).setup().get().isFinishing)
    }

    /** With no network a pull-down on those lists still ends: the loading animation stops and the header closes. */
    @Test
    fun aPullDownWithNoNetworkEnds() {
        StandInServer.start()
        (System.getProperties().remove("standin.server.running") as Closeable).close() // the network is gone
        for (screen in listOf(AppointmentActivity::class.java, BargainActivity::class.java, FavoriteActivity::class.java)) {
            val layout = Robolectric.buildActivity(screen).setup().get().findViewById<View>(R.id.refreshLayout)
            shadowOf(Looper.getMainLooper()).idle()
            val t = SystemClock.uptimeMillis()
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_MOVE to 210f, MotionEvent.ACTION_UP to 210f)) {
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
            }
            assertTrue(MyAnimationDrawable.isReload) // the pull started a refresh
            Await.until { !MyAnimationDrawable.isReload }
        }
    }
}
