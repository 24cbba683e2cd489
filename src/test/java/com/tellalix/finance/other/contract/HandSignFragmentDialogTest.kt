/*
 * Shows the hand-sign dialog on a bare host activity and keeps whatever its ISignCallback.confirm
 * receives. For each of four steps the test reads the hint, then draws a stroke on the EPaper pad.
 * The first three steps advance through ivStepNext, and the fourth is submitted through
 * tvComplain, which must be visible by then. It checks the four hints in order and that confirm
 * got four non-empty byte arrays.
 */
package com.tellalix.finance.other.contract

import org.junit.Assert.assertTrue
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.lorvatix.mobile.library.epaper.EPaper
import com.tellalix.finance.R
import com.tellalix.finance.function.contract.fragment.HandSignFragmentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AppStart

/** The hand-sign dialog takes four signatures on the e-paper pad, one per step, and hands back four PNGs. */
@RunWith(RobolectricTestRunner::class)
class HandSignFragmentDialogTest {

    /**
     * The pad gets a fixed 400x300 size before any touch, because a dialog view is not laid out
     * under Robolectric on its own. The stroke is DOWN at the first point, then MOVEs 16 ms apart,
     * closed by UP at 80 ms on the last point, so the pad sees one complete gesture inside its
     * bounds.
     */
    private fun sign(pad: EPaper) {
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        pad.layout(0, 0, 400, 300)
        val start = SystemClock.uptimeMillis()
        val path = listOf(10f to 10f, 60f to 40f, 110f to 70f, 170f to 90f)
        path.forEachIndexed { i, (x, y) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(start, start + 80L, MotionEvent.ACTION_UP, 170f, 90f, 0))
    }

    @Test
    fun fourStepsGiveFourSignatures() {
        AppStart.start()
        val host = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        // Set only from confirm. If confirm is never called it stays null, and the later signed!!
        // throws.
        var signed: Array<ByteArray?>? = null
        val dialog = HandSignFragmentDialog(object : HandSignFragmentDialog.ISignCallback {
            override fun confirm(array: Array<ByteArray?>) {
                signed = array
            }
        })
        dialog.show(host.supportFragmentManager, "sign")
        // show commits the fragment asynchronously. Idling the main looper runs that transaction
        // so requireView has a view to return.
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView()
        val pad = view.findViewById<EPaper>(R.id.ePaper)
        val hints = mutableListOf<String>()
        // Each hint is read before its signing and its Next click, so hints[i] is the prompt shown
        // for step i+1.
        repeat(3) {
            hints += view.findViewById<TextView>(R.id.tvSignHint).text.toString()
            sign(pad)
            view.findViewById<View>(R.id.ivStepNext).performClick()
        }
        hints += view.findViewById<TextView>(R.id.tvSignHint).text.toString()
        // After three Next clicks the fourth step offers tvComplain as the control that finishes
        // the signing.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvComplain).visibility)
        sign(pad)
        view.findViewById<View>(R.id.tvComplain).performClick()

        assertEquals(listOf("请签署\"上述内容\"", "请签署\"我已确认\"", "请签署\"知悉\"", "请签署\"且无异议\""), hints)
        assertEquals(4, signed!!.size)
        signed!!.forEach { assertNotNull(it); assertTrue(it!!.isNotEmpty()) }
    }
}
