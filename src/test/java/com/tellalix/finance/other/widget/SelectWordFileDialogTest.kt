package com.tellalix.finance.other.widget

import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.EmployeeContributionActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.widget.SelectWordFileDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import java.io.File

/** Staff contribution: the select-Word-file dialog. */
@RunWith(RobolectricTestRunner::class)
class SelectWordFileDialogTest {

    /** The dialog lists the Word files found on storage; the one picked goes to OSS and its key is sent with the draft; the user is told 上传成功 and the screen closes. */
    @Test
    fun thePickedWordFileIsUploadedAndSubmitted() {
        val server = AppStart.start()
        SignIn.user(server)
        // Its size, 1234, differs from every photo size, so its store entry can only be this
        // file's upload.
        val doc = File(Environment.getExternalStorageDirectory(), "Documents/投稿.docx").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1234)) }
        val activity = Robolectric.buildActivity(EmployeeContributionActivity::class.java).setup().get()
        // The storage scan runs asynchronously, and the dialog lists only what it found, so the
        // dialog is opened after the scan.
        Await.until { activity.hasScanWordFile }
        activity.findViewById<View>(R.id.iv_contribution_add).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as SelectWordFileDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_select_word)
        // With tv_no_word gone, the list is showing rather than the empty message.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.tv_no_word).visibility)
        // An exact 480x800 layout creates the child rows, so getChildAt(0) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(doc.name, list.getChildAt(0).findViewById<TextView>(R.id.tv_word_title).text.toString())

        list.getChildAt(0).performClick()
        assertEquals(doc.name, activity.findViewById<TextView>(R.id.tv_file_name).text.toString())
        // wordPath is set only once the upload returns a key.
        Await.until { activity.wordPath != null }

        // photos: each added one fills its own slot, in the order shown; a replaced one's slot takes the new upload
        @Suppress("UNCHECKED_CAST")
        val photos = activity.findViewById<RecyclerView>(R.id.rv_employlee).adapter as BaseQuickAdapter<Any, BaseViewHolder>
        // The sizes 1000, 2000 and 3000 tag each photo, so a stored count of 3000 can only be the
        // third file.
        val (a, b, c) = listOf(1000, 2000, 3000).map { File(activity.cacheDir, "p$it.jpg").apply { writeBytes(ByteArray(it)) }.path }
        // The third argument is the slot. Slot 0 gets a and slot 1 gets b.
        activity.handleImage(photos, photos.data, 0, arrayListOf(a))
        activity.handleImage(photos, photos.data, 1, arrayListOf(b))
        // Both keys must be present before slot 1 is replaced, so the replacement does not race
        // b's upload.
        Await.until { activity.imageList.size == 2 && activity.imageList.all { it.isNotEmpty() } }
        activity.handleImage(photos, photos.data, 1, arrayListOf(c))
        // Slot 1's key now points at the 3000-byte upload, while slot 0 below still holds 1000
        // bytes.
        Await.until { server.store["oss.prod/" + activity.imageList[1]] == 3000 }
        // The adapter keeps local paths: a stays and c has taken b's place.
        assertEquals(listOf(a, c), photos.data.take(2))
        assertEquals(1000, server.store["oss.prod/" + activity.imageList[0]])
        activity.findViewById<EditText>(R.id.et_title).setText("我的投稿")
        activity.findViewById<EditText>(R.id.et_describe).setText("正文")
        activity.findViewById<View>(R.id.tv_submit).performClick()
        Await.until { server.last("homePage/saveArticleDraft") != null }
        val draft = server.last("homePage/saveArticleDraft")
        assertEquals("我的投稿", draft.param("title"))
        assertEquals(activity.wordPath, draft.param("wordPath"))
        assertEquals(1234, server.store["oss.prod/" + activity.wordPath])
        Await.until { activity.isFinishing }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
    }
}
