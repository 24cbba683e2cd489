package com.tellalix.finance.home

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.app.AlertDialog
import com.tellalix.common.widget.NumberPickerDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.fragment.ApplyInfoFragment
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
import org.robolectric.shadows.ShadowDialog
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class ApplyLoanICBCTest {

    @Test
    fun icbcApplicationGoesThroughCreditAuthorisationToTheLoanDetail() {
        val server = AppStart.start()
        SignIn.user(server)
        UserInfoUtil.getUserInfo()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // the lending channel chosen: ICBC
        val icbc = Robolectric.buildActivity(ApplyLoanICBCActivity::class.java, Applying.chooseChannel(0)).setup().get()
        val page = icbc.fragments[0] as ApplyInfoFragment
        Await.until { page.view != null }
        val v = page.requireView()
        assertEquals("中国工商银行", v.findViewById<TextView>(R.id.tv_channel_name).text.toString())
        v.findViewById<EditText>(R.id.et_amount).setText("150000")
        v.findViewById<EditText>(R.id.et_income).setText("8000")
        v.findViewById<EditText>(R.id.et_unit_name).setText("汇商科技")
        v.findViewById<EditText>(R.id.et_unit_address_detail).setText("天河路1号")
        v.findViewById<EditText>(R.id.et_reltname).setText("王大明")
        v.findViewById<EditText>(R.id.et_reltmobl).setText("13900001111")
        // years at work from the number picker
        v.findViewById<View>(R.id.tv_worker_years).performClick()
        Await.until { icbc.fragmentManager.findFragmentByTag("tag") != null }
        (icbc.fragmentManager.findFragmentByTag("tag") as NumberPickerDialog).view!!.findViewById<View>(R.id.tv_select_sure).performClick()
        Await.until { v.findViewById<TextView>(R.id.tv_worker_years).text.toString() == "0" }
        // work address: province, city, district
        v.findViewById<View>(R.id.tv_unit_address).performClick()
        for (name in listOf("广东省", "广州市", "天河区")) Applying.pick(shadowOf(app).latestPopupWindow, R.id.pop_select_address_rv, name)
        Await.until { v.findViewById<TextView>(R.id.tv_unit_address).text.toString() == "广东省 广州市 天河区 " }
        // list choices
        choose(v, R.id.tv_education_level, "本科")
        choose(v, R.id.tv_daigou, "否")
        choose(v, R.id.tv_reltship, "父母")
        for ((group, label) in listOf(R.id.rg_is_local to "精装", R.id.rg_has_driver to "有", R.id.rg_car_type to "新车", R.id.rg_is_married to "未婚")) {
            val rg = v.findViewById<RadioGroup>(group)
            (0 until rg.childCount).map { rg.getChildAt(it) as RadioButton }.single { it.text == label }.performClick()
        }
        // the VIN from the recognition camera, then its car model from the server
        v.findViewById<View>(R.id.iv_vin).performClick()
        Await.until { icbc.supportFragmentManager.fragments.any { it is SelectPhotoDialog && it.view != null } }
        icbc.supportFragmentManager.fragments.filterIsInstance<SelectPhotoDialog>().single().requireView().findViewById<View>(R.id.tv_shoot).performClick()
        val camera = shadowOf(icbc).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity
        assertEquals("com.ym.android.vin.ACamera", camera.intent.component!!.className)
        shadowOf(icbc).receiveResult(camera.intent, 200, Intent().putExtra("resultInfo", "LFV2A21K5L3000001"))
        Await.until { v.findViewById<EditText>(R.id.et_car_model).text.toString() == "2020款 奥迪A4L 40 TFSI 时尚动感型" }

        // next: the credit-report authorisation, confirmed with the SMS code
        v.findViewById<View>(R.id.tv_next).performClick()
        Applying.authoriseCredit(server)

        val sent = server.last("carLoan/applyCarLoan")
        assertEquals("150000", sent.param("intentAmount"))
        assertEquals("LFV2A21K5L3000001", sent.param("vin"))
        assertEquals("111", sent.param("carModelId"))
        assertEquals("广州市", sent.param("custCompanyCity"))
        assertEquals("1", sent.param("loanChannel"))
        assertEquals("1", sent.param("maritalStatus"))
        assertEquals("2", sent.param("educationLevel"))
        assertEquals("1", sent.param("reltship1"))
        assertTrue(sent.param("authorizationAddress")!!.endsWith(".pdf"))
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(ApplyingLoanDetailYcActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("loanId", -1))
        assertTrue(icbc.isFinishing)
    }

    /** Taps a list choice of the field (a list dialog). */
    private fun choose(v: View, field: Int, label: String) {
        v.findViewById<View>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        val i = (0 until list.adapter.count).single { list.adapter.getItem(it).toString() == label }
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        Await.until { v.findViewById<TextView>(field).text.toString() == label }
    }
}
