/*
 * Watches the frame-number field and, whenever its text is exactly 17 characters, looks the VIN up
 * on the server. It sets the fragment's vin flag to true on success and false on failure.
 */
package com.tellalix.finance.function.home.fragment

import android.text.Editable
import android.text.TextWatcher
import com.tellalix.common.network.request
import com.tellalix.finance.network.Api

/**
 * Checks the VIN against the server once 17 characters have been entered.
 */
class VinTextWatcher(private val fragment: SpbcCarInfoOldFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Text of any other length sends no request and leaves vin unchanged.
        if (s.toString().length == 17) {
            Api.getCarModelByVin(s.toString()).request(fragment,
                    { fragment.vin = true }, { fragment.vin = false })
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
