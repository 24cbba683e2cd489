/*
 * Checks the customer centre web page in three steps: the address it loads for the signed-in user,
 * when its online-chat button is shown, and what a tap on that button does. Login state and user
 * fields are set before the activity is built, because it reads them while loading.
 */
package com.tellalix.finance.other

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.other.CustomerCenterWebActivity
import com.tellalix.model.StaticUserInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart

/** The customer centre page: loaded for the user; on the centre itself the online chat is offered. */
@RunWith(RobolectricTestRunner::class)
class CustomerCenterWebActivityTest {

    @Test
    fun theCentreOffersTheOnlineChat() {
        AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        // Sign-in flag, mobile and token must all be set first, since the activity adds the last
        // two to the address on creation.
        PreUtil.setValue("is_login", true)
        StaticUserInfo.mobile = "13800000000"
        StaticUserInfo.token = "t7"
        val intent = Intent(app, CustomerCenterWebActivity::class.java).putExtra("key_url", "https://h5.example/customer.html?")
        val activity = Robolectric.buildActivity(CustomerCenterWebActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.wb_common)
        val shadow = shadowOf(web)
        // The token and mobile are appended directly after the given address's trailing "?", in
        // that order, for example "...customer.html?" becomes
        // "...customer.html?token=t7&mobile=13800000000".
        assertEquals("https://h5.example/customer.html?token=t7&mobile=13800000000", shadow.lastLoadedUrl)
        val chat = activity.findViewById<View>(R.id.tv_online_custom)

        // A finished load of any other page hides the chat button.
        shadow.webViewClient.onPageFinished(web, "https://h5.example/question.html")
        assertEquals(View.GONE, chat.visibility)
        // Reporting the centre's own address as finished shows the button again.
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals(View.VISIBLE, chat.visibility)
        chat.performClick()
        // The tap only shows a toast saying online service is unavailable.
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast())
    }
}
