/*
 * Exercises the general web container in order. It checks the address built for the signed-in
 * user, the event posted when a page finishes, dial links, and two JavaScript bridge methods. The
 * EventBus subscriber is registered only around the page-finished call and removed in a finally
 * block, so no other test sees it. The bridge object is looked up through the WebView's registered
 * interfaces, which here is the activity itself.
 */
package com.tellalix.finance.other

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.tellalix.finance.R
import com.tellalix.finance.function.message.bean.UpdateUnreadMsgEvent
import com.tellalix.finance.function.my.activity.EmployeeContributionActivity
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.model.StaticUserInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await

/** The web container: the signed-in page address, the page's bridge calls, phone links. */
@RunWith(RobolectricTestRunner::class)
class SparkWebActivityTest {

    @Test
    fun loadsThePageForTheUserAndAnswersItsCalls() {
        AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        StaticUserInfo.mobile = "13800000000"
        StaticUserInfo.token = "t7"
        // The user type is added to the address together with the mobile and token.
        StaticUserInfo.userType = 2
        val intent = Intent(app, SparkWebActivity::class.java)
            .putExtra(SparkWebActivity.KEY_TITLE, "活动").putExtra(SparkWebActivity.KEY_URL, "https://h5.example/act.html?")
        val activity = Robolectric.buildActivity(SparkWebActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.wb_common)
        val shadow = shadowOf(web)
        // This container appends the parameters as mobile, token, userType, after the address's
        // trailing "?". That order differs from the one the customer centre uses.
        assertEquals("https://h5.example/act.html?mobile=13800000000&token=t7&userType=2", shadow.lastLoadedUrl)

        // Collects every UpdateUnreadMsgEvent the default bus delivers while the subscriber is
        // registered.
        val posted = mutableListOf<Any>()
        val subscriber = object {
            @Subscribe
            fun on(event: UpdateUnreadMsgEvent) { posted.add(event) }
        }
        EventBus.getDefault().register(subscriber)
        try {
            shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
            // A single finished page posts exactly one unread-message update.
            assertEquals(1, posted.size)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }

        // A tel: link is handled by the client itself, which returns true, and is turned into a
        // dial intent rather than loaded.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "tel:4001234567"))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:4001234567"), dial.data)

        // The object exposed to page scripts under the name "android" is the activity.
        val bridge = shadow.getJavascriptInterface("android") as SparkWebActivity
        bridge.shareWeixin("https://h5.example/act.html", "活动", "说明", "")
        // The toast comes asynchronously. Its text reports that the WeChat client is not
        // installed, which holds in the test environment.
        Await.until { ShadowToast.getTextOfLatestToast() == "没有安装微信客户端" }
        bridge.toSubmission()
        // toSubmission opens the employee contribution screen.
        assertEquals(EmployeeContributionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
