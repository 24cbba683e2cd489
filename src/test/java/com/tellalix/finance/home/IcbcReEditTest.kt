/*
 * Covers two ways into the first page of the ICBC application, ApplyInfoFragment. The first test
 * seeds loan 7 as waiting for more information, along with a saved application. It opens the loan
 * from its detail screen, checks that the page is filled from the stored values, edits three
 * fields, and checks the update request and the return to the detail, which then no longer offers
 * to go on. The second test starts a fresh application and sends an album photo to VIN
 * recognition. It checks the loading dialog, the failure toast and the empty VIN field. Both tests
 * start the server, sign in, load user info and grant camera and storage permissions first.
 */
package com.tellalix.finance.home

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.function.home.fragment.ApplyInfoFragment
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.my.loan.ApplyingLoanDetailTest
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.SelectPhotoDialog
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
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.FinanceAccountEndpoints
import java.io.File

/** The ICBC form: re-editing a loan sent back for more information; the VIN from an album photo. */
@RunWith(RobolectricTestRunner::class)
class IcbcReEditTest {

    @Test
    fun reEditedIcbcLoanIsUpdatedAndItsDetailOpens() {
        val server = AppStart.start()
        SignIn.user(server)
        UserInfoUtil.getUserInfo()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // loan 7 asks for more information (step 1, state 4); the application as the app sent it
        ApplyingLoanDetailTest.loan(server, 7, stepNode = 1, nodeState = 4)
        // The stored tree is what the reopened page shows. Province, city and area join into
        // 广东省广州市天河区, educationLevel 2 shows as 本科, and the vin and custCompanyCity left untouched
        // come back unchanged in the update request.
        server.store[FinanceAccountEndpoints.APPLY_LOAN + 7] = Gson().toJsonTree(ApplyCarLoanVO().apply {
            loanId = 7; loanChannel = 1; intentAmount = 150000; phone = "13912345678"; custIncome = 8000
            custCompanyName = "汇商科技"; custCompanyProvince = "广东省"; custCompanyCity = "广州市"; custCompanyArea = "天河区"
            custCompanyAddr = "天河路1号"; workYears = 3; educationLevel = "2"; autochthon = 1; driverLicenseFlag = 1
            carType = 1; replaceBuyFlag = 0; maritalStatus = 1; vin = "LFV2A21K5L3000001"
            intentionCarModel = "2020款 奥迪A4L 40 TFSI 时尚动感型"; carModelId = "111"
            reltname1 = "王大明"; reltmobl1 = "13900001111"; reltship1 = 1; authorizationAddress = "http://127.0.0.1/authorization/1.pdf"
        })

        // the detail offers to go on: the application screen opens on the loan
        val detail = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java, Intent().putExtra("loanId", 7)).setup().get()
        val go = detail.findViewById<TextView>(R.id.tvGoImmediately)
        // The button only becomes visible once the detail has loaded the loan, so it is waited for
        // before the click.
        Await.until { go.visibility == View.VISIBLE }
        go.performClick()
        Await.until { shadowOf(detail).peekNextStartedActivity() != null }
        // The activity is built from the intent the detail started, so the ICBC screen opens on
        // loan 7 instead of a new application.
        val icbc = Robolectric.buildActivity(ApplyLoanICBCActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val page = icbc.fragments[0] as ApplyInfoFragment
        Await.until { page.view != null }
        val v = page.requireView()
        assertEquals("150000", v.findViewById<EditText>(R.id.et_amount).text.toString())
        assertEquals("广东省广州市天河区", v.findViewById<TextView>(R.id.tv_unit_address).text.toString())
        assertEquals("本科", v.findViewById<TextView>(R.id.tv_education_level).text.toString())

        // the saved VIN looked up again; the user raises the amount and the income and renames the employer, then next
        Await.until { page.vin }
        // Only these three fields change; every other parameter in the update comes from the
        // stored application.
        v.findViewById<EditText>(R.id.et_amount).setText("180000")
        v.findViewById<EditText>(R.id.et_income).setText("9000")
        v.findViewById<EditText>(R.id.et_unit_name).setText("汇商科技广州分公司")
        v.findViewById<View>(R.id.tv_next).performClick()
        // Matching the class name makes the wait end on the start of the detail screen, not on any
        // earlier start in the application's queue.
        Await.until { shadowOf(app).peekNextStartedActivity()?.component?.className == ApplyingLoanDetailYcActivity::class.java.name }

        // Resubmitting an existing loan goes to updateApplyLoan as form parameters, with loanId 7
        // identifying the loan.
        val sent = server.last("carLoan/updateApplyLoan")
        assertEquals("7", sent.param("loanId"))
        assertEquals("180000", sent.param("intentAmount"))
        assertEquals("9000", sent.param("custIncome"))
        assertEquals("汇商科技广州分公司", sent.param("custCompanyName"))
        assertEquals("LFV2A21K5L3000001", sent.param("vin"))
        assertEquals("广州市", sent.param("custCompanyCity"))
        // Takes the detail intent off the queue. It must carry loanId 7, and the ICBC screen must
        // be finishing.
        val toDetail = shadowOf(app).nextStartedActivity
        assertEquals(7, toDetail.getIntExtra("loanId", 0))
        assertTrue(icbc.isFinishing)

        // re-submitted, the loan is where a new application starts: no more information asked for
        val again = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java, toDetail).setup().get()
        // The progress label is filled from the server after the update, so it is waited for
        // before the check that tvGoImmediately is hidden.
        Await.until { again.findViewById<TextView>(R.id.tvProgressNode).text.toString() == "已提交申请" }
        assertEquals(View.GONE, again.findViewById<View>(R.id.tvGoImmediately).visibility)
    }

    @Test
    fun vinPhotoFromTheAlbumGoesToRecognition() {
        val server = AppStart.start()
        SignIn.user(server)
        UserInfoUtil.getUserInfo()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // This time a new application on channel 0, so the page opens with no saved values.
        val icbc = Robolectric.buildActivity(ApplyLoanICBCActivity::class.java, Applying.chooseChannel(0)).setup().get()
        val page = icbc.fragments[0] as ApplyInfoFragment
        Await.until { page.view != null }
        val v = page.requireView()

        // the VIN icon, "图片" (the album), a photo picked
        v.findViewById<View>(R.id.iv_vin).performClick()
        // SelectPhotoDialog is shown through the fragment manager, so its view exists only after
        // that transaction has run.
        Await.until { icbc.supportFragmentManager.fragments.any { it is SelectPhotoDialog && it.view != null } }
        val album = icbc.supportFragmentManager.fragments.filterIsInstance<SelectPhotoDialog>().single().requireView().findViewById<TextView>(R.id.tv_album)
        assertEquals("图片", album.text.toString())
        album.performClick()
        // A 1500-byte file of zeros in the activity's cache directory serves as the picked photo.
        val photo = File(icbc.cacheDir, "vin.jpg").apply { writeBytes(ByteArray(1500)) }
        // The toast count is taken before the result, so the wait below ends only on a toast
        // raised after the photo is returned.
        val toasts = ShadowToast.shownToastCount()
        // The album intent is answered with RESULT_OK and the file's Uri, as a picker would answer
        // it.
        shadowOf(icbc).receiveResult(shadowOf(icbc).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // recognising: the loading dialog; the engine finds no VIN: the dialog closes, the user is told to type it
        val loading: Dialog = ShadowDialog.getLatestDialog()
        // Read straight after the result: the latest dialog must be showing and must contain
        // tv_msg.
        assertTrue(loading.isShowing && loading.findViewById<View>(R.id.tv_msg) != null)
        Await.until { ShadowToast.shownToastCount() > toasts }
        assertEquals("VIN码识别失败，请手动输入", ShadowToast.getTextOfLatestToast())
        assertFalse(loading.isShowing)
        // The VIN field stays empty for the user to fill in.
        assertEquals("", v.findViewById<EditText>(R.id.et_car_vin).text.toString())
    }
}
