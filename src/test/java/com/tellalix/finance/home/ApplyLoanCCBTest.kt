/*
 * Drives ApplyLoanCCBActivity, opened with the intent from Applying.chooseChannel(3), through its
 * CCBApplyInfoFragment. The first test enters married with an amount of 250000 and fills the
 * co-borrower page. It uploads a driving licence and both ID sides, then authorises the credit
 * report. It checks the applyInfo JSON posted to ccb/applyCcbOrder and the loan detail screen that
 * follows. The second test swaps in another real-name record and marks the applicant unmarried, so
 * the guarantor page appears and its lender gets type 2. The helper idPhotosAndNext uploads both
 * ID sides for one lender page, waits until both paths are set, then presses that page's next.
 */
package com.tellalix.finance.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.ccb.ApplyLoanCCBActivity
import com.tellalix.finance.function.ccb.bean.CcbApplyOrderVo
import com.tellalix.finance.function.ccb.fragment.CCBApplyInfoFragment
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.SelectPhotoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApplyLoanCCBTest {

    @Test
    fun ccbApplicationWithCoBorrowerGoesThroughCreditAuthorisationToTheLoanDetail() {
        val server = AppStart.start()
        SignIn.user(server)
        UserInfoUtil.getUserInfo()
        // The manager is stored up front, so the order goes out with proxyId 10010001, as checked
        // in the sent JSON.
        PreUtil.setValue("proxyId", "10010001"); PreUtil.setValue("proxyName", "王经理"); PreUtil.setValue("proxyPhone", "13800001001")
        val app = RuntimeEnvironment.getApplication()
        // Granted before the screen is built, so photo picking proceeds without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // the lending channel chosen: CCB; the applicant from the real-name record
        val ccb = Robolectric.buildActivity(ApplyLoanCCBActivity::class.java, Applying.chooseChannel(3)).setup().get()
        // Both the ID number and the co-borrower page appear only after asynchronous loading, so
        // the test waits for them before reading any views.
        Await.until { ccb.idNumber != null && ccb.ccbBorrowerApplyFragment!!.view != null }
        // single() fails unless exactly one info fragment is attached, which keeps the view used
        // below unambiguous.
        val v = ccb.supportFragmentManager.fragments.filterIsInstance<CCBApplyInfoFragment>().single().requireView()

        // married and over 200000: the co-borrower is asked for
        v.findViewById<EditText>(R.id.et_amount).setText("250000")
        val marriage = v.findViewById<RadioGroup>(R.id.rg_is_marriage)
        (0 until marriage.childCount).map { marriage.getChildAt(it) as RadioButton }.single { it.text == "已婚" }.performClick()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.layout_borrower).visibility)
        // The year picker is a popup; picking "3年" fills the field, and the order later carries
        // loanYears 3.
        v.findViewById<View>(R.id.tv_apply_year).performClick()
        Applying.pick(shadowOf(app).latestPopupWindow, R.id.pop_select_rv, "3年")
        Await.until { v.findViewById<TextView>(R.id.tv_apply_year).text.toString() == "3年" }

        // the driving licence photo to OSS
        v.findViewById<View>(R.id.rb_has_driver).performClick()
        v.findViewById<View>(R.id.image_upload_driver).performClick()
        // Commits the SelectPhotoDialog just shown, so the lookup below can find it among the
        // fragments.
        ccb.supportFragmentManager.executePendingTransactions()
        ccb.supportFragmentManager.fragments.filterIsInstance<SelectPhotoDialog>().single().requireView().findViewById<View>(R.id.tv_album).performClick()
        // A 1200-byte file in the cache dir gives the upload something to send; its file URI comes
        // back as the data of the album pick's result.
        val licence = File(app.cacheDir, "licence.jpg").apply { writeBytes(ByteArray(1200)) }
        shadowOf(ccb).receiveResult(shadowOf(ccb).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(licence)))
        // The upload finishes asynchronously, and driverLicense is set on the order only after
        // that.
        Await.until { ccb.ccbApplyOrderVo.applyInfo.driverLicense != null }

        // the co-borrower's ID photos to OSS (the engine recognises nothing)
        v.findViewById<View>(R.id.tv_borrower_edit).performClick()
        // The lambda reads lenderVOsBean again on every poll, so the helper sees the card paths as
        // soon as they are set.
        idPhotosAndNext(server, ccb, ccb.ccbBorrowerApplyFragment!!.requireView()) { ccb.ccbBorrowerApplyFragment!!.lenderVOsBean }
        Await.until { v.findViewById<TextView>(R.id.tv_borrower_edit).text.toString() == "已完成" }

        // next: the credit-report authorisation with the SMS code, then the order goes in
        v.findViewById<View>(R.id.tv_next).performClick()
        // Completes the SMS-coded authorisation, after which the order request has reached the
        // server and the next line can read it.
        Applying.authoriseCredit(server)
        val sent = server.last("ccb/applyCcbOrder").json().asJsonObject["applyInfo"].asJsonObject
        assertEquals(250000, sent["intentAmount"].asInt)
        assertEquals(3, sent["loanYears"].asInt)
        // Married goes out as maritalStatus "2", a held licence as flag 1, and the order as type
        // 9; the co-borrower lender below has type 3.
        assertEquals("2", sent["maritalStatus"].asString)
        assertEquals(1, sent["driverLicenseFlag"].asInt)
        assertEquals(10010001, sent["proxyId"].asInt)
        assertEquals(9, sent["type"].asInt)
        // Uploaded files land in the server store under keys starting "oss."; the licence key is
        // matched exactly, while the card paths are matched by suffix.
        assertTrue(server.store.containsKey("oss.prod/" + sent["driverLicense"].asString))
        val lender = sent["lenderVOs"].asJsonArray.single().asJsonObject
        assertEquals(3, lender["type"].asInt)
        for (side in listOf("cardFacePath", "cardBackPath")) assertTrue(server.store.keys.any { it.startsWith("oss.") && it.endsWith(lender[side].asString) })
        // The signed authorisation is sent as the address of a PDF.
        assertTrue(sent["authorizationAddress"].asString.endsWith(".pdf"))
        // The loan detail screen is started from the application with loanId 1, and the apply
        // screen finishes.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(ApplyingLoanDetailYcActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("loanId", -1))
        assertTrue(ccb.isFinishing)
    }

    /** An unmarried applicant under 23 is asked for a guarantor, whose ID photos go to OSS. */
    @Test
    fun youngUnmarriedApplicantGivesAGuarantor() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        // The real-name record for this user is replaced before getUserInfo runs, so the
        // applicant's card id is the one that brings up the guarantor page.
        server.store[FinanceStartEndpoints.REAL_NAME_INFO + user] = mapOf("name" to "王小明", "cardId" to "110101200601011234")
        UserInfoUtil.getUserInfo()
        PreUtil.setValue("proxyId", "10010001")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val ccb = Robolectric.buildActivity(ApplyLoanCCBActivity::class.java, Applying.chooseChannel(3)).setup().get()
        // This time the wait is on the guarantor page's view rather than the co-borrower page's.
        Await.until { ccb.idNumber != null && ccb.ccbwarrantorApplyFragment!!.view != null }
        val v = ccb.supportFragmentManager.fragments.filterIsInstance<CCBApplyInfoFragment>().single().requireView()
        val marriage = v.findViewById<RadioGroup>(R.id.rg_is_marriage)
        (0 until marriage.childCount).map { marriage.getChildAt(it) as RadioButton }.single { it.text == "未婚" }.performClick()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.layout_warrantor).visibility)

        v.findViewById<View>(R.id.tv_warrantor_edit).performClick()
        idPhotosAndNext(server, ccb, ccb.ccbwarrantorApplyFragment!!.requireView()) { ccb.ccbwarrantorApplyFragment!!.lenderVOsBean }
        Await.until { v.findViewById<TextView>(R.id.tv_warrantor_edit).text.toString() == "已完成" }
        val lender = ccb.ccbwarrantorApplyFragment!!.lenderVOsBean
        assertTrue(lender.cardFacePath!!.isNotEmpty() && lender.cardBackPath!!.isNotEmpty())
        // A guarantor lender has type 2, against 3 for a co-borrower in the first test.
        assertEquals(2, lender.type)
    }

    /** A lender page's ID photos, front and back, then its next. */
    private fun idPhotosAndNext(server: StandInServer, ccb: ApplyLoanCCBActivity, page: View, lender: () -> CcbApplyOrderVo.LenderVOsBean) {
        // Each call fills one side of the page: the second argument is the image view tapped for
        // that side.
        Applying.idPhoto(server, ccb, page.findViewById(R.id.iv_front), page)
        Applying.idPhoto(server, ccb, page.findViewById(R.id.iv_back), page)
        // the uploads reach the page on the main thread: both sides are in its lender before next
        Await.until { !lender().cardFacePath.isNullOrEmpty() && !lender().cardBackPath.isNullOrEmpty() }
        // Pressing next before both paths are set would leave the lender without its card photos.
        page.findViewById<View>(R.id.tv_next).performClick()
    }
}
