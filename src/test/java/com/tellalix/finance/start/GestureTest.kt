package com.tellalix.finance.start

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.GestureView2
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.other.GestureUnlockActivity
import com.tellalix.finance.function.other.SettingPatternPswActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class GestureTest {

    /** Setting a gesture (drawn twice) after login, then unlocking with it: a wrong one counts down, the right one opens the main screen. */
    @Test
    fun setAGestureThenUnlockWithIt() {
        AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        PreUtil.setValue("is_login", true)
        val setting = Robolectric.buildActivity(SettingPatternPswActivity::class.java,
                Intent(app, SettingPatternPswActivity::class.java).putExtra("enterType", 1)).setup().get()
        val pad = setting.findViewById<GestureView2>(R.id.setting_pattern_gesture)
        draw(pad, 0, 3, 6, 7, 8)
        draw(pad, 0, 3, 6, 7, 8)
        assertEquals(true, PreUtil.getValue<Boolean>("gesture_flg"))
        assertEquals(MainActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
        assertTrue(setting.isFinishing)

        val unlock = Robolectric.buildActivity(GestureUnlockActivity::class.java,
                Intent(app, GestureUnlockActivity::class.java).putExtra("enterType", 2).putExtra("isFirstEnter", true))
                .setup().get()
        val gesture = unlock.findViewById<GestureView2>(R.id.gesture)
        draw(gesture, 0, 1, 2, 5)
        assertEquals("密码输入错误，你还可以输入4 次", unlock.findViewById<TextView>(R.id.tv_notice).text.toString())
        draw(gesture, 0, 3, 6, 7, 8)
        Await.until { shadowOf(unlock).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(unlock).nextStartedActivity.component!!.className)
        assertTrue(unlock.isFinishing)
    }

    /** Draws through the grid points (0..8, row by row) as a finger would. */
    private fun draw(view: GestureView2, vararg points: Int) {
        fun field(name: String) = GestureView2::class.java.getDeclaredField(name).apply { isAccessible = true }.getFloat(view)
        val left = field("gridLeft")
        val top = field("gridTop")
        val cell = field("cell")
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, p ->
            val x = left + cell * (p % 3) + cell / 2
            val y = top + cell * (p / 3) + cell / 2
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50L, action, x, y, 0))
            if (i == points.size - 1) view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50L, MotionEvent.ACTION_UP, x, y, 0))
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
