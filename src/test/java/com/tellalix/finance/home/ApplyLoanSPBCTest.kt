/*
 * Runs a PSBC car-loan application across its two form pages under Robolectric and checks the JSON
 * order it submits. The signed-in user gets a bound manager in PreUtil, and a bank card with
 * automatic repayment in the server store. Applying.chooseChannel(1) then opens
 * ApplyLoanSPBCActivity. Page one uploads a driving-licence photo through the album, and page two
 * is filled through the private check and choose helpers, whose list dialogs can nest several
 * levels. Applying.authoriseCredit confirms the SMS code, and the psbc/applyOrder body is read as
 * JSON.
 */
package com.tellalix.finance.home

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCActivity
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
import org.robolectric.shadows.ShadowDialog
import standin.AppStart
import standin.Await
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApplyLoanSPBCTest {

    @Test
    fun psbcApplicationGoesThroughCreditAuthorisationToTheLoanDetail() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        UserInfoUtil.getUserInfo()
        // a customer manager bound (as the manager screen keeps him), a bank card and automatic repayment on
        PreUtil.setValue("proxyId", "10010001"); PreUtil.setValue("proxyName", "王经理"); PreUtil.setValue("proxyPhone", "13800001001")
        // Writes the card list and the repayment flag straight into the server store, under keys
        // that end with the user SignIn returned.
        Applying.cardAndAutoRepayment(server, user)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // the lending channel chosen: PSBC
        val psbc = Robolectric.buildActivity(ApplyLoanSPBCActivity::class.java, Applying.chooseChannel(1)).setup().get()

        // page 1: income, licences, the driving licence photo to OSS, new car
        Await.until { psbc.fragments[0].view != null }
        val info = psbc.fragments[0].requireView()
        info.findViewById<EditText>(R.id.et_income).setText("9000")
        info.findViewById<View>(R.id.rb_lineage_driver_yes).performClick()
        info.findViewById<View>(R.id.rb_has_driver).performClick()
        info.findViewById<View>(R.id.image_upload_driver).performClick()
        psbc.supportFragmentManager.executePendingTransactions()
        // Exactly one SelectPhotoDialog must be attached or single throws, and
        // executePendingTransactions above lets the click's dialog transaction land first.
        psbc.supportFragmentManager.fragments.filterIsInstance<SelectPhotoDialog>().single().requireView().findViewById<View>(R.id.tv_album).performClick()
        val photo = File(app.cacheDir, "licence.jpg").apply { writeBytes(ByteArray(1200)) }
        val pick = shadowOf(psbc).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Returns the album intent as answered with the file's URI, as a system picker would.
        shadowOf(psbc).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Waits until the activity's bean holds a licence value before the page is left.
        Await.until { psbc.applyLoanPSBCBean!!.applyInfo.driverLicense != null }
        info.findViewById<View>(R.id.rb_new_car).performClick()
        info.findViewById<View>(R.id.tv_next).performClick()

        // page 2: personal information, contacts, addresses, work
        Await.until { psbc.fragments[1].view != null }
        val me = psbc.fragments[1].requireView()
        check(me, R.id.rg_is_marriage, "未婚")
        choose(me, R.id.tv_education_level, "本科")
        me.findViewById<EditText>(R.id.et_link_people_name).setText("王大明")
        me.findViewById<EditText>(R.id.et_link_people_phone).setText("13900001111")
        choose(me, R.id.tv_link_name1_reation, "父母")
        me.findViewById<EditText>(R.id.et_link_people_name2).setText("李小红")
        me.findViewById<EditText>(R.id.et_link_people_phone2).setText("13900002222")
        choose(me, R.id.tv_link_name2_reation, "朋友")
        // Three labels walk three nested dialogs: province, then city, then district.
        choose(me, R.id.tv_household_register, "广东省", "广州市", "天河区")
        choose(me, R.id.tv_residence_situation, "在职")
        choose(me, R.id.tv_residence_address, "广东省", "广州市", "天河区")
        me.findViewById<EditText>(R.id.et_residence_address_detail).setText("天河路1号")
        check(me, R.id.rg_is_residence_have, "是")
        choose(me, R.id.tv_industry, "信息技术", "企业")
        choose(me, R.id.tv_occupation, "一般员工", "企业")
        me.findViewById<View>(R.id.tv_next).performClick()

        // the credit-report authorisation with the SMS code, then the order goes in
        Applying.authoriseCredit(server)

        // The order goes out as a JSON body, so its fields are read from the nested applyInfo and
        // loanerInfo objects, not from form params.
        val sent = server.last("psbc/applyOrder").json().asJsonObject
        val applyInfo = sent["applyInfo"].asJsonObject
        val loaner = sent["loanerInfo"].asJsonObject
        assertEquals("9000", applyInfo["custIncome"].asString)
        // The proxyId stored as the string 10010001 comes back as the numeric salesId.
        assertEquals(10010001, applyInfo["salesId"].asInt)
        assertEquals(1, applyInfo["carType"].asInt)
        // The licence path, prefixed with oss.prod/, must be a key in the server store, which ties
        // the order to the earlier upload.
        assertTrue(server.store.containsKey("oss.prod/" + applyInfo["driverLicense"].asString))
        // The labels chosen on page two arrive as codes: 本科 as 20, the residence district as
        // 440106 and 是 as Y.
        assertEquals("20", loaner["education"].asString)
        assertEquals("440106", loaner["liveHouseAreaCode"].asString)
        assertEquals("Y", loaner["pptyLive"].asString)
        assertEquals("李小红", loaner["contactName2"].asString)
        assertTrue(loaner["authorizationAddress"].asString.endsWith(".pdf"))
        // The order's verification code must equal the code sent in the last recorded
        // pub/personalAuthorization call.
        assertEquals(server.last("pub/personalAuthorization").param("code"), sent["verificationCode"].asString)
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra("loanId", -1))
    }

    /**
     * single throws if no button carries the label, and also if more than one does.
     */
    private fun check(v: View, group: Int, label: String) {
        val rg = v.findViewById<RadioGroup>(group)
        (0 until rg.childCount).map { rg.getChildAt(it) as RadioButton }.single { it.text == label }.performClick()
    }

    /** Taps the field, then in each list dialog it opens the row with the label given for that level. */
    private fun choose(v: View, field: Int, vararg labels: String) {
        // Remembers the dialog just used, so each level waits for a newer dialog to show rather
        // than the one it has closed.
        var last: Dialog? = null
        v.findViewById<View>(field).performClick()
        for (label in labels) {
            Await.until { ShadowDialog.getLatestDialog().let { it != null && it !== last && it.isShowing } }
            val dialog = ShadowDialog.getLatestDialog()
            // The dialog may be either the androidx or the framework AlertDialog, and any other
            // type makes the cast throw.
            val list: ListView = (dialog as? androidx.appcompat.app.AlertDialog)?.listView ?: (dialog as android.app.AlertDialog).listView
            val i = (0 until list.adapter.count).single { list.adapter.getItem(it).toString() == label }
            // A fresh row view from the adapter is passed as the clicked view, since
            // performItemClick only hands it on to the listener.
            list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
            last = dialog
        }
        // Returns once the field shows any text at all.
        Await.until { v.findViewById<TextView>(field).text.isNotEmpty() }
    }
}
