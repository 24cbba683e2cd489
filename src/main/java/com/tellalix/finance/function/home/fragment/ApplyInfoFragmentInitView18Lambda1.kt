/*
 * Adapts a three-argument callback to the fragment's applyOrder, passing the code, optional
 * address and button through unchanged.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView

class ApplyInfoFragmentInitView18Lambda1(private val outer: ApplyInfoFragmentInitView18) : (String, String?, TextView) -> Unit {
    override fun invoke(verificationCode: String, authorizationAddress: String?, btn: TextView) {
        outer.fragment.applyOrder(verificationCode, authorizationAddress, btn)
    }
}
