/*
 * Watches the VIN field and, when it holds exactly 17 characters, asks the server for the car
 * model. Success fills the model field and carModelId. Failure sets fragment.vin to false.
 */
package com.tellalix.finance.function.home.fragment

import android.text.Editable
import android.widget.EditText
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.network.Api

class ApplyInfoVinTextWatcher(private val fragment: ApplyInfoFragment) : android.text.TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The length is checked after every edit. At 16 or 18 characters no request is sent and
        // vin keeps its previous value.
        if (s.toString().length == 17)
            Api.getCarModelByVin(s.toString()).request(fragment, {
                // This is set before the null check, so a null response still counts as a
                // successful lookup.
                fragment.vin = true
                it?.let {
                    // carModelId is stored only when carModel is also non-empty. An id that comes
                    // with an empty model is dropped.
                    if (!it.carModel.isNullOrEmpty()) {
                        it.carModel?.let {
                            fragment.requireView().findViewById<EditText>(R.id.et_car_model).setText(it)
                        }
                        if (!it.carModelId.isNullOrEmpty()) {
                            fragment.loanActivity.applyLoanBean.carModelId = it.carModelId
                        }
                    }
                }
            }, {fragment.vin = false })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
