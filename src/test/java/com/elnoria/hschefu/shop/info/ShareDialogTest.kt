/*
 * Drives the article screen's share flow twice, with Platform.clientInstalled as the only thing
 * that changes between the halves. With it false, the share button must open a ShareDialog, the
 * WeChat tap must close it, the "分享失败" toast must appear and no report may reach the server. With
 * it true, the "分享成功" toast must appear and the share report must carry result "1" and the
 * article's title. The flag is global, so the finally block resets it to false for later tests.
 */
package com.elnoria.hschefu.shop.info

import android.content.Intent
import android.view.View
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.ArticleDetailActivity
import com.elnoria.hschefu.shop.bean.ShareInfoVo
import com.elnoria.hschefu.shop.widget.ShareDialog
import cn.sharesdk.framework.Platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {

    /** The article's share button opens the share dialog; without WeChat the share fails and nothing is reported; once shared, the server gets the report. */
    @Test
    fun shareToWeChatIsReportedOnlyWhenItCompletes() {
        val server = StandInServer.start()
        // Set before any share so that the first WeChat tap has no client to share with.
        Platform.clientInstalled = false
        val bean = ShareInfoVo().apply { title = "二手车怎么验车"; link = "http://127.0.0.1:18080/shop/web?id=1" }
        // The bean extra carries the title that the second half later expects to find in the
        // report body.
        val article = Robolectric.buildActivity(ArticleDetailActivity::class.java, Intent().putExtra("bean", bean)).setup().get()
        article.findViewById<View>(R.id.iv_right).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ShareDialog)
        dialog.findViewById<View>(R.id.tv_weChat).performClick()
        // Checked straight after the click, without waiting, so the dialog must dismiss on the tap
        // itself.
        assertFalse(dialog.isShowing)
        Await.until { ShadowToast.getTextOfLatestToast() == "分享失败" }
        // A failed share must send nothing to the report path, and this null is what backs the
        // "only when it completes" part of the test name.
        assertNull(server.last("shop/share/report"))

        Platform.clientInstalled = true // a device with the share app
        // try/finally keeps the global flag from leaking into other tests if an assertion below
        // fails.
        try {
            article.findViewById<View>(R.id.iv_right).performClick()
            // A fresh dialog is taken because the first one was dismissed.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_weChat).performClick()
            Await.until { ShadowToast.getTextOfLatestToast() == "分享成功" }
            // The report body is parsed as JSON, and its result and title fields are then compared
            // as strings.
            val report = server.last("shop/share/report").json().asJsonObject
            assertEquals("1", report["result"].asString)
            assertEquals("二手车怎么验车", report["title"].asString)
        } finally {
            Platform.clientInstalled = false
        }
    }
}
