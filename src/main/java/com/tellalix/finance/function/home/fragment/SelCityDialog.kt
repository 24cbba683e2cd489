package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.network.Api

/**
 * Picks a city (province, then city) from Api.getArea. The city goes into the first empty one of
 * the licence and purchase city fields (the licence city once both are set), and its name and
 * code are kept under "city" and C.AREA_CODE, which the page submits.
 */
class SelCityDialog(private val title: String, private val fragment: SpbcCarInfoOldFragment) {
    fun show() {
        Api.getArea(7).request(fragment, { pick(it.orEmpty(), 0) })
    }

    private fun pick(options: List<AddressBean>, level: Int) {
        AlertDialog.Builder(fragment.requireContext()).setTitle(title).setItems(options.map { it.name ?: "" }.toTypedArray()) { _, i ->
            val city = options[i]
            if (level == 0 && !city.children.isNullOrEmpty()) return@setItems pick(city.children!!, 1)
            PreUtil.setValue("city", city.name ?: "", C.SP_COOKIE)
            PreUtil.setValue(C.AREA_CODE, city.id.toString(), C.SP_COOKIE)
            val cardCity = fragment.requireView().findViewById<TextView>(R.id.tv_car_card_city)
            val buyCity = fragment.requireView().findViewById<TextView>(R.id.tv_car_buy_city)
            (if (cardCity.text.isNullOrEmpty() || !buyCity.text.isNullOrEmpty()) cardCity else buyCity).text = city.name
        }.show()
    }
}
