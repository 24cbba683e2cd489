/*
 * Runs a loan application from start to end with a signed-in user and a customer manager preset in
 * PreUtil. It passes through the four-element card check, the loan form and the credit-report
 * authorisation, each built from the intent the previous screen started. The file-level agreements
 * helper is also used by the repayment-card signing test, and the private helpers read text, tick
 * radio groups and drive the popup pickers the form opens. At the end all three screens are
 * finishing, the newHope/applyOrder request is checked field by field against what was typed and
 * picked, and the applying-loan detail shows the expected channel.
 */
package com.tellalix.finance.my.xhg

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.xhg.ApplyLoanNHGActivity
import com.tellalix.finance.function.xhg.CreditReportingNHGActivity
import com.tellalix.finance.function.xhg.ElementsNHGActivity
import com.tellalix.finance.home.Applying
import com.tellalix.finance.my.SignIn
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

/** Taps a New Hope screen's three agreement links (绑卡协议, 代扣协议, 其他协议): the screen, title and page each opens. */
fun agreements(screen: android.app.Activity): List<String> {
    // The order of the three ids fixes the order of the returned strings, so callers compare
    // against a list in the same order.
    val links = listOf(R.id.tvBindCardAgreement, R.id.tv_agreecardview, R.id.tv_agreeOther).map { screen.findViewById<View>(it) }
    // The links get their listeners only once the screen has loaded; a tap before that would start
    // nothing, and the nextStartedActivity read below would be null.
    Await.until { links.all { it.hasOnClickListeners() } }
    return links.map { link ->
        link.performClick()
        // Each tap consumes its own intent. The result joins, with spaces, the activity's simple
        // class name, the key_title extra and the last path segment of key_url, for example
        // SparkWebActivity, then the title, then 81-1.html. A missing key_url throws.
        shadowOf(screen).nextStartedActivity.run { "${component!!.className.substringAfterLast('.')} ${getStringExtra("key_title")} ${getStringExtra("key_url")!!.substringAfterLast('/')}" }
    }
}

/** The New Hope application: bank card four-element check (its agreements), the application form, the credit-report authorisation, the order. */
@RunWith(RobolectricTestRunner::class)
class NewHopeApplyTest {

