package com.tellalix.finance.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.my.activity.AboutUsActivity
import com.tellalix.finance.function.my.activity.SettingActivity
import com.tellalix.finance.widget.ChangeUrlDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun aboutChecksTheVersionTheEnvironmentSwitchShowsAndLogoutSignsOut() {
        val server = AppStart.start()
        SignIn.user(server)
        // This is set before the activity is built, because the switch row's visibility is checked
        // without any wait.
        EnvironmentHelper.changeEnvironment("dev")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        // the installed version (3.27) is the latest: about opens
        activity.findViewById<View>(R.id.tv_setting_about).performClick()
        // peekNextStartedActivity looks without popping, so the next line still gets the intent.
        Await.until { server.last("setting/getAppVersionControl") != null && app.peekNextStartedActivity() != null }
        assertEquals(AboutUsActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // outside release the environment switch lists the environments
        val change = activity.findViewById<View>(R.id.tv_setting_change)
        assertEquals(View.VISIBLE, change.visibility)
        change.performClick()
        // The dialog is found by its tag once the fragment transaction has run.
        Await.until { activity.supportFragmentManager.findFragmentByTag("切换环境") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("切换环境") as ChangeUrlDialog
        // The environment list must hold at least two rows.
        assertTrue(dialog.requireView().findViewById<RecyclerView>(R.id.rv_change).adapter!!.itemCount >= 2)
        dialog.dismiss()

        activity.findViewById<View>(R.id.tv_setting_exit).performClick()
        Await.until { server.last("login/logout") != null && app.peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // The null default with !! fails if is_login was never stored; after logout it must be
        // false.
        assertFalse(PreUtil.getValue<Boolean>("is_login", null)!!)
        // The settings screen finishes as LoginActivity is started.
        assertTrue(activity.isFinishing)
    }
}
