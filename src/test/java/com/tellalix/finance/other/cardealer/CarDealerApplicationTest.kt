/*
 * Walks the dealer certification screen through each of its states. One activity,
 * ApproveCarDealerActivity, picks its fragment from the shop record stored under "carShop/<user>":
 * none yields the application form, status 7 the refusal page, and 6 the certified page. After the
 * resend, the record the server returns yields the under-review page. Each test reopens the
 * activity after changing the stored record, because the state is read only when the activity
 * starts. Both submission paths assert on the last request the server recorded and on the status
 * it stored afterwards.
 */
package com.tellalix.finance.other.cardealer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import java.io.File
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.ApproveCarDealerActivity
import com.tellalix.finance.function.cardealer.fragment.CertifiedFragment
import com.tellalix.finance.function.cardealer.fragment.RefuseReviewFragment
import com.tellalix.finance.function.cardealer.fragment.UnderReviewFragment
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.function.cardealer.activity.BindBankCardActivity
import com.tellalix.finance.function.cardealer.fragment.ApplyReviewFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AppStart
import standin.Await

/**
 * The dealer certification's status pages, each picked by the shop's status on the server: a refused
 * application shows its reason and is sent again, then waits for review; a certified shop's details are
 * edited. (The shop photos go to OSS; these pages keep the ones already stored.)
 */
@RunWith(RobolectricTestRunner::class)
class CarDealerApplicationTest {

