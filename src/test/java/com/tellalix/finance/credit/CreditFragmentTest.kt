/*
 * Adds CreditFragment to AppStart.Host and marks it visible. It then lets the main looper run for
 * one simulated second, so the counted-up score settles at 276. Last, it clicks each of three
 * buttons and checks which activity each one starts.
 */
package com.tellalix.finance.credit

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.RepaymentActivity
import com.tellalix.finance.function.credit.CreditFragment
import com.tellalix.finance.function.home.activity.ApplyConfirmActivity
import com.tellalix.finance.function.xhg.AddBankCardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CreditFragmentTest {

    @Test
    fun creditCountsUpTheScoreAndLeadsToApplyRepayAndCard() {
        AppStart.start()
        // hosted by nothing in this version: a plain host adds it and shows it as a pager would
        val host = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        val fragment = CreditFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.userVisibleHint = true
        // idleFor moves the paused main looper's clock ahead one second, so delayed work such as
        // the counting runs to its end before the score is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val v = fragment.requireView()
        assertEquals("276", v.findViewById<TextView>(R.id.tv_credit_number).text.toString())

        // Each pair is a button id and the activity its click must start; nextStartedActivity
        // consumes the intent, so each pass sees only its own click.
        for ((button, screen) in listOf(R.id.tv_apply_loan to ApplyConfirmActivity::class.java,
                R.id.tv_immediately_pay to RepaymentActivity::class.java, R.id.tv_band_card to AddBankCardActivity::class.java)) {
            v.findViewById<View>(button).performClick()
            // Runs the work the click posted to the main looper before the started activity is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(screen.name, shadowOf(host).nextStartedActivity.component!!.className)
        }
    }
}
