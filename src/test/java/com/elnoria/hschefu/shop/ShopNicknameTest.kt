/*
 * Checks the nickname editor against a StandInServer for a user signed in through shopSignIn. Nine
 * characters must leave commit unclickable. A two-character name must be sent to
 * shop/user/nickname and must finish the screen with RESULT_OK. Logging out in SettingActivity and
 * signing in again must give back the new nickname in the saved user.
 */
package com.elnoria.hschefu.shop

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.elnoria.hschefu.shop.activity.EditNameActivity
import com.elnoria.hschefu.shop.activity.SettingActivity
import com.elnoria.hschefu.shop.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopNicknameTest {

    /** A name over 16 units can't be sent; a good one is sent and the screen closes with OK; it is his after signing out and in again. */
    @Test
    fun nicknameIsCheckedAndSent() {
        val server = StandInServer.start()
        // shopSignIn uses its default mobile, so the user exists before the editor opens.
        shopSignIn(server)
        val edit = Robolectric.buildActivity(EditNameActivity::class.java).setup().get()
        val name = edit.findViewById<EditText>(R.id.name_edit)
        val commit = edit.findViewById<Button>(R.id.commit_button)
        // Nine characters are over the 16-unit limit, so each of these characters counts as at
        // least two units.
        name.setText("一二三四五六七八九")
        assertFalse(commit.isClickable)
        // A two-character name is within the limit, so commit becomes clickable again.
        name.setText("小李")
        commit.performClick()
        Await.until { edit.isFinishing }
        assertEquals("小李", server.last("shop/user/nickname").param("nickname"))
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Logging out and signing in again makes the saved user come from the server's login
        // answer, so the check below shows the nickname was kept on the server.
        setting.findViewById<View>(R.id.logout_zone).performClick()
        Await.until { setting.isFinishing }
        shopSignIn(server)
        assertEquals("小李", UserManager.getInstance().loadUser().nickname)
    }
}