    /** Not applied yet: the form with its agreement, the address picker and the bank-card link; it is sent once the shop photo is on OSS, and then waits for review. */
    @Test
    fun theApplicationIsSentOnceTheShopPhotoIsOnOss() {
        val server = AppStart.start()
        // No shop is stored for this user, so the form for a new application is shown.
        val user = SignIn.user(server)
        // the regions the picker loaded and cached on an earlier use
        PreUtil.setValue("area", """[{"id":11,"name":"北京市","children":[{"id":1101,"name":"北京市","children":[{"id":110105,"name":"朝阳区"}]}]}]""")
        // The agreement text appears only after the form has loaded, so its presence is the signal
        // that the page is ready.
        val apply = Robolectric.buildActivity(ApproveCarDealerActivity::class.java).setup().get()
        val agree = { apply.findViewById<CheckBox>(R.id.id_agress) }
        Await.until { agree()?.text?.toString() == "本人已阅读并同意《自动扣款授权书》" }
        assertTrue(apply.supportFragmentManager.fragments.any { it is ApplyReviewFragment })
        apply.findViewById<View>(R.id.tvBindCard).performClick()
        assertEquals(BindBankCardActivity::class.java.name, shadowOf(apply).nextStartedActivity.component!!.className)

        val address = apply.findViewById<TextView>(R.id.tvCompanyAddress)
        address.performClick()
        // The address picker is a popup window, so it is reached through the application's latest
        // popup rather than the activity's views.
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val regions = picker.contentView.findViewById<RecyclerView>(R.id.pop_select_address_rv)
        // Three levels: province, city, district. Each pass taps the first row, and idling the
        // main looper lets the adapter switch to the next level first.
        repeat(3) {
            ShadowLooper.idleMainLooper()
            regions.measure(0, 0)
            // Rows exist only after a manual measure and layout.
            regions.layout(0, 0, 480, 1600)
            regions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        // Each chosen name is followed by a space, including the last one.
        assertEquals("北京市 北京市 朝阳区 ", address.text.toString())

        apply.findViewById<EditText>(R.id.etCompanyName).setText("顺达车行")
        apply.findViewById<EditText>(R.id.etCompanyAddressDetail).setText("建国路1号")
        apply.findViewById<EditText>(R.id.etContactName).setText("张三")
        apply.findViewById<EditText>(R.id.etContactPhone).setText("13800000008")
        apply.findViewById<EditText>(R.id.etBankCardOwnerName).setText("张三")
        apply.findViewById<EditText>(R.id.etBankCardNum).setText("6222020200001234567")
        apply.findViewById<EditText>(R.id.etBankName).setText("工商银行")
        apply.findViewById<EditText>(R.id.etBindMobilNum).setText("13800000008")
        agree()!!.isChecked = true
        apply.findViewById<View>(R.id.tv_next).performClick()
        // With every text field filled and the agreement checked, the missing shop photo alone
        // stops the submission, and no review request is sent.
        assertEquals("请上传门头照片", ShadowToast.getTextOfLatestToast())
        assertEquals(null, server.last("carShop/reviewCarShop"))

        // the shop photo, picked from the album, goes to OSS; then the application is sent and waits for review
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        apply.findViewById<View>(R.id.llUploadPhoto).performClick()
        // The photo source dialog is committed asynchronously. Running pending transactions makes
        // it findable at once by its empty tag.
        apply.supportFragmentManager.executePendingTransactions()
        (apply.supportFragmentManager.findFragmentByTag("") as DialogFragment).requireView().findViewById<View>(R.id.tv_album).performClick()
        val pick = shadowOf(apply).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // A 1200-byte file stands as the picked image, and its size is what the server records for
        // the upload.
        val photo = File(app.cacheDir, "front.jpg").apply { writeBytes(ByteArray(1200)) }
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The form's certificate field is filled only after the upload completes.
        Await.until { apply.mForm.businessCertificate != null }
        // Exactly one uploaded object is stored, under a key beginning with "oss.", and its value
        // is the uploaded size.
        assertEquals(1200, server.store.entries.single { it.key.startsWith("oss.") }.value)
        apply.findViewById<View>(R.id.tv_next).performClick()
        Await.until { apply.isFinishing }
        val sent = server.last("carShop/reviewCarShop")
        // The submission carries the address of the uploaded photo.
        assertEquals(apply.mForm.businessCertificate, sent.param("businessCertificate"))
        // The area parameter is the district name alone.
        assertEquals("朝阳区", sent.param("area"))
        // After the application is accepted, the server stores status 5 for the shop.
        assertEquals(5, (server.store["carShop/$user"] as Map<*, *>)["carShopStatus"])
    }

    @Test
    fun aRefusedApplicationIsSentAgainThenWaitsForReviewAndACertifiedShopIsEdited() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        // Status 7 marks a refused application. The review description is the reason the page must
        // show.
        val shop = mutableMapOf<String, Any>("id" to 8, "carShopStatus" to 7, "carShopCode" to "CS0008",
                "carShopName" to "顺达车行", "province" to "北京市", "city" to "北京市", "area" to "朝阳区",
                "carShopAdr" to "建国路1号", "contactsName" to "张三", "contactsMobile" to "13800000008",
                "payee" to "张三", "bankNumber" to "6222020200001234567", "bankName" to "工商银行",
                "bankMobile" to "13800000008", "businessCertificate" to "http://127.0.0.1:18080/oss/carShop/front.jpg",
                "reviewDescription" to "门头照片不清晰")
        server.store["carShop/$user"] = shop

        val refused = Robolectric.buildActivity(ApproveCarDealerActivity::class.java).setup().get()
        val reason = { refused.findViewById<TextView>(R.id.tvRefuseReason)?.text?.toString() }
        Await.until { reason() == "门头照片不清晰" }
        assertTrue(refused.supportFragmentManager.fragments.any { it is RefuseReviewFragment })
        // For an existing shop, the agreement box is ticked by the page itself once the record is
        // loaded.
        Await.until { refused.findViewById<CheckBox>(R.id.id_agress).isChecked }
        refused.findViewById<EditText>(R.id.etContactName).setText("李四")
        refused.findViewById<View>(R.id.tv_next).performClick()
        Await.until { refused.isFinishing }
        val resent = server.last("carShop/updateRefuseCarShop")
        assertEquals("李四", resent.param("contactsName"))
        // Fields left untouched are resent with their stored values alongside the edited contact
        // name.
        assertEquals("6222020200001234567", resent.param("bankNumber"))

        // A fresh activity reads the record as the server now returns it after the resend, and
        // picks the under-review page.
        val waiting = Robolectric.buildActivity(ApproveCarDealerActivity::class.java).setup().get()
        Await.until { waiting.findViewById<TextView>(R.id.tvContactName)?.text?.toString() == "李四" }
        assertTrue(waiting.supportFragmentManager.fragments.any { it is UnderReviewFragment })
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.tvHint).visibility)
        // This page joins province, city and district without spaces, unlike the picker's text.
        assertEquals("北京市北京市朝阳区", waiting.findViewById<TextView>(R.id.tvCompanyAddress).text.toString())

        (server.store["carShop/$user"] as MutableMap<String, Any>)["carShopStatus"] = 6
        val certified = Robolectric.buildActivity(ApproveCarDealerActivity::class.java).setup().get()
        Await.until { certified.findViewById<TextView>(R.id.tvCarCode)?.text?.toString() == "CS0008" }
        assertTrue(certified.supportFragmentManager.fragments.any { it is CertifiedFragment })
        Await.until { certified.findViewById<CheckBox>(R.id.id_agress).isChecked }
        certified.findViewById<EditText>(R.id.etCompanyName).setText("顺达二手车")
        certified.findViewById<View>(R.id.tv_next).performClick()
        Await.until { certified.isFinishing }
        assertEquals("顺达二手车", server.last("carShop/updateCarShop").param("carShopName"))
        // Editing a certified shop leaves its status at 6.
        assertEquals(6, (server.store["carShop/$user"] as Map<*, *>)["carShopStatus"])
    }
}
