/*
 * Checks the main screen's bottom tabs and its launch dialog against a StandInServer. The first
 * test taps each radio button and confirms that exactly one fragment in the main container is not
 * hidden, and that it is the expected one. The second saves a user with token t1 and makes the
 * server turn the launch dialog on for a local page. It waits for a WebDialog that has loaded that
 * page, then calls the bridge's getToken by reflection after telling the WebViewClient about pages
 * from two different origins. The token must come back only for the dialog's own origin.
 */
package com.elnoria.hschefu.shop

import android.os.Looper
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.bean.UserInfoBean
import com.elnoria.hschefu.shop.fragment.BuyCarFragment
import com.elnoria.hschefu.shop.fragment.IndexFragment
import com.elnoria.hschefu.shop.fragment.MyFragment
import com.elnoria.hschefu.shop.fragment.SellCarFragment
import com.elnoria.hschefu.shop.util.UserManager
import com.elnoria.hschefu.shop.widget.WebDialog
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopMainTabsTest {

    /** Each of the four tab buttons shows its own screen and hides the others. */
    @Test
    fun tabButtonsSwitchTheScreens() {
        // The server is started because the main screen makes requests on start, even though this
        // test reads none of them.
        StandInServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single throws unless exactly one fragment in main_fragment is not hidden, so every call
        // also checks that the other three are hidden.
        fun shown(): Class<*> = main.supportFragmentManager.fragments.single { it.id == R.id.main_fragment && !it.isHidden }.javaClass
        fun tap(id: Int): Class<*> {
            main.findViewById<RadioGroup>(R.id.main_group).findViewById<RadioButton>(id).performClick()
            // Idling the main looper lets the fragment transaction from the click commit before
            // shown() reads the fragment list.
            shadowOf(Looper.getMainLooper()).idle()
            return shown()
        }

        assertEquals(IndexFragment::class.java, shown())
        assertEquals(BuyCarFragment::class.java, tap(R.id.radio2))
        assertEquals(SellCarFragment::class.java, tap(R.id.radio3))
        assertEquals(MyFragment::class.java, tap(R.id.radio4))
        // Tapping back to the first tab checks that IndexFragment is shown again, not only on
        // first start.
        assertEquals(IndexFragment::class.java, tap(R.id.radio1))
    }

    /** The launch dialog an operator turns on loads his page; page script gets the user's token only while the page is that page's origin. */
    @Test
    fun theLaunchDialogHandsTheTokenOnlyToItsOwnPage() {
        val server = StandInServer.start()
        // Gson reads this lenient JSON with single quotes and unquoted keys into a user whose
        // token is t1, which the bridge can later hand out.
        UserManager.getInstance().saveUser(Gson().fromJson("{token:'t1',mobile:'13800000000'}", UserInfoBean::class.java))
        val page = "http://127.0.0.1:18080/shop/web/launch"
        // The store entry tells the server to report the launch dialog as enabled, with this page
        // as its content and an empty skip URL.
        server.store["shop.launchDialog"] = mapOf("enabled" to true, "itemValue" to page, "skipUrl" to "")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The dialog only appears after the server answers, so the test waits for it.
        Await.until { ShadowDialog.getLatestDialog() is WebDialog }
        val web = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.dialog_web)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        // The bridge is looked up under the name it was registered with on the WebView.
        val bridge = shadowOf(web).getJavascriptInterface("hscf")
        // getToken is called through reflection; setting isAccessible lets the call go through
        // even if the bridge's class is not public.
        val getToken = bridge.javaClass.getMethod("getToken", String::class.java).apply { isAccessible = true }
        // Only the query string differs from the dialog's page, so the origin stays the same and
        // the token is returned.
        shadowOf(web).webViewClient.onPageStarted(web, page + "?step=2", null)
        assertEquals("t1", getToken.invoke(bridge, ""))
        // A page on another host changes the origin, so getToken returns an empty string.
        shadowOf(web).webViewClient.onPageStarted(web, "http://pages.example/launch", null)
        assertEquals("", getToken.invoke(bridge, ""))
    }
}
