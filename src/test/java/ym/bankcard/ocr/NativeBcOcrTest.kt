/*
 * Drives NativeBcOcr directly: it starts the engine, gives it a licence text, and recognises a
 * file. It then checks that the nonzero result also arrives as the obj of a single message with
 * what 204, delivered to the handler passed to the constructor.
 */
package ym.bankcard.ocr

import android.os.Handler
import android.os.Looper
import android.os.Message
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NativeBcOcrTest {

    @Test
    fun aBankCardPictureIsRefusedWithoutALicenceAndTheStateReachesTheHandler() {
        val states = mutableListOf<Message>()
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // The looper recycles a message once handleMessage returns, so a copy is kept in
                // order to read what and obj afterwards.
                states += Message.obtain(msg)
            }
        }
        val workDir = RuntimeEnvironment.getApplication().cacheDir
        val picture = File(workDir, "card.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        val engine = NativeBcOcr(handler)

        assertEquals(0, engine.Initialize())
        assertNotEquals(0, engine.LicenseStr("no-licence".toByteArray()))
        val result = engine.RecognizeFile(workDir.path.toByteArray(), picture.path.toByteArray(), 1, ByteArray(256))
        // Messages posted to the main looper are delivered only when it is idled, so the
        // assertions below can see them.
        shadowOf(Looper.getMainLooper()).idle()

        assertNotEquals(0, result)
        assertEquals(listOf(204), states.map { it.what })
        assertEquals(result, states[0].obj)
    }
}
