/*
 * Validates the fragment's car-info form one field at a time, stopping at the first missing or
 * invalid value with a toast. It then copies the values into the loan bean held by activity_2 and
 * branches on StaticUserInfo.proxyType. The VIN check reads the fragment's vin flag, which
 * VinTextWatcher sets from a server lookup. So a 17-character number passes only after that lookup
 * has succeeded. With proxy type 1 the credit-reporting screen opens, and its callback writes the
 * verification code and authorization address back into the same bean. With type 2 applyOrderNezha
 * is called directly.
 */
package com.tellalix.finance.function.home.fragment

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity
import com.tellalix.finance.utils.LongClickUntils
import com.tellalix.model.StaticUserInfo
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Validates the car info form, stores it in the loan bean and continues by proxy type.
 */
suspend fun SpbcCarInfoOldFragment.submitCarInfo(scope: CoroutineScope, view: View) {
    // Rejects a repeated tap before any field is read, so a double submit cannot start two flows.
    if (LongClickUntils.isFastClick()) {
        toast("不能连续提交数据")
        return
    }
    if (requireView().findViewById<EditText>(R.id.et_car_frame_number).text.isNullOrEmpty()) {
        toast("请输入" + getString(R.string.car_frame_number))
        return
    }
    // Both conditions must hold: exactly 17 characters, and a vin flag of true. If the text was
    // just changed to another 17-character value, the flag still holds the previous lookup's
    // result until the new request answers.
    if (requireView().findViewById<EditText>(R.id.et_car_frame_number).text.length != 17 || !vin) {
        toast("请输入正确的17位车架号")
        return
    }
    if (requireView().findViewById<TextView>(R.id.tv_car_card_time).text.isNullOrEmpty()) {
        toast("请选择" + getString(R.string.car_card_time))
        return
    }
    if (requireView().findViewById<TextView>(R.id.tv_car_card_city).text.isNullOrEmpty()) {
        toast("请选择" + getString(R.string.car_card_city))
        return
    }
    if (requireView().findViewById<TextView>(R.id.tv_car_color).text.isNullOrEmpty()) {
        toast("请选择" + getString(R.string.car_color))
        return
    }
    if (requireView().findViewById<EditText>(R.id.et_car_mileage_number).text.isNullOrEmpty()) {
        toast("请输入" + getString(R.string.car_mileage_number))
        return
    }
    if (requireView().findViewById<TextView>(R.id.tv_car_technical_condition).text.isNullOrEmpty()) {
        toast("请选择" + getString(R.string.car_technical_condition))
        return
    }
    if (requireView().findViewById<TextView>(R.id.tv_car_production_date).text.isNullOrEmpty()) {
        toast("请选择" + getString(R.string.car_production_date))
        return
    }
    if (requireView().findViewById<EditText>(R.id.et_car_transaction_times).text.isNullOrEmpty()) {
        toast("请输入" + getString(R.string.car_transaction_times))
        return
    }
    // The text is parsed as an integer and capped at 99. For example, "120" gives 120 > 99 and is
    // rejected, while "99" passes.
    if (requireView().findViewById<EditText>(R.id.et_car_transaction_times).text.isNotEmpty() && requireView()
                .findViewById<EditText>(R.id.et_car_transaction_times).text.toString().toInt() > 99) {
        toast("交易次数不能大于99")
        return
    }
    if (requireView().findViewById<TextView>(R.id.tv_car_energy_type).text.isNullOrEmpty()) {
        toast("请选择" + getString(R.string.car_energy_type))
        return
    }
    if (requireView().findViewById<TextView>(R.id.tv_car_buy_city).text.isNullOrEmpty()) {
        toast("请选择" + getString(R.string.car_buy_city))
        return
    }
    if (requireView().findViewById<EditText>(R.id.et_car_shop_name).text.isNullOrEmpty()) {
        toast("请输入" + getString(R.string.car_shop_name))
        return
    }
    if (requireView().findViewById<TextView>(R.id.tv_car_shop_address).text.isNullOrEmpty()) {
        toast("请选择" + getString(R.string.car_shop_address))
        return
    }

    // The bean must already exist on activity_2; the !! throws if it is null.
    val carInfo = activity_2.applyLoanPSBCBean!!.loanCarInfo
    // The VIN is stored in upper case, so letters typed in lower case are saved as capitals.
    carInfo.vehicleIdNum = requireView().findViewById<EditText>(R.id.et_car_frame_number).text.toString().toUpperCase()
    carInfo.firstRegisterDate = requireView().findViewById<TextView>(R.id.tv_car_card_time).text.toString()
    carInfo.licCity = requireView().findViewById<TextView>(R.id.tv_car_card_city).text.toString()
    carInfo.scarDriDist = requireView().findViewById<EditText>(R.id.et_car_mileage_number).text.toString()
    carInfo.leaveRegisterDate = requireView().findViewById<TextView>(R.id.tv_car_production_date).text.toString()
    carInfo.transferTimes = requireView().findViewById<EditText>(R.id.et_car_transaction_times).text.toString()
    carInfo.zone = requireView().findViewById<TextView>(R.id.tv_car_buy_city).text.toString()
    carInfo.carDealer = requireView().findViewById<EditText>(R.id.et_car_shop_name).text.toString()
    carInfo.carShopCity = requireView().findViewById<TextView>(R.id.tv_car_shop_address).text.toString()
    // Reads the saler type saved under "salerType" in the SP_COOKIE preferences into the
    // fragment's salerType field.
    salerType = PreUtil("SP_COOKIE").getValue<String>("salerType", String::class, null).toString()
    Log.e("zzz", "===" + salerType + "StaticUserinfo" + StaticUserInfo.proxyType)
    // The comparison uses proxyType's string form, so either a number 1 or the text "1" selects
    // this branch.
    if (StaticUserInfo.proxyType.toString() == "1") {
        // The lambda runs when the credit-reporting screen reports back. It first updates the
        // passed TextView through setBtn, then stores the code and address in the bean, then calls
        // getCardList with the same view.
        CreditReportingSPBCActivity.startActivity(activity_2,
                { verificationCode, authorizationAddress, textview ->
                    setBtn(textview)
                    activity_2.applyLoanPSBCBean!!.verificationCode = verificationCode
                    activity_2.applyLoanPSBCBean!!.loanerInfo.authorizationAddress = authorizationAddress
                    getCardList(textview)
                })
    } else if (StaticUserInfo.proxyType.toString() == "2") {
        applyOrderNezha()
    } else {
        // Any other proxy type, including null (whose toString is "null"), ends here, and neither
        // flow starts.
        toast("请重新绑定客户经理")
    }
}
