/*
 * Runs the my page of the main screen for a user signed in through shopSignIn, with camera and
 * storage granted and storage mounted. After the page shows the user and the order counts, it taps
 * the avatar and picks the second sheet row, then answers the picker. It waits for the avatar name
 * to reach shop/user/avatar and the OSS store, then for the saved user to carry that name. For the
 * sign-out part, main is paused and stopped while SettingActivity logs out. Main is then
 * restarted, receives the settings result before it resumes, and must show only the signed-out
 * views.
 */
package com.elnoria.hschefu.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.activity.SettingActivity
import com.elnoria.hschefu.shop.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.Await
import standin.server.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShopMyPageTest {

    /**
     * The my page shows the user and order counts; a picked avatar is uploaded to OSS and then sent to the server;
     * after 设置 → 退出登录 the page shows the signed-out state only.
     */
    @Test
    fun myPageShowsUserUploadsPickedAvatarAndSignsOut() {
        val server = StandInServer.start()
        // A signed-in user is needed so the page shows a name, a phone and order counts rather
        // than the login button.
        shopSignIn(server, "13800000000")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // a device's storage, which the gallery needs
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // The fourth tab holds the my page; idling commits the fragment switch before views are
        // looked up.
        main.findViewById<RadioButton>(R.id.radio4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val name = main.findViewById<TextView>(R.id.user_name)
        val pay = main.findViewById<TextView>(R.id.order_for_pay)
        // The name and the unpaid count are both filled from server answers, so the test waits for
        // both before reading the other fields.
        Await.until { name.text.toString() == "13800000000" && pay.text.toString() == "待付款(1)" }
        assertEquals("用户号：13800000000", main.findViewById<TextView>(R.id.user_phone).text.toString())
        assertEquals("贷款审批(1)", main.findViewById<TextView>(R.id.order_for_examine).text.toString())
        assertEquals("您还未进行身份验证", main.findViewById<TextView>(R.id.empty_message).text.toString())

        main.findViewById<View>(R.id.user_icon).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // As in the ID-card test, the dialog's list is found by type, and position 1 is its second
        // row, which must start the picker for result.
        find(sheet)!!.performItemClick(null, 1, 1)
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(7200, picker.requestCode)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "me.jpg")
        // The file holds 2048 zero bytes; only its path is handed to the screen, and the test
        // checks the upload path rather than the image.
        photo.writeBytes(ByteArray(2048))
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(photo.path)))

        // The avatar name reaches shop/user/avatar only after its upload to OSS, so once the call
        // exists the name must be under img/avatar/ and in the store under "oss.shop/" plus that
        // name.
        Await.until { server.last("shop/user/avatar") != null }
        val avatar = server.last("shop/user/avatar").param("avatar")
        assertTrue(avatar, avatar.startsWith("img/avatar/"))
        assertTrue(server.store.containsKey("oss.shop/$avatar"))
        Await.until { ShadowToast.getTextOfLatestToast() == "✓ 头像上传成功" }
        // The saved user takes the new avatar only after the page fetches user info again, so this
        // wait shows that the fetch happened.
        Await.until { UserManager.getInstance().loadUser().avatar == avatar } // the page's user info came back

        main.findViewById<View>(R.id.setting_button).performClick()
        // Settings is started for a result, so its logout outcome has to be handed back to main by
        // hand.
        val toSetting = shadowOf(main).nextStartedActivityForResult
        // Pausing and stopping main puts it in the state it would be in behind SettingActivity,
        // which is built from the same intent main started.
        controller.pause().stop()
        val setting = Robolectric.buildActivity(SettingActivity::class.java, toSetting.intent).setup().get()
        setting.findViewById<View>(R.id.logout_zone).performClick()
        Await.until { setting.isFinishing }
        // The order matters: main restarts and starts, then gets the result, then resumes, so the
        // result is handled before the page is shown again.
        controller.restart().start()
        shadowOf(main).receiveResult(toSetting.intent, shadowOf(setting).resultCode, null)
        controller.resume()
        // After logout, the user name and phone must be hidden and the login button shown.
        assertFalse(name.isShown)
        assertFalse(main.findViewById<View>(R.id.user_phone).isShown)
        assertTrue(main.findViewById<View>(R.id.login_button).isShown)
    }
}