    @Test
    fun theApplicationGoesThroughTheCardCheckTheFormAndTheAuthorisation() {
        val server = AppStart.start()
        val mobile = "13912345678"
        // The returned user id is compared with the order's userId at the end.
        val user = SignIn.user(server, mobile)
        // a customer manager bound, as the binding screen keeps it
        PreUtil.setValue("proxyId", "3"); PreUtil.setValue("proxyName", "李经理"); PreUtil.setValue("proxyPhone", "13800000003")
        // the lending channel chosen: New Hope
        val start = Applying.chooseChannel(2)
        assertEquals(ElementsNHGActivity::class.java.name, start.component!!.className)
        val elements = Robolectric.buildActivity(ElementsNHGActivity::class.java, start).setup().get()
        // The screen fills the name and ID number after it loads, so the name is waited for before
        // the ID is read.
        Await.until { text(elements, R.id.tv_principal_Lender_name) == "王小明" }
        assertEquals("110101199001011234", text(elements, R.id.tv_id_card))
        assertEquals(listOf("SparkWebActivity 方正银行绑卡协议 81-1.html", "SparkWebActivity 方正银行代扣协议 81-2.html",
            "SparkWebActivity 方正银行其他协议 81-3.html"), agreements(elements))
        elements.findViewById<EditText>(R.id.et_bankCard).setText("6222021234567890123")
        elements.findViewById<EditText>(R.id.et_bankPhone).setText(mobile)
        server.store.remove(FinanceStartEndpoints.CODE + mobile) // the sign-in's code: wait below for the one sent now
        elements.findViewById<View>(R.id.tv_get_code).performClick()
        Await.until { server.store[FinanceStartEndpoints.CODE + mobile] != null }
        // Each screen's code request carries its own type, here 11 and later 8, and the types are
        // compared as strings.
        assertEquals("11", server.last("login/verificationCode").param("type"))
        elements.findViewById<EditText>(R.id.et_code).setText(server.store[FinanceStartEndpoints.CODE + mobile] as String)
        // isChecked is set directly, so this does not go through a click on the box.
        elements.findViewById<CheckBox>(R.id.cbAgreeAgreement).isChecked = true
        elements.findViewById<View>(R.id.tv_next).performClick()
        // Next starts the form only later rather than during the tap, so the queue is peeked until
        // an intent appears.
        Await.until { shadowOf(elements).peekNextStartedActivity() != null }
        val toForm = shadowOf(elements).nextStartedActivity
        assertEquals(ApplyLoanNHGActivity::class.java.name, toForm.component!!.className)

        val form = Robolectric.buildActivity(ApplyLoanNHGActivity::class.java, toForm).setup().get()
        assertEquals(mobile, text(form, R.id.tv_phone))
        form.findViewById<EditText>(R.id.et_amount).setText("100000")
        form.findViewById<EditText>(R.id.et_income).setText("8000")
        form.findViewById<EditText>(R.id.et_unit_name).setText("北京某某科技有限公司")
        // The unit address picker is used before its detail is typed; its shown text is later
        // split on spaces, and the first part must equal custCompanyProvince.
        pickAddress(form, R.id.tv_unit_address)
        form.findViewById<EditText>(R.id.et_unit_address_detail).setText("中关村大街1号")
        check(form, R.id.rg_has_driver, "有")
        check(form, R.id.rg_is_marriage, "已婚")
        pickAddress(form, R.id.tv_residential_address)
        form.findViewById<EditText>(R.id.et_residential_address_detail).setText("东长安街1号")
        pick(form, R.id.tv_industry, R.id.pop_select_rv, "信息技术")
        pick(form, R.id.tv_link_people, R.id.pop_select_rv, "父母")
        form.findViewById<EditText>(R.id.tv_link_people_name).setText("王大明")
        form.findViewById<EditText>(R.id.tv_link_people_phone).setText("13700000002")
        form.findViewById<View>(R.id.tv_next).performClick()
        // The form starts the credit screen during the tap itself, so its intent is read without
        // waiting.
        val toCredit = shadowOf(form).nextStartedActivity
        assertEquals(CreditReportingNHGActivity::class.java.name, toCredit.component!!.className)

        val credit = Robolectric.buildActivity(CreditReportingNHGActivity::class.java, toCredit).setup().get()
        // The code is removed again so that the wait below sees only the code this screen
        // requests, not the one from the card check.
        server.store.remove(FinanceStartEndpoints.CODE + mobile)
        credit.findViewById<View>(R.id.tv_get_code).performClick()
        Await.until { server.store[FinanceStartEndpoints.CODE + mobile] != null }
        assertEquals("8", server.last("login/verificationCode").param("type"))
        credit.findViewById<EditText>(R.id.et_input_hint).setText(server.store[FinanceStartEndpoints.CODE + mobile] as String)
        credit.findViewById<View>(R.id.tv_next).performClick()
        Await.until { shadowOf(credit).peekNextStartedActivity() != null }
        val toDetail = shadowOf(credit).nextStartedActivity
        assertEquals(ApplyingLoanDetailYcActivity::class.java.name, toDetail.component!!.className)
        // All three application screens are finishing once the credit step has started the detail
        // screen.
        assertTrue(elements.isFinishing && form.isFinishing && credit.isFinishing)

        val order = server.last("newHope/applyOrder")
        assertEquals("6222021234567890123", order.param("bankCard"))
        assertEquals("100000", order.param("intentAmount"))
        assertEquals("2", order.param("maritalStatus"))
        assertEquals("1", order.param("driverLicenseFlag"))
        assertEquals("I", order.param("industry"))
        assertEquals("1", order.param("contactRel"))
        assertEquals(user, order.param("userId"))
        assertEquals(text(form, R.id.tv_unit_address).split(" ")[0], order.param("custCompanyProvince"))
        // Only the .pdf ending of authorizationAddress is checked.
        assertTrue(order.param("authorizationAddress")!!.endsWith(".pdf"))
        val detail = Robolectric.buildActivity(ApplyingLoanDetailYcActivity::class.java, toDetail).setup().get()
        Await.until { text(detail, R.id.tv_channelName) == "方正银行" }
    }

    /**
     * Returns the text as a String so that it compares equal to string literals.
     */
    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Checks the radio button of a group that shows the given text. */
    private fun check(screen: android.app.Activity, group: Int, label: String) {
        // Clicks the child whose text equals the label. first throws if no child matches, and
        // every child before the match must be a TextView or the cast fails.
        val buttons = screen.findViewById<RadioGroup>(group)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.first { (it as TextView).text == label }.performClick()
    }

    /** Opens a field's picker and taps the row showing the given text. */
    private fun pick(screen: android.app.Activity, field: Int, list: Int, label: String) {
        // The picker is a PopupWindow, so it is reached through the application shadow's
        // latestPopupWindow and not through the activity's views.
        screen.findViewById<View>(field).performClick()
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(list)
        // A height of 2000 pixels lets all the rows bind view holders; a row left unbound gives
        // null and the !! throws during the search.
        rows.measure(0, 0); rows.layout(0, 0, 480, 2000)
        // Positions are searched in order for the row whose item_pop_address text equals the
        // label, and first throws if none matches.
        val position = (0 until rows.adapter!!.itemCount).first {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_pop_address).text == label
        }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Opens an address picker and taps the first province, city and district. */
    private fun pickAddress(screen: android.app.Activity, field: Int) {
        screen.findViewById<View>(field).performClick()
        // The same popup holds the province, city and district steps in turn.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val rows = popup.contentView.findViewById<RecyclerView>(R.id.pop_select_address_rv)
        // Each of the three rounds waits for the next level's rows, lays them out and taps the
        // first; after the third tap the popup must be dismissed.
        repeat(3) {
            Await.until { rows.adapter != null && rows.adapter!!.itemCount > 0 }
            rows.measure(0, 0); rows.layout(0, 0, 480, 2000)
            rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        assertTrue(!popup.isShowing)
    }
}
