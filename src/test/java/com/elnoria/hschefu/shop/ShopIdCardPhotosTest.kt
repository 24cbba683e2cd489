/*
 * Drives the ID-card screen through its three photo slots against a StandInServer, with
 * Robolectric's native graphics so the bitmaps on screen carry real pixels. For each slot the test
 * taps it, picks the second row of the dialog that opens, and answers the photo picker with a copy
 * of a test image. It then checks three things in turn: the middle of the shown bitmap is no
 * longer white, CardMessageManager records an uploaded name that the server stores under
 * "oss.shop/", and the slot reloads that image. CardMessageManager is cleared before the activity
 * is built, because it keeps its photos across tests. Once all three slots are filled, the next
 * button must open SendCardMessageActivity.
 */
package com.elnoria.hschefu.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import com.elnoria.hschefu.shop.core.sendcard.CardMessageManager
import com.elnoria.hschefu.shop.core.sendcard.SendCardActivity
import com.elnoria.hschefu.shop.core.sendcard.SendCardMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.Await
import standin.server.StandInServer
import java.io.File

/**
 * Native graphics mode makes decoded and drawn bitmaps hold real pixel values, so the centre-pixel
 * checks below read what was actually drawn rather than an empty bitmap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShopIdCardPhotosTest {

    /** The three card photos (a real image file), picked from the gallery, are watermarked, shown and uploaded to OSS; then the form opens. */
    @Test
    fun threeCardPhotosAreUploadedThenTheFormOpens() {
        val server = StandInServer.start()
        CardMessageManager.clear() // a static holder: a previous test may have left its photos there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val send = Robolectric.buildActivity(SendCardActivity::class.java).setup().get()
        // Searches the view tree depth first and returns the first ListView, or null if there is
        // none; the dialog's list has no id the test can look up, so it is found by type.
        fun find(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Each pair is a slot's view id and a lambda that reads the name CardMessageManager
        // records once that slot's upload is done; lambdas are used so every read after a wait
        // sees the current value.
        for ((slot, done) in listOf(R.id.card_front to { CardMessageManager.getInstence().frontUrl },
                R.id.card_opposite to { CardMessageManager.getInstence().backUrl }, R.id.card_positive to { CardMessageManager.getInstence().handUrl })) {
            send.findViewById<View>(slot).performClick()
            // Position 1 is the second row of the latest dialog's list; the test expects that row
            // to start an activity for result.
            find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performItemClick(null, 1, 1)
            // The picker may be started after the click returns, so the test waits with the peek
            // call, which does not consume it, before taking it on the next line.
            Await.until { shadowOf(send).peekNextStartedActivityForResult() != null }
            val picker = shadowOf(send).nextStartedActivityForResult
            assertEquals(667, picker.requestCode)
            // Putting the slot id in the file name gives each slot its own file; the bytes come
            // from the test resource /card-photo.png, and the !! fails the test if that resource
            // is missing.
            val photo = File(RuntimeEnvironment.getApplication().cacheDir, "card$slot.png")
                .apply { writeBytes(ShopIdCardPhotosTest::class.java.getResource("/card-photo.png")!!.readBytes()) }
            // The picked photo goes back as a one-element string list under SELECTED_PHOTOS, with
            // the same request intent, so the screen handles it as the answer to its own picker
            // request.
            shadowOf(send).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(photo.path)))
            // shown at once, the photo's white middle carrying the watermark; then uploaded
            val shown = (send.findViewById<ImageView>(slot).drawable as BitmapDrawable).bitmap
            // The photo's middle is white, so a non-white centre pixel means the watermark was
            // drawn onto the bitmap before it was shown.
            assertNotEquals(Color.WHITE, shown.getPixel(shown.width / 2, shown.height / 2))
            Await.until { done() != null }
            // The server keeps uploads under "oss.shop/" plus the object name, so the value
            // CardMessageManager recorded must be exactly the name that was uploaded.
            assertTrue(server.store.containsKey("oss.shop/" + done()))
            // then the slot shows it again as the server gives it back (shop/oss/<name>), not login_out_img
            val slotView = send.findViewById<ImageView>(slot)
            // Either drawable type ends the wait, but the cast on the next line only accepts a
            // TransitionDrawable, so a GradientDrawable here fails the test.
            Await.until { slotView.drawable is TransitionDrawable || slotView.drawable is GradientDrawable }
            // The last layer of the TransitionDrawable is the image that was faded in, which is
            // the one loaded back from the server; its centre is checked the same way as the
            // first.
            val loaded = ((slotView.drawable as TransitionDrawable).run { getDrawable(numberOfLayers - 1) } as BitmapDrawable).bitmap
            assertNotEquals(Color.WHITE, loaded.getPixel(loaded.width / 2, loaded.height / 2))
        }
        // By now all three slots hold uploaded names, which is the state in which next leads on to
        // the form.
        send.findViewById<View>(R.id.next_button).performClick()
        assertEquals(SendCardMessageActivity::class.java.name, shadowOf(send).nextStartedActivity.component!!.className)
    }
}
