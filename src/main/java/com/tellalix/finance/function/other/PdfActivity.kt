/*
 * Shows a PDF whose URL comes in through the intent, keeping a copy in a fixed folder on external
 * storage. Once storage permissions are granted, initView passes the URL to DownloadPdf.
 * DownloadPdf either opens a copy already on disk or fetches the file with OkHttp on a worker
 * thread, writes it out, and switches to the UI thread to call displayFrom. displayFrom registers
 * this activity as the page-change, load and page-error listener, so onPageChanged keeps
 * pageNumber and the title in step with the viewer.
 */
package com.tellalix.finance.function.other

import android.Manifest
import android.os.Environment
import android.util.Log
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.shockwave.pdfium.PdfDocument
import com.tellalix.common.base.CommonActivity
import com.tellalix.finance.R
import com.yanzhenjie.permission.AndPermission
import java.io.File
import kotlinx.android.synthetic.main.activity_pdf.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import java.io.IOException

class PdfActivity : CommonActivity(R.layout.activity_pdf), OnPageChangeListener, OnLoadCompleteListener,
    OnPageErrorListener {

    /**
     * Zero-based page index reported by the viewer; displayFrom opens at this page, so loading
     * again returns the reader to the same place.
     */
    var pageNumber: Int = 0
    var url: String? = null
    var pdfFileName: String? = null
    var pdfDirPath: String? = null
    override fun getPageName(): String {
        return pdfFileName!!
    }

    override fun getIntentExtras() {
        super.getIntentExtras()
        url = intent.getStringExtra("bundle_pdf_url")
        pdfFileName = intent.getStringExtra("bundle_pdf_name")
    }


    override fun initView() {
        // The download starts only in the grant callback, because the copy is read from and
        // written to external storage; denial closes the screen, and a null url leaves the grant
        // callback with nothing to do.
        AndPermission.with(this)
            .permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onGranted {
                url?.let { it1 ->
                    DownloadPdf(it1)
                }
            }
            .onDenied {
                finish()
            }.start()
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        pageNumber = page

        // The viewer's index is zero-based, so index 2 of a 10-page document shows as name
        // followed by 3 / 10.
        title = String.format("%s %s / %s", pdfFileName, page + 1, pageCount)
    }

    private fun displayFrom(file: File) {
        pdfView.fromFile(file)
            .defaultPage(pageNumber)
            .onPageChange(this)
            .enableAnnotationRendering(true)
            .onLoad(this)
            .scrollHandle(DefaultScrollHandle(this))
            .spacing(10) // in dp
            .onPageError(this)
            .load()
        pdfView.useBestQuality(false)
    }

    override fun loadComplete(nbPages: Int) {
        val meta = pdfView.documentMeta
        printBookmarksTree(pdfView.tableOfContents, "-")

    }

    override fun onPageError(page: Int, t: Throwable?) {
        Log.e("dd", "Cannot load page $page")
    }

    /**
     * Recurses through the outline, adding one dash per nesting level, so a child of a top-level
     * bookmark is logged with two dashes.
     */
    fun printBookmarksTree(tree: List<PdfDocument.Bookmark>, sep: String) {
        for (b in tree) {
            Log.e("ppp", String.format("%s %s, p %d", sep, b.title, b.pageIdx))
            if (b.hasChildren()) {
                printBookmarksTree(b.children, "$sep-")
            }
        }
    }

    /**
     * 下载pdf
     *
     * @param mPdfUrl
     */
    private fun DownloadPdf(mPdfUrl: String) {
        val sdPath = Environment.getExternalStorageDirectory().absolutePath
        pdfDirPath = sdPath + File.separator + "hschefu/pdf/"
        // Everything after the last slash becomes the file name, replacing the name taken from the
        // intent; a URL ending in /docs/a.pdf is stored as a.pdf in the folder.
        val i = mPdfUrl.lastIndexOf("/")
        pdfFileName = mPdfUrl.substring(i + 1)
        val filePath = pdfDirPath + pdfFileName
        Log.e("ppp", "==$filePath")

        val dest = File(filePath)
        // Any existing file at this path is opened as is, without a network call.
        if (dest.exists()) {
            displayFrom(dest)
        } else {
            val docDir = File(pdfDirPath)
            if (!docDir.exists()) {
                docDir.mkdirs()
            }

            val request = Request.Builder().url(mPdfUrl).build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    toast("pdf文件下载失败")
                }

                // This runs on an OkHttp worker thread, so every view update is posted through
                // runOnUiThread.
                override fun onResponse(call: Call, response: Response) {
                    var sink: BufferedSink? = null
                    try {
                        if (!response.isSuccessful) {
                            runOnUiThread { toast("pdf文件下载失败") }
                            return
                        }
                        if (!dest.exists())
                            dest.createNewFile()
                        sink = Okio.buffer(Okio.sink(dest))
                        sink.writeAll(response.body()?.source() ?: null)
                        sink.close()
                        runOnUiThread {
                            displayFrom(dest)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The partial file is removed so that the next visit downloads again
                        // instead of opening a cut-off copy.
                        dest.delete()
                        runOnUiThread { toast("pdf文件下载失败") }
                    } finally {
                        // Closes the sink and the response body on every path, including the early
                        // return for a non-success status.
                        sink?.close()
                        response.body()?.close()
                    }
                }
            })
        }
    }
}
