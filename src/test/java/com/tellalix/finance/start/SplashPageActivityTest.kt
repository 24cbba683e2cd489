/*
 * Checks the two ways SplashPageActivity hands off to the next screen. On a first run it shows the
 * privacy agreement dialog, and agreeing stores splash_agree and starts MainActivity. Once the
 * agreement is stored and the login and gesture flags are set, it shows a countdown skip label
 * instead, and tapping it starts GestureUnlockActivity and finishes the splash. The flags are
 * written to PreUtil before setup(), so they are in place when the activity is created.
 */
package com.tellalix.finance.start

import android.view.View
import android.widget.TextView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.login.activity.SplashPageActivity
import com.tellalix.finance.function.other.GestureUnlockActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class SplashPageActivityTest {

    /** First run: the privacy agreement shows; agreeing (not logged in) goes to the main screen. */
    @Test
    fun firstRunShowsTheAgreementAndAgreeingGoesOn() {
        AppStart.start()
        val splash = Robolectric.buildActivity(SplashPageActivity::class.java).setup().get()
        // The dialog is found on the platform fragmentManager under the tag "tag", not on a
        // support manager. The !! fails the test at once if the dialog is absent.
        val dialog = splash.fragmentManager.findFragmentByTag("tag")!!
        assertTrue(dialog.isVisible)
        dialog.view!!.findViewById<View>(R.id.tv_agree).performClick()
        // The wait only peeks, so the started intent is not consumed, and the next line still
        // reads it.
        Await.until { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(true, PreUtil.getValue<Boolean>("splash_agree"))
    }

    /** Agreed and logged in with a gesture: the advertisement counts down, skip goes to the gesture unlock. */
    @Test
    fun advertisementCountsDownAndSkipGoesToTheGestureUnlock() {
        AppStart.start()
        PreUtil.setValue("splash_agree", true)
        PreUtil.setValue("is_login", true)
        PreUtil.setValue("gesture_flg", true)
        val splash = Robolectric.buildActivity(SplashPageActivity::class.java).setup().get()
        val skip = splash.findViewById<TextView>(R.id.tv_down_time)
        // The wait matches only the prefix, so the test does not depend on how many seconds remain
        // on the countdown.
        Await.until { skip.text.startsWith("跳过 ") }
        assertEquals(View.VISIBLE, skip.visibility)
        skip.performClick()
        Await.until { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(GestureUnlockActivity::class.java.name, next.component!!.className)
        // enterType 2 is the value this skip path sends. 0 would only mean that the extra was
        // missing.
        assertEquals(2, next.getIntExtra("enterType", 0))
        assertTrue(splash.isFinishing)
    }
}
