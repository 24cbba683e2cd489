package com.tellalix.finance.other.widget

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.SplashPageActivity
import com.tellalix.finance.function.my.activity.SettingActivity
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.widget.AgreementNoticeDialog
import com.tellalix.finance.widget.NewVersionDialog
import com.tellalix.finance.widget.UserAgreenmentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints

/** The dialogs of finance/widget where their screens open them. */
@RunWith(RobolectricTestRunner::class)
class WidgetDialogsTest {

    /** Settings, about: a newer version shows the update dialog with its features; upgrading queues the download, whose end opens the installer. */
    @Test
    fun aNewerVersionOffersTheUpdateAndDownloadsIt() {
        val server = AppStart.start()
        SignIn.user(server)
        server.store[FinanceStartEndpoints.LATEST_VERSION] = "3.28"
        // FileProvider keeps its roots in a static cache, which an earlier test's storage may have filled
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // the host's part: one external storage, as on a device (Robolectric gives the public folders another root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_setting_about).performClick()
        Await.until { activity.fragmentManager.findFragmentByTag("dialog")?.view != null }
        val dialog = activity.fragmentManager.findFragmentByTag("dialog") as NewVersionDialog
        val view = dialog.view!!
        assertEquals("V3.28", view.findViewById<TextView>(R.id.tv_current_version).text.toString())
        assertEquals(1, view.findViewById<RecyclerView>(R.id.rv_new_version).adapter!!.itemCount)

        view.findViewById<View>(R.id.tv_upgrade).performClick()
        Await.until { !dialog.isAdded }
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val request = shadowOf((0L..1L).mapNotNull { downloads.getRequest(it) }.single())
        assertTrue(request.destination.toString().endsWith("/Download/3.28"))

        // the download completes: the package installer is asked to open the downloaded file
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // delivered as a device does, to the context that registered the receiver (Robolectric hands it another)
        shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
                .single { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) }
                .broadcastReceiver.onReceive(activity, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.elnoria.hschefu.shop.fileprovider/download/3.28", install.data.toString())
    }

    /** Splash, first run: disagreeing shows the notice; "look again" keeps the agreement, its link opens the privacy page, "exit" closes the app. */
    @Test
    fun disagreeingWithThePrivacyAgreementShowsTheNotice() {
        AppStart.start()
        val splash = Robolectric.buildActivity(SplashPageActivity::class.java).setup().get()
        fun <T> shown(type: Class<T>) = splash.fragmentManager.fragments.filterIsInstance(type).singleOrNull()
        val agreement = shown(UserAgreenmentDialog::class.java)!!
        agreement.view!!.findViewById<View>(R.id.tv_disagree).performClick()
        splash.fragmentManager.executePendingTransactions()
        val notice = shown(AgreementNoticeDialog::class.java)!!.view!!
        assertEquals("温馨提示", notice.findViewById<TextView>(R.id.tv_notice_title).text.toString())
        notice.findViewById<View>(R.id.tv_notice_right).performClick()
        splash.fragmentManager.executePendingTransactions()
        assertEquals(null, shown(AgreementNoticeDialog::class.java))
        assertTrue(agreement.isVisible)

        agreement.view!!.findViewById<View>(R.id.tv_agreement_detail).performClick()
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SparkWebActivity::class.java.name, page.component!!.className)
        assertEquals(EnvironmentHelper.webUrl + "hscf-user-private.html?", page.getStringExtra("key_url"))

        agreement.view!!.findViewById<View>(R.id.tv_disagree).performClick()
        splash.fragmentManager.executePendingTransactions()
        assertFalse(splash.isFinishing)
        shown(AgreementNoticeDialog::class.java)!!.view!!.findViewById<View>(R.id.tv_notice_left).performClick()
        assertTrue(splash.isFinishing)
    }
}
