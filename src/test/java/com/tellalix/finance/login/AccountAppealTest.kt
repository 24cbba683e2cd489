/*
 * Drives the account appeal from LoginActivity through FindPwdActivity to UpLoadDataActivity,
 * building each screen from the intent the previous one started, so the order of clicks matters.
 * Three photo slots are filled by answering each album pick intent with a file in the cache dir.
 * The test waits for the sticky UploadImageBean of the last photo and counts the oss. keys in
 * server.store. Then a code for the new number is read back from the store and the appeal is
 * submitted. Finally the byte count stored under each key sent in the appeal must match the file
 * picked for that slot.
 */
package com.tellalix.finance.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.FindPwdActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.login.activity.UpLoadDataActivity
import kotlinx.android.synthetic.main.activity_find_pwd.*
import kotlinx.android.synthetic.main.activity_login.et_login_phone
import kotlinx.android.synthetic.main.activity_login.tv_forget_pwd
import kotlinx.android.synthetic.main.activity_login.tv_switch_login
import kotlinx.android.synthetic.main.activity_upload_data.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountAppealTest {

    /** A user whose phone can't take SMS appeals from the login screen: three ID photos go to OSS, then the appeal with their keys and the new number. */
    @Test
    fun threePhotosGoToOssThenTheAppealIsSubmitted() {
        val server = AppStart.start()
        // Clearing a sticky UploadImageBean left over from an earlier run stops the wait below
        // from passing on a stale event.
        EventBus.getDefault().removeStickyEvent(UploadImageBean::class.java)
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted on the application shadow before any screen is built, so
        // the slot clicks below need no permission answer in between.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val oldMobile = "13600136000"
        val newMobile = "13600136001"
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The switch is clicked before the number is typed and tv_forget_pwd is clicked, the same
        // order PasswordTest uses to reach the can-you-receive-SMS dialog.
        login.tv_switch_login.performClick()
        login.et_login_phone.setText(oldMobile)
        login.tv_forget_pwd.performClick()
        // executePendingTransactions commits the dialog shown by the click, so it can be found by
        // its "dialog" tag right away; tv_left_view is the answer that leads here to
        // FindPwdActivity, where PasswordTest takes tv_right_view.
        login.supportFragmentManager.executePendingTransactions()
        (login.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment)
                .requireView().findViewById<TextView>(R.id.tv_left_view).performClick()
        // The dialog's start is taken from the application shadow, and FindPwdActivity is built
        // from that intent so its extras reach the screen.
        val find = Robolectric.buildActivity(FindPwdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        find.find_pwd_start.performClick()
        val upload = Robolectric.buildActivity(UpLoadDataActivity::class.java, shadowOf(find).nextStartedActivity).setup().get()
        // The old number typed on the login screen must survive two screen hops into the heading.
        assertEquals("证明账号${oldMobile}属于你", upload.upload_data_number.text.toString())

        listOf(upload.iv_people, upload.iv_nation, upload.iv_handle_id).forEachIndexed { i, slot ->
            slot.performClick()
            // The photo dialog is looked up by an empty tag, unlike the login dialog's "dialog"
            // tag.
            upload.supportFragmentManager.executePendingTransactions()
            (upload.supportFragmentManager.findFragmentByTag("") as DialogFragment)
                    .requireView().findViewById<TextView>(R.id.tv_album).performClick()
            val photo = File(app.cacheDir, "id$i.jpg").apply { writeBytes(ByteArray(1000 + i)) }
            // nextStartedActivity pops the intent, so each pass sees only the album pick started
            // by its own click.
            val pick = shadowOf(upload).nextStartedActivity
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            // Answering RESULT_OK with the file's URI is what hands the photo to the upload queue.
            shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        // the upload queue reports each photo as a sticky event, in the order the photos were picked
        Await.until { EventBus.getDefault().getStickyEvent(UploadImageBean::class.java)?.name == "手持照" }
        // Exactly three keys with the oss. prefix show one stored object per photo.
        assertEquals(3, server.store.keys.count { it.startsWith("oss.") })

        upload.et_new_mobile.setText(newMobile)
        upload.tv_get_code.performClick()
        // The button text ends in "s" once its countdown runs, which the test takes as the code
        // request having gone out.
        Await.until { upload.tv_get_code.text.endsWith("s") }
        // Type 5 is the appeal screen's code request; the other tests send 1 for registration, 2
        // for login, 3 for reset, 4 for WeChat binding, and 6 and 7 for changing the mobile.
        assertEquals("5", server.last("login/verificationCode").param("type"))
        upload.et_input_code.setText(server.store[FinanceStartEndpoints.CODE + newMobile] as String)
        upload.tv_upload.performClick()
        // peek leaves the intent in place, so the next line can pop it and check its class.
        Await.until { shadowOf(upload).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(upload).nextStartedActivity.component!!.className)
        val appeal = server.last("user/commitComplaint")
        assertEquals(oldMobile, appeal.param("oldMobile"))
        assertEquals(newMobile, appeal.param("newMobile"))
        // Each key sent in the appeal, with "oss.prod/" in front, must find the size of the
        // matching file, so swapping any two photos fails here.
        listOf("peoplePath" to 1000, "nationPath" to 1001, "handPath" to 1002).forEach { (name, size) ->
            assertEquals(size, server.store["oss.prod/" + appeal.param(name)])
        }
    }
}
