/*
 * Checks AdActivity as the host of a web page. A ShareInfoVo posted through AppManager before
 * start supplies the title and the URL to load. The test then calls the JavaScript interfaces
 * registered on the BridgeWebView directly, as page script would, and checks that the toolbar,
 * title, share button and login screen respond.
 */
package com.elnoria.hschefu.shop.info

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.AdActivity
import com.elnoria.hschefu.shop.activity.LoginActivity
import com.elnoria.hschefu.shop.bean.ShareInfoVo
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AdPageTest {

    /** The promo page takes its share info from the sticky event, loads its link, and answers the page's bridge and "hscf" calls. */
    @Test
    fun promoPageLoadsLinkAndAnswersBridgeCalls() {
        StandInServer.start()
        // The event is posted before the activity exists, and the activity must pick it up when it
        // starts.
        AppManager.getInstance().post(ShareInfoVo().apply { title = "新春购车节"; link = "http://127.0.0.1:18080/shop/web/a1" })
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        val web = ad.findViewById<BridgeWebView>(R.id.web_view)
        assertEquals("新春购车节", ad.findViewById<TextView>(R.id.title_label).text)
        assertEquals("http://127.0.0.1:18080/shop/web/a1", shadowOf(web).lastLoadedUrl)

        // Finds the object registered under name and invokes its one method called method by
        // reflection. It then idles the main looper so that work posted there has run before the
        // next assertion.
        fun call(name: String, method: String, vararg args: Any?) {
            val target = shadowOf(web).getJavascriptInterface(name)
            target.javaClass.methods.single { it.name == method }.apply { isAccessible = true }.invoke(target, *args)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Calls the bridge's titleVisible handler with the data false and no callback, after which
        // the toolbar must be GONE.
        call("WebViewJavascriptBridge", "callHandler", "titleVisible", "false", null)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.toolbar).visibility)
        call("hscf", "changeTitle", "抽奖活动")
        assertEquals("抽奖活动", ad.findViewById<TextView>(R.id.title_label).text)
        call("hscf", "setShareBtnVisiable", false)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.iv_right).visibility)
        call("hscf", "showLogin", true)
        val login = shadowOf(ad).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // Login is started for a result with request code 22.
        assertEquals(22, login.requestCode)
    }
}
