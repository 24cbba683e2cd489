/*
 * Drives the ICBC application through its spouse, guarantor and in-house guarantor sub-pages, then
 * checks what the final loan request carries. Each sub-page is opened from a link on the first
 * fragment's form, filled with two ID photos and typed fields, and submitted. The link's label
 * turning to 提交成功 is the signal the test waits on before going further. The grid helper finds the
 * newest relationship dialog, lays out its list so rows exist, and taps a label. The closing
 * assertions read the last applyCarLoan body and match the lenders, their order and their photo
 * paths against the keys kept on the server.
 */
package com.tellalix.finance.home

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.GridLayoutDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class IcbcLenderPagesTest {

    @Test
    fun spouseAndGuarantorsFromUnrecognisedIdPhotosGoWithTheApplication() {
        val server = AppStart.start()
        SignIn.user(server)
        UserInfoUtil.getUserInfo()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val icbc = Robolectric.buildActivity(ApplyLoanICBCActivity::class.java, Applying.chooseChannel(0)).setup().get()
        // Every page fragment must have a view, because the loop and the in-house step below call
        // requireView on fragments 1 to 3, and requireView throws when a view is missing.
        Await.until { icbc.fragments.all { it.view != null } }
        val form = icbc.fragments[0].requireView()
        // The marital choice 已婚 passed here is what the final body reports as maritalStatus 2.
        Applying.fillIcbcForm(icbc, form, "已婚")

        // the guarantor, then the spouse: ID photos to OSS, the engine recognises nothing, the user types the fields
        for ((edit, page, who) in listOf(Triple(R.id.tv_warrantor_edit, 2, "李四"), Triple(R.id.tv_spouse_edit, 1, "张丽"))) {
            // Each Triple holds the form link, the fragment index of its page and the name typed.
            // The guarantor is filled first, although the sent list puts the spouse first.
            form.findViewById<View>(edit).performClick()
            val v = icbc.fragments[page].requireView()
            Applying.idPhoto(server, icbc, v.findViewById(R.id.iv_front), v)
            Applying.idPhoto(server, icbc, v.findViewById(R.id.iv_back), v)
            v.findViewById<EditText>(R.id.et_name).setText(who)
            // The page index completes the ID number and the phone. For the spouse, page 1, they
            // become 440106199001011231 and 13900003331, the values checked for the first lender
            // below.
            v.findViewById<EditText>(R.id.et_id_number).setText("44010619900101123$page")
            for (date in listOf(R.id.tv_time_start, R.id.tv_time_end)) {
                v.findViewById<View>(date).performClick()
                // Each date field opens a picker, confirmed through the last view labelled 确定
                // under the content root; the picker's default date is left as it is.
                Applying.texts(icbc.findViewById(android.R.id.content), "确定").last().performClick()
            }
            v.findViewById<EditText>(R.id.et_issuing_authority).setText("广州市公安局天河分局")
            v.findViewById<EditText>(R.id.et_address).setText("广州市天河路2号")
            v.findViewById<EditText>(if (page == 1) R.id.et_spouse_phone else R.id.et_warrantor_phone).setText("1390000333$page")
            v.findViewById<EditText>(if (page == 1) R.id.et_spouse_income else R.id.et_guarantee_income).setText("6000")
            // Page 1 is the spouse page, with its own field ids. The relationship picked in the
            // grid is sent as relationType 3 for the spouse and 2 for the guarantor.
            v.findViewById<View>(if (page == 1) R.id.tv_spouse_relationship else R.id.tv_warrantor_relationship).performClick()
            grid(icbc, if (page == 1) "共同申请人" else "担保关系")
            v.findViewById<View>(R.id.tv_next).performClick()
            // The link label switching to 提交成功 marks the sub-page as saved; the next turn of the
            // loop starts only after that.
            Await.until { form.findViewById<TextView>(edit).text.toString() == "提交成功" }
        }
        // the in-house guarantor
        form.findViewById<View>(R.id.tv_warrantorin_edit_in).performClick()
        val inHouse = icbc.fragments[3].requireView()
        // The in-house page keeps its guarantors as rows in layout_content; only the first row is
        // filled.
        val row = inHouse.findViewById<ViewGroup>(R.id.layout_content).getChildAt(0)
        Applying.idPhoto(server, icbc, row.findViewById(R.id.iv_front), row)
        Applying.idPhoto(server, icbc, row.findViewById(R.id.iv_back), row)
        row.findViewById<EditText>(R.id.et_name).setText("赵经理")
        row.findViewById<EditText>(R.id.et_id_number).setText("440106198001011234")
        row.findViewById<EditText>(R.id.et_warrantor_phone).setText("13900004444")
        inHouse.findViewById<View>(R.id.tv_next).performClick()
        Await.until { form.findViewById<TextView>(R.id.tv_warrantorin_edit_in).text.toString() == "提交成功" }
        // The guarantor link must still read 提交成功 after the in-house submission.
        assertEquals("提交成功", form.findViewById<TextView>(R.id.tv_warrantor_edit).text.toString())

        // the application goes in with the three lenders
        form.findViewById<View>(R.id.tv_next).performClick()
        Applying.authoriseCredit(server)
        val sent = server.last("carLoan/applyCarLoan").json().asJsonObject
        assertEquals(2, sent["maritalStatus"].asInt)
        val lenders = sent["lenderVOs"].asJsonArray.map { it.asJsonObject }
        // The lenders come back ordered spouse, guarantor, in-house guarantor, with types 1, 2 and
        // 4, not in the order they were entered.
        assertEquals(listOf(1, 2, 4), lenders.map { it["type"].asInt })
        assertEquals(listOf("张丽", "李四", "赵经理"), lenders.map { it["name"].asString })
        assertEquals(listOf("440106199001011231", "13900003331", 6000, 3), lenders[0].let { listOf(it["cardId"].asString, it["phone"].asString, it["custIncome"].asInt, it["relationType"].asInt) })
        assertEquals(2, lenders[1]["relationType"].asInt)
        for (l in lenders) for (side in listOf("cardFacePath", "cardBackPath")) {
            // Each lender's face path and back path must each be the ending of exactly one stored
            // key that starts with oss., so every submitted path ties to a single upload.
            assertEquals(1, server.store.keys.count { it.startsWith("oss.") && it.endsWith(l[side].asString) })
        }
    }

    /** Taps [label] in the relationship grid dialog. */
    private fun grid(icbc: ApplyLoanICBCActivity, label: String) {
        // Pending transactions are run so the dialog fragment just requested is attached and has a
        // view before the lookup; last() takes the newest dialog if several remain.
        icbc.supportFragmentManager.executePendingTransactions()
        val rv = icbc.supportFragmentManager.fragments.filterIsInstance<GridLayoutDialog>().last().requireView().findViewById<RecyclerView>(R.id.rv_louver)
        // A RecyclerView creates its item views only when laid out, so it is measured and laid out
        // at a fixed 480 by 1600 before texts searches it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        // The label must be unique. When it sits inside an item view, its parent is tapped; when
        // it is a direct child of the list, the label itself is tapped.
        Applying.texts(rv, label).single().let { (it.parent as? View)?.takeIf { p -> p !== rv } ?: it }.performClick()
    }
}
