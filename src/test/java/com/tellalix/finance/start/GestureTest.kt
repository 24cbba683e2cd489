/*
 * Drives the gesture-password screens with synthetic touches on GestureView2 through draw, which
 * reads the grid geometry from private fields and drags through points 0..8. The first test sets a
 * gesture after login with enterType 1 by drawing it twice, then unlocks: a wrong pattern reports
 * the tries left, and the right one starts MainActivity. The second starts from
 * ManagePasswordActivity. The switch leads to setting with enterType 2, the modify row asks for
 * the old pattern and then the new one twice, the new one unlocks, and the switch turns it off.
 * Later steps rely on state stored by earlier ones, such as the PreUtil flags "is_login" and
 * "gesture_flg".
 */
package com.tellalix.finance.start

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.suke.widget.SwitchButton
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.GestureView2
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.my.activity.ManagePasswordActivity
import com.tellalix.finance.function.other.GestureUnlockActivity
import com.tellalix.finance.function.other.SettingPatternPswActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AppStart
import standin.Await
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GestureTest {

    /** Setting a gesture (drawn twice) after login, then unlocking with it: a wrong one counts down, the right one opens the main screen. */
    @Test
    fun setAGestureThenUnlockWithIt() {
        AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        // Marks the user signed in before any gesture screen opens.
        PreUtil.setValue("is_login", true)
        val setting = Robolectric.buildActivity(SettingPatternPswActivity::class.java,
                Intent(app, SettingPatternPswActivity::class.java).putExtra("enterType", 1)).setup().get()
        val pad = setting.findViewById<GestureView2>(R.id.setting_pattern_gesture)
        // The first drawing records the pattern and the second confirms it. Only after both is
        // gesture_flg true and MainActivity started.
        draw(pad, 0, 3, 6, 7, 8)
        draw(pad, 0, 3, 6, 7, 8)
        assertEquals(true, PreUtil.getValue<Boolean>("gesture_flg"))
        assertEquals(MainActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
        assertTrue(setting.isFinishing)

        val unlock = Robolectric.buildActivity(GestureUnlockActivity::class.java,
                Intent(app, GestureUnlockActivity::class.java).putExtra("enterType", 2).putExtra("isFirstEnter", true))
                .setup().get()
        val gesture = unlock.findViewById<GestureView2>(R.id.gesture)
        // Points 0,1,2,5 run along the top row and down to the right middle, which is a different
        // pattern from 0,3,6,7,8 (the left column, then the bottom row).
        draw(gesture, 0, 1, 2, 5)
        // One wrong pattern leaves four tries, as the message reports.
        assertEquals("密码输入错误，你还可以输入4 次", unlock.findViewById<TextView>(R.id.tv_notice).text.toString())
        draw(gesture, 0, 3, 6, 7, 8)
        // The start after a correct unlock is not immediate. peekNextStartedActivity waits without
        // consuming the intent, which the next line pops.
        Await.until { shadowOf(unlock).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(unlock).nextStartedActivity.component!!.className)
        assertTrue(unlock.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // no loading dialog left over the finished page
    }

    /** Password management: the switch turns a gesture on; modifying asks for the old one, then the new one unlocks; the switch turns it off. */
    @Test
    fun turnOnModifyAndTurnOffFromPasswordManagement() {
        AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        PreUtil.setValue("is_login", true)
        // gesture_flg false is the state in which the modify row starts hidden.
        PreUtil.setValue("gesture_flg", false)
        val manage = Robolectric.buildActivity(ManagePasswordActivity::class.java).setup().get()
        val switch = manage.findViewById<SwitchButton>(R.id.sb_gesture)
        val modifyRow = manage.findViewById<View>(R.id.rl_fix_gesture)
        assertEquals(View.GONE, modifyRow.visibility)

        switch.toggle()
        // idleFor runs the tasks the toggle posts with delays of up to one second, after which the
        // intent to the set screen has been started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val toSet = shadowOf(manage).nextStartedActivity
        assertEquals(2, toSet.getIntExtra("enterType", 0))
        val setting = Robolectric.buildActivity(SettingPatternPswActivity::class.java, toSet).setup().get()
        draw(setting.findViewById(R.id.setting_pattern_gesture), 0, 3, 6, 7, 8)
        draw(setting.findViewById(R.id.setting_pattern_gesture), 0, 3, 6, 7, 8)
        assertTrue(setting.isFinishing)
        // Saving the gesture makes the manage screen's modify row visible.
        assertEquals(View.VISIBLE, modifyRow.visibility)

        modifyRow.performClick()
        val toModify = shadowOf(manage).nextStartedActivity
        val modify = Robolectric.buildActivity(SettingPatternPswActivity::class.java, toModify).setup().get()
        assertEquals("修改手势密码", modify.findViewById<TextView>(R.id.tv_commonBar_title).text.toString())
        val pad = modify.findViewById<GestureView2>(R.id.setting_pattern_gesture)
        // The new pattern drawn first does not match the old one, so the modify screen stays open.
        draw(pad, 2, 4, 6, 7)
        assertFalse(modify.isFinishing)
        // The old pattern passes the check, and the new one is then drawn twice to set and confirm
        // it.
        draw(pad, 0, 3, 6, 7, 8)
        draw(pad, 2, 4, 6, 7)
        draw(pad, 2, 4, 6, 7)
        assertTrue(modify.isFinishing)

        val unlock = Robolectric.buildActivity(GestureUnlockActivity::class.java,
                Intent(app, GestureUnlockActivity::class.java).putExtra("enterType", 2).putExtra("isFirstEnter", true))
                .setup().get()
        // Only the new pattern is drawn, so reaching MainActivity shows it replaced the old one.
        draw(unlock.findViewById(R.id.gesture), 2, 4, 6, 7)
        Await.until { shadowOf(unlock).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(unlock).nextStartedActivity.component!!.className)

        switch.toggle()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Switching off clears gesture_flg and hides the modify row again.
        assertEquals(false, PreUtil.getValue<Boolean>("gesture_flg"))
        assertEquals(View.GONE, modifyRow.visibility)
    }

    /** Draws through the grid points (0..8, row by row) as a finger would. */
    private fun draw(view: GestureView2, vararg points: Int) {
        // Reads a private float by reflection and throws NoSuchFieldException if the view has no
        // field of that name.
        fun field(name: String) = GestureView2::class.java.getDeclaredField(name).apply { isAccessible = true }.getFloat(view)
        val left = field("gridLeft")
        val top = field("gridTop")
        val cell = field("cell")
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, p ->
            val x = left + cell * (p % 3) + cell / 2
            val y = top + cell * (p / 3) + cell / 2
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // All events share one downTime and are 50 ms apart. After the last point an UP at the
            // same position and time ends the gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50L, action, x, y, 0))
            if (i == points.size - 1) view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50L, MotionEvent.ACTION_UP, x, y, 0))
        }
        // Idling runs the callbacks the view posted, so its results are visible when draw returns.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
