/*
 * Opens the PSBC car page for a new car directly by intent, with a signed-in user, a bound manager
 * id, a card and automatic repayment. It fills the energy type, the licence city, the shop name
 * and the shop city through popup pickers, then goes through credit authorisation. Finally it
 * checks the loanCarInfo object in the last applyOrder request the server recorded.
 */
package com.tellalix.finance.home

import android.view.View
import android.widget.EditText
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCCarActivity
import com.tellalix.finance.function.home.fragment.SpbcCarInfoNewFragment
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.ApplyLoanPSBCBean
import com.tellalix.model.ApplyLoanPSBCOsBean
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
class SpbcCarInfoNewTest {

    /** The PSBC new-car page, started by intent (nothing in the app starts it). */
    @Test
    fun newCarInfoGoesThroughCreditAuthorisationToTheLoanDetail() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        UserInfoUtil.getUserInfo()
        PreUtil.setValue("proxyId", "10010001")
        Applying.cardAndAutoRepayment(server, user)
        val app = RuntimeEnvironment.getApplication()
        // carType 1 on the bean makes the activity show SpbcCarInfoNewFragment; the used-car test
        // leaves it unset and gets the old-car fragment.
        val bean = ApplyLoanPSBCBean().apply { applyInfo.carType = 1 }
        // The dictionary from Api.dict(7) is fetched synchronously and handed in alongside the
        // bean, both as extras of the same intent.
        val intent = android.content.Intent(app, ApplyLoanSPBCCarActivity::class.java)
                .putExtra("applyLoanPSBCBean", bean).putExtra("applyLoanPSBCOsBean", Api.dict(7).blockingFirst().getData() as ApplyLoanPSBCOsBean)
        val car = Robolectric.buildActivity(ApplyLoanSPBCCarActivity::class.java, intent).setup().get()
        Await.until { car.supportFragmentManager.fragments.any { it is SpbcCarInfoNewFragment && it.view != null } }
        val v = car.supportFragmentManager.fragments.filterIsInstance<SpbcCarInfoNewFragment>().single().requireView()

        v.findViewById<View>(R.id.tv_energy_type).performClick()
        // Picking 是 in the energy popup is sent as powerSource 1.
        Applying.pick(shadowOf(app).latestPopupWindow, R.id.pop_select_rv, "是")
        v.findViewById<View>(R.id.tv_car_card_city).performClick()
        // One address popup steps from province to city, so both picks go to the same window; the
        // city is sent as licCity together with its code.
        val cities = shadowOf(app).latestPopupWindow
        Applying.pick(cities, R.id.pop_select_address_rv, "广东省")
        Applying.pick(cities, R.id.pop_select_address_rv, "深圳市")
        v.findViewById<EditText>(R.id.et_car_shop_name).setText("深圳宝马4S店")
        v.findViewById<View>(R.id.tv_car_shop_address).performClick()
        val shops = shadowOf(app).latestPopupWindow
        Applying.pick(shops, R.id.pop_select_address_rv, "广东省")
        Applying.pick(shops, R.id.pop_select_address_rv, "广州市")
        v.findViewById<View>(R.id.tv_next).performClick()

        // Next leads to credit authorisation, and only after that step is the order request on the
        // server.
        Applying.authoriseCredit(server)

        val carInfo = server.last("psbc/applyOrder").json().asJsonObject["loanCarInfo"].asJsonObject
        assertEquals("1", carInfo["powerSource"].asString)
        assertEquals("深圳市", carInfo["licCity"].asString)
        assertEquals("440300", carInfo["licCityCode"].asString)
        assertEquals("深圳宝马4S店", carInfo["carDealer"].asString)
        assertEquals("广州市", carInfo["carShopCity"].asString)
    }
}
