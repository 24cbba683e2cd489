package com.tellalix.finance.home

import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCCarActivity
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.function.home.fragment.SpbcCarInfoNewFragment
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.ApplyLoanPSBCBean
import com.tellalix.model.ApplyLoanPSBCOsBean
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
import standin.server.FinanceAccountEndpoints

@RunWith(RobolectricTestRunner::class)
class SpbcCarInfoNewTest {

    /** The PSBC new-car page, started by intent (nothing in the app starts it). */
    @Test
    fun newCarInfoGoesThroughCreditAuthorisationToTheLoanDetail() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val server = AppStart.start()
        val user = SignIn.user(server)
        UserInfoUtil.getUserInfo()
        PreUtil.setValue("proxyId", "10010001")
        server.store[FinanceAccountEndpoints.BANK_CARDS + user] = listOf(mapOf("id" to 7, "bankCardNo" to "6222021234567890123", "cardType" to 1, "bankName" to "工商银行"))
        server.store[FinanceAccountEndpoints.AUTO_REPAYMENT + server.store.keys.single { it.startsWith("token/") }.removePrefix("token/")] = true
        val app = RuntimeEnvironment.getApplication()
        val bean = ApplyLoanPSBCBean().apply { applyInfo.carType = 1 }
        val intent = android.content.Intent(app, ApplyLoanSPBCCarActivity::class.java)
                .putExtra("applyLoanPSBCBean", bean).putExtra("applyLoanPSBCOsBean", Api.dict(7).blockingFirst().getData() as ApplyLoanPSBCOsBean)
        val car = Robolectric.buildActivity(ApplyLoanSPBCCarActivity::class.java, intent).setup().get()
        Await.until { car.supportFragmentManager.fragments.any { it is SpbcCarInfoNewFragment && it.view != null } }
        val v = car.supportFragmentManager.fragments.filterIsInstance<SpbcCarInfoNewFragment>().single().requireView()

        v.findViewById<View>(R.id.tv_energy_type).performClick()
        pick(shadowOf(app).latestPopupWindow, R.id.pop_select_rv, "是")
        v.findViewById<View>(R.id.tv_car_card_city).performClick()
        val cities = shadowOf(app).latestPopupWindow
        pick(cities, R.id.pop_select_address_rv, "广东省")
        pick(cities, R.id.pop_select_address_rv, "深圳市")
        v.findViewById<EditText>(R.id.et_car_shop_name).setText("深圳宝马4S店")
        v.findViewById<View>(R.id.tv_car_shop_address).performClick()
        val shops = shadowOf(app).latestPopupWindow
        pick(shops, R.id.pop_select_address_rv, "广东省")
        pick(shops, R.id.pop_select_address_rv, "广州市")
        v.findViewById<View>(R.id.tv_next).performClick()

        Await.until { shadowOf(app).peekNextStartedActivity()?.component?.className == CreditReportingSPBCActivity::class.java.name }
        val credit = Robolectric.buildActivity(CreditReportingSPBCActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        credit.findViewById<View>(R.id.tv_get_code).performClick()
        Await.until { server.store["code/13912345678"] != null }
        credit.findViewById<EditText>(R.id.et_input_hint).setText(server.store["code/13912345678"] as String)
        credit.findViewById<View>(R.id.tv_next).performClick()
        Await.until { shadowOf(app).peekNextStartedActivity()?.component?.className == ApplyingLoanDetailYcActivity::class.java.name }

        val carInfo = server.last("psbc/applyOrder").json().asJsonObject["loanCarInfo"].asJsonObject
        assertEquals("1", carInfo["powerSource"].asString)
        assertEquals("深圳市", carInfo["licCity"].asString)
        assertEquals("深圳宝马4S店", carInfo["carDealer"].asString)
        assertEquals("广州市", carInfo["carShopCity"].asString)
    }

    /** Taps the row showing [name] in the popup's list. */
    @Suppress("UNCHECKED_CAST")
    private fun pick(popup: PopupWindow, list: Int, name: String) {
        val rv = popup.contentView.findViewById<RecyclerView>(list)
        val label = { item: Any? -> (item as? AddressBean)?.name ?: (item as? ApplyLoanPSBCOsBean.PSBCOsBean)?.codeName }
        Await.until { rv.adapter != null && (rv.adapter as BaseQuickAdapter<Any?, *>).data.any { label(it) == name } }
        val i = (rv.adapter as BaseQuickAdapter<Any?, *>).data.indexOfFirst { label(it) == name }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }
}
