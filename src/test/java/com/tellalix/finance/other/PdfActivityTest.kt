/*
 * Checks that the PDF viewer downloads a served document into external storage before showing it.
 * The server serves a tiny two-page file, and the activity's title reports the file name and page
 * position once the file has been read. The saved bytes must match the served ones exactly.
 */
package com.tellalix.finance.other

import android.Manifest
import android.content.Intent
import android.os.Environment
import com.tellalix.finance.function.other.PdfActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.StandInServer
import java.io.File

/** The PDF viewer downloads the file into the app folder, then shows it page by page. */
@RunWith(RobolectricTestRunner::class)
class PdfActivityTest {

    @Test
    fun downloadsThenShowsTheDocument() {
        val server = AppStart.start()
        // A minimal document with two page objects, so the viewer counts two pages. ISO-8859-1
        // keeps each character as a single byte.
        val pdf = "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n%%EOF\n".toByteArray(Charsets.ISO_8859_1)
        server.on("files/contract.pdf") { StandInServer.Raw(200, "application/pdf", pdf) }
        val app = RuntimeEnvironment.getApplication()
        // Both storage permissions are granted up front, since the download writes to external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(app, PdfActivity::class.java)
            .putExtra("bundle_pdf_url", "http://127.0.0.1:${StandInServer.PORT}/files/contract.pdf")
            .putExtra("bundle_pdf_name", "合同")
        val activity = Robolectric.buildActivity(PdfActivity::class.java, intent).setup().get()

        Await.until { activity.title == "contract.pdf 1 / 2" }
        // The file keeps the name from the end of the URL, not the display name passed in the
        // extras.
        val saved = File(Environment.getExternalStorageDirectory(), "hschefu/pdf/contract.pdf")
        assertTrue(saved.readBytes().contentEquals(pdf))
    }
}
