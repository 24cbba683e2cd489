package com.tellalix.finance.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanActivity
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.model.ApplyLoanPSBCOsBean
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.FinanceAccountEndpoints
import standin.server.StandInServer

/** Steps the loan application tests share. */
object Applying {
    /** A bank card and automatic repayment for the signed-in user, as the bank screens leave them. */
    fun cardAndAutoRepayment(server: StandInServer, user: String) {
        server.store[FinanceAccountEndpoints.BANK_CARDS + user] = listOf(mapOf("id" to 7, "bankCardNo" to "6222021234567890123", "cardType" to 1, "bankName" to "工商银行"))
        server.store[FinanceAccountEndpoints.AUTO_REPAYMENT + server.store.keys.single { it.startsWith("token/") }.removePrefix("token/")] = true
    }

    /** On the lending-channel screen, the channel at [position] and next: the application screen it starts. */
    fun chooseChannel(position: Int): Intent {
        val apply = Robolectric.buildActivity(ApplyLoanActivity::class.java).setup().get()
        val channels = apply.findViewById<RecyclerView>(R.id.rv_channel)
        Await.until { channels.adapter!!.itemCount == 5 && apply.findViewById<TextView>(R.id.tv_Name).text.isNotEmpty() }
        channels.measure(0, 0); channels.layout(0, 0, 480, 1600)
        channels.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        apply.findViewById<View>(R.id.tv_next).performClick()
        Await.until { shadowOf(apply).peekNextStartedActivity() != null }
        return shadowOf(apply).nextStartedActivity
    }

    /** The credit-report authorisation the application started, confirmed with the SMS code; waits for the applying-loan detail. */
    fun authoriseCredit(server: StandInServer) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Await.until { app.peekNextStartedActivity()?.component?.className == CreditReportingSPBCActivity::class.java.name }
        val credit = Robolectric.buildActivity(CreditReportingSPBCActivity::class.java, app.nextStartedActivity).setup().get()
        credit.findViewById<View>(R.id.tv_get_code).performClick()
        Await.until { server.store["code/13912345678"] != null }
        credit.findViewById<EditText>(R.id.et_input_hint).setText(server.store["code/13912345678"] as String)
        credit.findViewById<View>(R.id.tv_next).performClick()
        Await.until { app.peekNextStartedActivity()?.component?.className == ApplyingLoanDetailYcActivity::class.java.name }
    }

    /** Taps the row showing [name] in a popup's list (regions or dictionary options). */
    @Suppress("UNCHECKED_CAST")
    fun pick(popup: PopupWindow, list: Int, name: String) {
        val rv = popup.contentView.findViewById<RecyclerView>(list)
        val label = { item: Any? -> (item as? AddressBean)?.name ?: (item as? ApplyLoanPSBCOsBean.PSBCOsBean)?.codeName }
        Await.until { rv.adapter != null && (rv.adapter as BaseQuickAdapter<Any?, *>).data.any { label(it) == name } }
        val i = (rv.adapter as BaseQuickAdapter<Any?, *>).data.indexOfFirst { label(it) == name }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }
}
