/*
 * Starts ARecognize with an intent that holds a list of image names and a JPEG picture, waits
 * until the screen finishes by itself, and then checks the latest toast and the result code the
 * screen set.
 */
package com.ym.android.vin

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ARecognizeTest {

    @Test
    fun aVinPictureMeetsTheEnginesLicenceRefusal() {
        val picture = Bitmap.createBitmap(320, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The all-white 320×80 bitmap is compressed at JPEG quality 90 into a byte array, which
        // goes in as the plateData extra.
        val jpeg = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val intent = Intent(RuntimeEnvironment.getApplication(), ARecognize::class.java)
            .putExtra("imagesName", arrayListOf("vin.jpg"))
            .putExtra("plateData", jpeg)

        val screen = Robolectric.buildActivity(ARecognize::class.java, intent).setup().get()
        standin.Await.until { screen.isFinishing }

        assertEquals("授权失败", ShadowToast.getTextOfLatestToast())
        assertEquals(104, shadowOf(screen).resultCode)
    }
}
