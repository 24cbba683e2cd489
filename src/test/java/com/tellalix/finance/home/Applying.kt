package com.tellalix.finance.home

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellalix.common.widget.CustomImageItem
import com.tellalix.common.widget.NumberPickerDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.activity.ApplyLoanActivity
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.widget.SelectPhotoDialog
import com.tellalix.model.ApplyLoanPSBCOsBean
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Await
import standin.server.FinanceAccountEndpoints
import standin.server.StandInServer
import java.io.File

/** Steps the loan application tests share. */
object Applying {
    /** A bank card and automatic repayment for the signed-in user, as the bank screens leave them. */
    fun cardAndAutoRepayment(server: StandInServer, user: String) {
        server.store[FinanceAccountEndpoints.BANK_CARDS + user] = listOf(mapOf("id" to 7, "bankCardNo" to "6222021234567890123", "cardType" to 1, "bankName" to "工商银行"))
        server.store[FinanceAccountEndpoints.AUTO_REPAYMENT + user] = true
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
        smsCodeAndNext(server, credit)
        Await.until { app.peekNextStartedActivity()?.component?.className == ApplyingLoanDetailYcActivity::class.java.name }
    }

    /** On an authorisation screen: the SMS code asked for, typed in, then next. */
    fun smsCodeAndNext(server: StandInServer, screen: Activity) {
        // the code sent: the countdown starts (the sign-in's code is still on the server until then)
        val getCode = screen.findViewById<TextView>(R.id.tv_get_code)
        val label = getCode.text.toString()
        getCode.performClick()
        Await.until { getCode.text.toString() != label }
        screen.findViewById<EditText>(R.id.et_input_hint).setText(server.store["code/13912345678"] as String)
        screen.findViewById<View>(R.id.tv_next).performClick()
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

    /** Fills the ICBC form (its first page) as a user does, [married] on the marriage buttons, the VIN from the recognition camera. */
    fun fillIcbcForm(icbc: ApplyLoanICBCActivity, v: View, married: String) {
        val app = RuntimeEnvironment.getApplication()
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
        for (name in listOf("广东省", "广州市", "天河区")) pick(shadowOf(app).latestPopupWindow, R.id.pop_select_address_rv, name)
        Await.until { v.findViewById<TextView>(R.id.tv_unit_address).text.toString() == "广东省 广州市 天河区 " }
        // list choices
        choose(v, R.id.tv_education_level, "本科")
        choose(v, R.id.tv_daigou, "否")
        choose(v, R.id.tv_reltship, "父母")
        for ((group, label) in listOf(R.id.rg_is_local to "精装", R.id.rg_has_driver to "有", R.id.rg_car_type to "新车", R.id.rg_is_married to married)) {
            val rg = v.findViewById<RadioGroup>(group)
            (0 until rg.childCount).map { rg.getChildAt(it) as RadioButton }.single { it.text == label }.performClick()
        }
        // the VIN from the recognition camera, then its car model from the server
        v.findViewById<View>(R.id.iv_vin).performClick()
        Await.until { icbc.supportFragmentManager.fragments.any { it is SelectPhotoDialog && it.view != null } }
        icbc.supportFragmentManager.fragments.filterIsInstance<SelectPhotoDialog>().single().requireView().findViewById<View>(R.id.tv_shoot).performClick()
        val camera = shadowOf(icbc).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity
        check(camera.intent.component!!.className == "com.ym.android.vin.ACamera")
        shadowOf(icbc).receiveResult(camera.intent, 200, Intent().putExtra("resultInfo", "LFV2A21K5L3000001"))
        Await.until { v.findViewById<EditText>(R.id.et_car_model).text.toString() == "2020款 奥迪A4L 40 TFSI 时尚动感型" }
    }

    /** Taps a list choice of the field (a list dialog). */
    fun choose(v: View, field: Int, label: String) {
        v.findViewById<View>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        val i = (0 until list.adapter.count).single { list.adapter.getItem(it).toString() == label }
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        Await.until { v.findViewById<TextView>(field).text.toString() == label }
    }

    /** Picks an ID photo from the album for [item]; it goes up to OSS and the engine's answer (nothing) leaves the fields blank. */
    fun idPhoto(server: StandInServer, screen: FragmentActivity, item: CustomImageItem, page: View) {
        val uploads = server.store.keys.count { it.startsWith("oss.") }
        val toasts = ShadowToast.shownToastCount()
        item.performClick()
        screen.supportFragmentManager.executePendingTransactions()
        screen.supportFragmentManager.fragments.filterIsInstance<SelectPhotoDialog>().last { it.view != null }.requireView().findViewById<View>(R.id.tv_album).performClick()
        val photo = File(screen.cacheDir, "id$uploads.jpg").apply { writeBytes(ByteArray(1500)) }
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Await.until { item.data!!.uploadImageBean!!.img != null && ShadowToast.shownToastCount() > toasts }
        check(uploads + 1 == server.store.keys.count { it.startsWith("oss.") })
        check("识别出错" == ShadowToast.getTextOfLatestToast())
        check(page.findViewById<EditText>(R.id.et_name).text.isEmpty())
    }

    /** The views under [root] showing [text]. */
    fun texts(root: View, text: String): List<View> = when {
        root is TextView && root.text.toString() == text -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it), text) }
        else -> emptyList()
    }
}
