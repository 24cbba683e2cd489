/*
 * Round-trips a signature between two EPaper views. A stroke is drawn on one pad with touch
 * events, its data is replayed into the other pad, and the replayed pad must then be non-empty,
 * have a bitmap and give back identical bytes.
 */
package com.lorvatix.mobile.library.epaper

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EPaperCodecTest {

    @Test
    fun aSignatureIsEncodedAndDecodedIntoAnotherPad() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val signed = EPaper(activity)
        val replayed = EPaper(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(signed, ViewGroup.LayoutParams(400, 300))
            addView(replayed, ViewGroup.LayoutParams(400, 300))
        })
        // Running the looper lays out both pads at 400 by 300 before they are touched.
        shadowOf(Looper.getMainLooper()).idle()

        val start = SystemClock.uptimeMillis()
        // Five points inside the pad; the first goes out as ACTION_DOWN and the rest as
        // ACTION_MOVE, 16 ms apart.
        val path = listOf(10f to 10f, 60f to 40f, 110f to 70f, 170f to 90f, 230f to 150f)
        path.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            signed.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, action, x, y, 0))
        }
        // ACTION_UP at the last point ends the stroke, so data is read only after a complete
        // stroke.
        signed.dispatchTouchEvent(MotionEvent.obtain(start, start + path.size * 16L, MotionEvent.ACTION_UP, 230f, 150f, 0))

        val data = signed.data
        assertNotNull(data)
        replayed.replay(data, true)

        assertFalse(replayed.isViewEmpty)
        assertNotNull(replayed.bitmap)
        // Byte equality means that encoding a replayed signature gives back the data it was
        // replayed from.
        assertArrayEquals(data, replayed.data)
    }
}
