/*
 * Runs the settings screen with a saved user, CALL_PHONE granted and a 2 MiB file in the cache. It
 * waits for the version request and for the user id the foreground report stores. Then it checks
 * the cache size and version shown, clearing the cache, calling the service after confirmation,
 * and logging out. Logout must send that id, finish with RESULT_OK and remove the saved token.
 */
package com.elnoria.hschefu.shop

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.elnoria.hschefu.shop.activity.SettingActivity
import com.elnoria.hschefu.shop.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Await
import standin.server.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShopSettingTest {

    /** Settings show and clear the cache, show the version, call the service and log out. */
    @Test
    fun cacheVersionServiceAndLogout() {
        val server = StandInServer.start()
        // Saves a user with token t1, so the screen starts signed in.
        UserManager.getInstance().saveUser(com.google.gson.Gson().fromJson("{token:'t1',mobile:'13800000000'}", com.elnoria.hschefu.shop.bean.UserInfoBean::class.java))
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // With CALL_PHONE granted, the service call starts ACTION_CALL rather than only a dialler.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE)
        // 2 * 1024 * 1024 = 2097152 bytes, which the screen shows as "2.00MB", so one MB here is
        // 1024 * 1024 bytes, shown with two decimals.
        File(app.cacheDir, "big.bin").writeBytes(ByteArray(2 * 1024 * 1024))
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val cache = setting.findViewById<TextView>(R.id.cache_text)
        // loadId becomes 1 only after the foreground report, and logout below sends that id, so
        // both have to be in place first.
        Await.until { server.last("shop/app/version") != null && UserManager.getInstance().loadId() == 1 }
        assertEquals("2.00MB", cache.text.toString())
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, setting.findViewById<TextView>(R.id.version_text).text.toString())

        setting.findViewById<android.view.View>(R.id.clear_cache).performClick()
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())
        // Clearing removes the cache file, so the size shown drops to "0B".
        assertEquals("0B", cache.text.toString())

        setting.findViewById<android.view.View>(R.id.call_service).performClick()
        // Calling the service asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok_button).performClick()
        assertEquals(Intent.ACTION_CALL, shadowOf(setting).nextStartedActivity.action)

        setting.findViewById<android.view.View>(R.id.logout_zone).performClick()
        Await.until { setting.isFinishing }
        assertEquals("1", server.last("shop/user/logout").param("id")) // the id the foreground report (user/enabled) gave
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        // Logging out clears the saved token, so loadToken gives null.
        assertNull(UserManager.getInstance().loadToken())
    }
}
