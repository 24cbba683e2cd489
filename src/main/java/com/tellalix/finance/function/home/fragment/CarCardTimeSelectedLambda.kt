/*
 * Date-picker callback that writes the chosen string into the fragment's tv_car_card_time
 * TextView.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R

class CarCardTimeSelectedLambda(private val owner: CarCardTimePickerLauncher) :
    (String) -> Unit {

    override fun invoke(t: String) {
        // The view!! throws if the fragment has no view when the picker reports back.
        owner.fragment.view!!.findViewById<TextView>(R.id.tv_car_card_time).text = t
    }
}
